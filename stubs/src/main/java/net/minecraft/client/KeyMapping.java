// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package net.minecraft.client;

import net.minecraft.network.chat.Component;

public class KeyMapping {
    public KeyMapping(String name, int key, String category) {
    }
    public boolean m_90859_() { return false; }
    public Component m_90863_() { return null; }
}
