// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package net.minecraft.client.gui.components;

public abstract class AbstractWidget {
    public boolean f_93623_;
    public int m_252754_() { return 0; }
    public int m_252907_() { return 0; }
    public int m_5711_() { return 0; }
    public int m_93694_() { return 0; }
    public boolean m_198029_() { return false; }
}
