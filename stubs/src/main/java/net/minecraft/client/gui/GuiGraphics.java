// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package net.minecraft.client.gui;

import com.mojang.blaze3d.systems.RenderStats;
import com.mojang.blaze3d.vertex.PoseStack;

/** Draws the GUI of one frame: strings are recorded and fills counted in {@link RenderStats}. */
public class GuiGraphics {
    private final int guiWidth;
    private final int guiHeight;
    private final PoseStack pose = new PoseStack();

    /** A GUI of this scaled size (host). */
    public GuiGraphics(int guiWidth, int guiHeight) {
        this.guiWidth = guiWidth;
        this.guiHeight = guiHeight;
    }

    /** fillGradient */
    public void m_280024_(int x0, int y0, int x1, int y1, int colorTop, int colorBottom) {
        RenderStats.fills++;
    }

    /** drawString: returns the x after the text. */
    public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) {
        RenderStats.STRINGS.add(text);
        return x + font.m_92895_(text);
    }

    public int drawString(Font font, String text, int x, int y, int color, boolean shadow) {
        return m_280056_(font, text, x, y, color, shadow);
    }

    public int drawString(Font font, String text, float x, float y, int color, boolean shadow) {
        return m_280056_(font, text, (int) x, (int) y, color, shadow);
    }

    /** drawCenteredString */
    public void m_280137_(Font font, String text, int centerX, int y, int color) {
        m_280056_(font, text, centerX - font.m_92895_(text) / 2, y, color, true);
    }

    /** pose */
    public PoseStack m_280168_() {
        return pose;
    }

    public PoseStack pose() {
        return m_280168_();
    }

    /** guiWidth */
    public int m_280182_() {
        return guiWidth;
    }

    /** guiHeight */
    public int m_280206_() {
        return guiHeight;
    }

    /** flush */
    public void m_280262_() {}

    /** fill */
    public void m_280509_(int x0, int y0, int x1, int y1, int color) {
        RenderStats.fills++;
    }

    public void fill(int x0, int y0, int x1, int y1, int color) {
        m_280509_(x0, y0, x1, y1, color);
    }
}
