// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package com.mojang.blaze3d.pipeline;

/** A framebuffer of a given size; there is no GL, so its ids are plain numbers. */
public abstract class RenderTarget {
    private static int nextId = 1;

    public int f_83915_;
    public int f_83916_;
    public final int f_83920_ = nextId++;
    private final int colorTextureId = nextId++;

    protected RenderTarget(int width, int height) {
        f_83915_ = width;
        f_83916_ = height;
    }

    /** setFilterMode: nothing to filter without GL. */
    public void m_83936_(int filterMode) {}

    /** resize */
    public void m_83941_(int width, int height, boolean onOsx) {
        f_83915_ = width;
        f_83916_ = height;
    }

    /** bindWrite: nothing to bind without GL. */
    public void m_83947_(boolean setViewport) {}

    /** getColorTextureId */
    public int m_83975_() {
        return colorTextureId;
    }
}
