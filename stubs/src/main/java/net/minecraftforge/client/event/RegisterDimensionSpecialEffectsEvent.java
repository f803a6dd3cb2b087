// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package net.minecraftforge.client.event;

import net.minecraft.client.renderer.DimensionSpecialEffects;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.Event;

/** Posted on the mod bus: mods add sky and fog effects for their dimension types. */
public class RegisterDimensionSpecialEffectsEvent extends Event {
    public RegisterDimensionSpecialEffectsEvent() {
    }

    /** Adds the effects to DimensionSpecialEffects under the effects id. */
    public void register(ResourceLocation effectsId, DimensionSpecialEffects effects) {
        DimensionSpecialEffects.register(effectsId, effects);
    }
}
