// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

public class Button extends AbstractWidget {
    public static Button.Builder m_253074_(Component p0, Button.OnPress p1) { return null; }
    public static class Builder {
        public Button.Builder m_252987_(int p0, int p1, int p2, int p3) { return null; }
        public Button m_253136_() { return null; }
    }
    public static interface OnPress {
        void onPress(Button p0);
    }
}
