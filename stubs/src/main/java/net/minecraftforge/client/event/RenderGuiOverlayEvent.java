// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package net.minecraftforge.client.event;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

/** Posted around each HUD overlay (hotbar, health, crosshair ...), named by its id. */
public abstract class RenderGuiOverlayEvent extends Event {
    private final GuiGraphics guiGraphics;
    private final float partialTick;
    private final ResourceLocation overlayId;

    protected RenderGuiOverlayEvent(GuiGraphics guiGraphics, float partialTick, ResourceLocation overlayId) {
        this.guiGraphics = guiGraphics;
        this.partialTick = partialTick;
        this.overlayId = overlayId;
    }

    public GuiGraphics getGuiGraphics() {
        return guiGraphics;
    }

    public float getPartialTick() {
        return partialTick;
    }

    public ResourceLocation getOverlayId() {
        return overlayId;
    }

    /** Canceling skips drawing the overlay. */
    @Cancelable
    public static class Pre extends RenderGuiOverlayEvent {
        public Pre(GuiGraphics guiGraphics, float partialTick, ResourceLocation overlayId) {
            super(guiGraphics, partialTick, overlayId);
        }
    }
}
