// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package net.minecraft.client.gui;

/** A fixed-width font: 6 px per character, 9 px per line. */
public class Font {
    public final int lineHeight = 9;

    /** width in px */
    public int m_92895_(String text) {
        return text == null ? 0 : 6 * text.length();
    }

    public int width(String text) {
        return m_92895_(text);
    }
}
