// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package net.minecraft.client.resources.sounds;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

/** A one-shot sound. */
public class SimpleSoundInstance extends AbstractSoundInstance {
    public SimpleSoundInstance(SoundEvent event, SoundSource source, float volume, float pitch, RandomSource random,
            double x, double y, double z) {
        super(event, source, random);
        this.f_119573_ = volume;
        this.pitch = pitch;
    }

    /** forUI: a sound heard as-is wherever the listener is. */
    public static SimpleSoundInstance m_119755_(SoundEvent event, float pitch, float volume) {
        SimpleSoundInstance sound = new SimpleSoundInstance(event, SoundSource.AMBIENT, volume, pitch, null, 0, 0, 0);
        sound.f_119580_ = SoundInstance.Attenuation.NONE;
        sound.f_119582_ = true;
        return sound;
    }
}
