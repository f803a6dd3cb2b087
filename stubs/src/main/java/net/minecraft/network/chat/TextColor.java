// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package net.minecraft.network.chat;

public class TextColor {
    public static TextColor m_131266_(int p0) { return null; }
}
