// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    protected Screen(Component p0) {
    }
    protected Minecraft f_96541_;
    public int f_96543_;
    public int f_96544_;
    protected Font f_96547_;
    protected void m_7856_() {}
    protected <T extends AbstractWidget> T m_142416_(T p0) { return null; }
    public void m_7379_() {}
    public void m_88315_(GuiGraphics p0, int p1, int p2, float p3) {}
    public boolean m_7043_() { return false; }
}
