package com.syleren.client.boss;

import com.syleren.ModSounds;
import com.syleren.boss.CosmicBoss;
import com.syleren.boss.NemesisHazard;
import com.syleren.boss.ParadoxEntity;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/**
 * Plays a looping boss theme while the nearest boss (or a themed nemesis
 * hazard) is within range. The track fades in, fades out once nothing is
 * in range, and is swapped when the nearest source wants the other theme.
 */
public final class BossMusic {

    private static final double RANGE = 110;
    @Nullable private static Track playing;

    private BossMusic() {}

    private static final class Track extends AbstractTickableSoundInstance {

        final boolean paradox;
        /**
         * Starts just above zero, so a fade-out requested before the first tick ends the track at
         * once (0.01 - 0.025 < 0).
         */
        float level = 0.01f;
        boolean fadingOut;

        Track(SoundEvent ev, boolean paradox) {
            super(ev, SoundSource.MUSIC, RandomSource.m_216327_());
            this.paradox = paradox;
            f_119578_ = true;
            f_119579_ = 0;
            f_119582_ = true;
            f_119580_ = SoundInstance.Attenuation.NONE;
            f_119573_ = level;
        }

        @Override
        public void m_7788_() {
            // Fade-in from 0.01 to full takes 50 ticks at 0.02 per tick; fade-out from full takes
            // 40 ticks at 0.025 per tick.
            level += fadingOut ? -0.025f : 0.02f;
            if (level <= 0f) {
                m_119609_();
                return;
            }
            level = Math.min(level, 1f);
            f_119573_ = level;
        }

        void fadeOut() {
            fadingOut = true;
        }

        @Override
        public boolean m_7784_() {
            return true;
        }
    }

    public static void tick() {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null || mc.f_91074_ == null) {
            // Without a world or player the track reference is dropped without fading it.
            playing = null;
            return;
        }
        if (mc.m_91104_()) return;
        Vec3 pos = mc.f_91074_.m_20182_();

        // Which theme, if any, plays right now: the nearest living (or just
        // dying) boss, or a nemesis hazard of type 2 or 5, decides it.
        Boolean want = null;
        // Starts as the range squared (110 * 110 = 12100) and shrinks to each accepted distance,
        // so the nearest qualifying source decides the theme.
        double best = RANGE * RANGE;
        for (Entity e : mc.f_91073_.m_104735_()) {
            double d = e.m_20182_().m_82557_(pos);
            if (d > best) continue;
            if (e instanceof CosmicBoss b
                    && (b.m_6084_() || b.f_20919_ < 130)) {
                want = b instanceof ParadoxEntity;
                best = d;
            } else if (e instanceof NemesisHazard h
                    && (h.type() == NemesisHazard.RITUAL || h.type() == NemesisHazard.PARADOX_RITUAL)) {
                want = h.type() == NemesisHazard.PARADOX_RITUAL;
                best = d;
            }
        }

        if (playing != null && playing.m_7801_()) playing = null;

        if (want == null) {
            if (playing != null) playing.fadeOut();
            return;
        }
        if (playing != null && playing.paradox != want) {
            playing.fadeOut();
            // conflicting track still ducking out: wait it off
            if (playing.level > 0.05f) return;
            // Released while still at a low level; its own ticks carry it down to zero.
            playing = null;
        }
        if (playing == null) {
            playing = new Track(want ? ModSounds.PARADOX_THEME.get()
                    : ModSounds.NEMESIS_THEME.get(), want);
            mc.m_91106_().m_120367_(playing);
        } else {
            // Same theme wanted again: cancel any fade-out so the level climbs back from where it
            // is, without restarting the track.
            playing.fadingOut = false;
        }
        // keep the regular background music silent while a theme plays
        mc.m_91397_().m_120186_();
    }
}
