// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package net.minecraft.commands;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class CommandSourceStack implements SharedSuggestionProvider {
    public boolean m_6761_(int p0) { return false; }
    public ServerPlayer m_81375_() { return null; }
    public void m_81352_(Component p0) {}
}
