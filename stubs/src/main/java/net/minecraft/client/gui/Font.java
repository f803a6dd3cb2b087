// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package net.minecraft.client.gui;

public class Font {
    public int m_92895_(String p0) { return 0; }
    public int width(String p0) { return m_92895_(p0); }
}
