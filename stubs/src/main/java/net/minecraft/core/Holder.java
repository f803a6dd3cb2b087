// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package net.minecraft.core;

public interface Holder<T> {
    default T m_203334_() { return null; }
    public static class Reference<T> implements Holder<T> {
    }
}
