// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package com.mojang.blaze3d.platform;

/** The game window: a framebuffer size (854x480 unless the host sets one) and its GUI scale. */
public class Window {
    private int width = 854;
    private int height = 480;

    /** Sets the framebuffer size (host). */
    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** getWidth (framebuffer) */
    public int m_85441_() {
        return width;
    }

    /** getHeight (framebuffer) */
    public int m_85442_() {
        return height;
    }

    /** The largest whole scale that leaves the GUI at least 320x240. */
    public int getGuiScale() {
        int scale = 1;
        while (width / (scale + 1) >= 320 && height / (scale + 1) >= 240) {
            scale++;
        }
        return scale;
    }

    public int getGuiScaledWidth() {
        return (int) Math.ceil(width / (double) getGuiScale());
    }

    public int getGuiScaledHeight() {
        return (int) Math.ceil(height / (double) getGuiScale());
    }
}
