// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

public class GuiGraphics {
    public void m_280024_(int p0, int p1, int p2, int p3, int p4, int p5) {}
    public int m_280056_(Font p0, String p1, int p2, int p3, int p4, boolean p5) { return 0; }
    public int drawString(Font p0, String p1, int p2, int p3, int p4, boolean p5) { return m_280056_(p0, p1, p2, p3, p4, p5); }
    public int drawString(Font p0, String p1, float p2, float p3, int p4, boolean p5) { return 0; }
    public void m_280137_(Font p0, String p1, int p2, int p3, int p4) {}
    public PoseStack m_280168_() { return null; }
    public PoseStack pose() { return m_280168_(); }
    public int m_280182_() { return 0; }
    public int m_280206_() { return 0; }
    public void m_280262_() {}
    public void m_280509_(int p0, int p1, int p2, int p3, int p4) {}
    public void fill(int p0, int p1, int p2, int p3, int p4) { m_280509_(p0, p1, p2, p3, p4); }
}
