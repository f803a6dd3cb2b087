// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package net.minecraftforge.registries;

import net.minecraftforge.eventbus.api.Event;

/** Posted once on the mod bus by the host: every DeferredRegister on that bus registers its objects. */
public class RegisterEvent extends Event {
    public RegisterEvent() {
    }
}
