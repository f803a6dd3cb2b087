// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package net.minecraft.world.level;

public class GameRules {
    public static final GameRules.Key<GameRules.BooleanValue> f_46132_ = null;
    public boolean m_46207_(GameRules.Key<GameRules.BooleanValue> p0) { return false; }
    public static class BooleanValue {
    }
    public static class Key<T> {
    }
}
