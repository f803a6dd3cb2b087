// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package com.mojang.blaze3d.vertex;

/** The shared immediate-mode builder. */
public class Tesselator {
    private static final Tesselator INSTANCE = new Tesselator();
    private final BufferBuilder builder = new BufferBuilder();

    public static Tesselator m_85913_() {
        return INSTANCE;
    }

    public static Tesselator getInstance() {
        return m_85913_();
    }

    public BufferBuilder m_85915_() {
        return builder;
    }

    public BufferBuilder getBuilder() {
        return m_85915_();
    }
}
