// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package net.minecraft.client.resources.sounds;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

public class SimpleSoundInstance extends AbstractSoundInstance {
    public SimpleSoundInstance(SoundEvent p0, SoundSource p1, float p2, float p3, RandomSource p4, double p5, double p6, double p7) {
    }
    public static SimpleSoundInstance m_119755_(SoundEvent p0, float p1, float p2) { return null; }
}
