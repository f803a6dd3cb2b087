// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/** A button that runs its OnPress when pressed while active. */
public class Button extends AbstractWidget {
    private final Button.OnPress onPress;

    protected Button(int x, int y, int width, int height, Component message, Button.OnPress onPress) {
        super(x, y, width, height, message);
        this.onPress = onPress;
    }

    /** builder */
    public static Button.Builder m_253074_(Component message, Button.OnPress onPress) {
        return new Builder(message, onPress);
    }

    /** Clicks the button: runs its OnPress when active (host, tests). */
    public void onPress() {
        // Unlike the game, whose onPress runs the callback regardless and checks active in mouse
        // handling, this stub skips it when inactive.
        if (f_93623_) {
            onPress.onPress(this);
        }
    }

    @Override
    protected void renderWidget(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        Font font = Minecraft.m_91087_().f_91062_;
        // A plain fill replaces the game's textured button background.
        g.m_280509_(m_252754_(), m_252907_(), m_252754_() + m_5711_(), m_252907_() + m_93694_(), 0xC0000000);
        g.m_280137_(font, getMessage().getString(), m_252754_() + m_5711_() / 2,
                m_252907_() + (m_93694_() - font.lineHeight) / 2, f_93623_ ? 0xFFFFFFFF : 0xFFA0A0A0);
    }

    public static class Builder {
        private final Component message;
        private final Button.OnPress onPress;
        private int x;
        private int y;
        private int width = 150;
        private int height = 20;

        Builder(Component message, Button.OnPress onPress) {
            this.message = message;
            this.onPress = onPress;
        }

        /** bounds */
        public Button.Builder m_252987_(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            return this;
        }

        /** build */
        public Button m_253136_() {
            return new Button(x, y, width, height, message, onPress);
        }
    }

    public static interface OnPress {
        void onPress(Button button);
    }
}
