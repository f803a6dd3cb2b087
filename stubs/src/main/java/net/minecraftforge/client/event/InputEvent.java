// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package net.minecraftforge.client.event;

import net.minecraft.world.InteractionHand;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

/** Client input events. */
public abstract class InputEvent extends Event {
    /** Posted when the use or attack key acts on the world; canceling stops the action. */
    @Cancelable
    public static class InteractionKeyMappingTriggered extends InputEvent {
        private final boolean useItem;
        private final InteractionHand hand;
        private boolean swingHand = true;

        /** useItem: the use key (true) or the attack key (false). */
        public InteractionKeyMappingTriggered(boolean useItem, InteractionHand hand) {
            this.useItem = useItem;
            this.hand = hand;
        }

        public boolean isUseItem() {
            return useItem;
        }

        public boolean isAttack() {
            return !useItem;
        }

        public InteractionHand getHand() {
            return hand;
        }

        /** Whether the hand swings (true until a listener says otherwise). */
        public boolean shouldSwingHand() {
            return swingHand;
        }

        public void setSwingHand(boolean value) {
            swingHand = value;
        }
    }
}
