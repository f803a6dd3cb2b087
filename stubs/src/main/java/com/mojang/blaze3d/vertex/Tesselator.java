// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package com.mojang.blaze3d.vertex;

public class Tesselator {
    public static Tesselator m_85913_() { return null; }
    public static Tesselator getInstance() { return m_85913_(); }
    public BufferBuilder m_85915_() { return null; }
    public BufferBuilder getBuilder() { return m_85915_(); }
}
