// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package net.minecraftforge.client.event;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraftforge.eventbus.api.Event;

public abstract class RenderGuiEvent extends Event {
    public float getPartialTick() { return 0.0F; }
    public GuiGraphics getGuiGraphics() { return null; }
    public static class Post extends RenderGuiEvent {
    }
    public static class Pre extends RenderGuiEvent {
    }
}
