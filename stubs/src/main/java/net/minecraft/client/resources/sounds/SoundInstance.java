// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package net.minecraft.client.resources.sounds;

import net.minecraft.sounds.SoundEvent;

/** A sound asked to play. */
public interface SoundInstance {
    SoundEvent getEvent();

    float getVolume();

    float getPitch();

    /** canStartSilent */
    default boolean m_7784_() {
        return false;
    }

    public static enum Attenuation {
        NONE, LINEAR;
    }
}
