// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package net.minecraftforge.client.event;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraftforge.eventbus.api.Event;

public abstract class ScreenEvent extends Event {
    public static abstract class Render extends ScreenEvent {
        public GuiGraphics getGuiGraphics() { return null; }
        public static class Post extends ScreenEvent.Render {
        }
    }
}
