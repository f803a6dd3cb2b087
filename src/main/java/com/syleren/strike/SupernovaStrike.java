package com.syleren.strike;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.phys.Vec3;

/** STELLAR DETONATION: a large blast and crater at impact, rolling aftershocks,
  * an expanding ash shockwave, and fires across the scorched ring afterwards. */
final class SupernovaStrike extends ServerStrike {
    private final ScorchWave wave;

    SupernovaStrike(StrikeData data, ServerLevel level, @Nullable UUID caster) {
        super(data, level, caster);
        float R = data.radius();
        // The wave starts two ticks after impact and sweeps from 0.7R to 3.6R over
        // NOVA_WAVE_TICKS. At impactTick 300 that covers ticks 302 to 346.
        this.wave = new ScorchWave(level, data.target, data.type.impactTick + 2,
                StrikeType.NOVA_WAVE_TICKS, R * 0.7, R * 3.6,
                Craters.ASH, Craters.ASH_W, 0.55f, 0.05f, 8f * data.power);
    }

    @Override
    protected void onTick(int age) {
        int impact = data.type.impactTick;
        Vec3 T = data.target;
        float R = data.radius();

        if (age == impact) {
            // The blast runs whether or not destroy is set; only the crater and debris depend on
            // it.
            WorldFx.blast(level, T, R * 1.8, 150f * data.power, 4.5, 14, casterEntity(), protectCaster);
            boom(T, 40f, 0.4f);
            level.m_6263_(null, T.f_82479_, T.f_82480_, T.f_82481_,
                    SoundEvents.f_215771_, SoundSource.BLOCKS, 30f, 0.5f);
            if (destroy) {
                Craters.bowl(level, T, R, 0.75, data.seed, Craters.STELLAR, Craters.STELLAR_W,
                        Craters.STELLAR, Craters.STELLAR_W, 3f + 2f * data.power, 0);
                // At power 1 this attempts 100 debris blocks.
                WorldFx.debris(level, T, R * 0.4, R * 1.2, (int) (70 + 30 * data.power), 1.5, random);
            }
        }
        // rolling aftershocks every 5 ticks for 30 ticks after impact
        if (age > impact && age < impact + 30 && age % 5 == 0) {
            WorldFx.blast(level, T, R * 0.9, 30f * data.power, 1.0, 8, casterEntity(), protectCaster);
        }
        wave.tick(age, destroy, random, casterEntity(), protectCaster);
        // set the scorched ring alight once the wave has passed
        if (age == impact + 50 && destroy) {
            // Impact + 50 (350) falls after the wave's 302–346 span. At power 1 this makes 160
            // tries in the ring from R to 3.2R.
            WorldFx.ignite(level, T, R, R * 3.2, (int) (160 * data.power), random);
        }
    }
}
