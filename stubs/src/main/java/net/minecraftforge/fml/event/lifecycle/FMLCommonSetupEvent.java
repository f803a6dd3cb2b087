// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package net.minecraftforge.fml.event.lifecycle;

import net.minecraftforge.eventbus.api.Event;

public class FMLCommonSetupEvent extends Event {
    public FMLCommonSetupEvent() {
    }

    /** Runs the work now: the host posts this event on its main thread. */
    public void enqueueWork(Runnable work) {
        work.run();
    }
}
