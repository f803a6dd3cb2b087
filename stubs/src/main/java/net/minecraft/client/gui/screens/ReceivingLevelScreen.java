// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package net.minecraft.client.gui.screens;

import net.minecraft.network.chat.Component;

/** The loading screen shown while the client changes level. */
public class ReceivingLevelScreen extends Screen {
    public ReceivingLevelScreen() {
        super(Component.m_237119_());
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}
