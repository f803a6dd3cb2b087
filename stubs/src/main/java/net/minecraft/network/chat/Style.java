// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package net.minecraft.network.chat;

public class Style {
    public Style m_131148_(TextColor p0) { return null; }
    public Style m_131136_(Boolean p0) { return null; }
}
