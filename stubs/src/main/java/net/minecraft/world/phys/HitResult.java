// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package net.minecraft.world.phys;

public abstract class HitResult {
    public HitResult.Type m_6662_() { return null; }
    public Vec3 m_82450_() { return null; }
    public static enum Type {
        MISS, BLOCK, ENTITY;
    }
}
