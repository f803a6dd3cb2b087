// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package com.mojang.blaze3d.pipeline;

public abstract class RenderTarget {
    public int f_83915_;
    public int f_83916_;
    public int f_83920_;
    public void m_83936_(int p0) {}
    public void m_83941_(int p0, int p1, boolean p2) {}
    public void m_83947_(boolean p0) {}
    public int m_83975_() { return 0; }
}
