// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package net.minecraft.client.resources.sounds;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

/** A sound event with its source, volume, pitch and playback settings. */
public abstract class AbstractSoundInstance implements SoundInstance {
    private final SoundEvent event;
    private final SoundSource source;
    /** volume */
    protected float f_119573_ = 1f;
    protected float pitch = 1f;
    /** looping */
    protected boolean f_119578_;
    /** delay */
    protected int f_119579_;
    /** attenuation */
    protected SoundInstance.Attenuation f_119580_ = SoundInstance.Attenuation.LINEAR;
    /** relative */
    protected boolean f_119582_;

    protected AbstractSoundInstance(SoundEvent event, SoundSource source, RandomSource random) {
        this.event = event;
        this.source = source;
    }

    @Override
    public SoundEvent getEvent() {
        return event;
    }

    public SoundSource getSource() {
        return source;
    }

    @Override
    public float getVolume() {
        return f_119573_;
    }

    @Override
    public float getPitch() {
        return pitch;
    }
}
