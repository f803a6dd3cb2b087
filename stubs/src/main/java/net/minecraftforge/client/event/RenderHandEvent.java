// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package net.minecraftforge.client.event;

import net.minecraft.world.InteractionHand;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

/** Posted before the first-person hand is drawn; canceling hides it. */
@Cancelable
public class RenderHandEvent extends Event {
    private final InteractionHand hand;
    private final float partialTick;

    public RenderHandEvent(InteractionHand hand, float partialTick) {
        this.hand = hand;
        this.partialTick = partialTick;
    }

    public InteractionHand getHand() {
        return hand;
    }

    public float getPartialTick() {
        return partialTick;
    }
}
