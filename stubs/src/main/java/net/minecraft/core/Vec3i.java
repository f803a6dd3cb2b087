// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package net.minecraft.core;

public class Vec3i {
    public int m_123341_() { return 0; }
    public int m_123342_() { return 0; }
    public int getY() { return m_123342_(); }
    public int m_123343_() { return 0; }
}
