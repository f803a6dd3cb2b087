// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package com.mojang.blaze3d.platform;

public class Window {
    public int m_85441_() { return 0; }
    public int m_85442_() { return 0; }
}
