/*
 * Queues two music sound events for registration under the "syleren" namespace; they are created
 * only once SOUNDS is registered with the mod event bus.
 */
package com.syleren;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/** Music sound events. */
public final class ModSounds {

    public static final DeferredRegister<SoundEvent> SOUNDS =
            DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "syleren");

    public static final RegistryObject<SoundEvent> NEMESIS_THEME = register("music.nemesis");
    public static final RegistryObject<SoundEvent> PARADOX_THEME = register("music.paradox");

    private static RegistryObject<SoundEvent> register(String name) {
        // The name serves both as the registry path and as the sound's location, so
        // "music.nemesis" becomes syleren:music.nemesis; the supplier runs only when the registry
        // fires.
        return SOUNDS.register(name, () -> SoundEvent.m_262824_(new ResourceLocation("syleren", name)));
    }

    private ModSounds() {}
}
