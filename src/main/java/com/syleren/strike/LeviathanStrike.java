package com.syleren.strike;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.phys.Vec3;

/**
 * Leviathan: the beast dives in with an abyss-scarred impact, tunnels along
 * under the ground leaving a track of blasts and scars, and breaks out again
 * at its exit point with a second crater.
 */
final class LeviathanStrike extends ServerStrike {
    LeviathanStrike(StrikeData data, ServerLevel level, @Nullable UUID caster) {
        super(data, level, caster);
    }

    /** The given point moved onto the actual ground surface. */
    private Vec3 ground(Vec3 point) {
        return new Vec3(point.f_82479_, WorldFx.groundY(level, point.f_82479_, point.f_82481_), point.f_82481_);
    }

    @Override
    protected void onTick(int age) {
        int impact = data.type.impactTick;
        // Emergence is fixed at tick 330 whatever the impact tick is. If the impact falls at 326
        // or later, the tunnel track never runs.
        int emerge = StrikeType.LEV_EMERGE;
        Vec3 target = data.target;
        float radius = data.radius();

        // The dive: blast and abyss crater at the target.
        if (age == impact) {
            WorldFx.blast(level, target, radius * 2.0, 130f * data.power, 4.0, 4, casterEntity(), protectCaster);
            boom(target, 40f, 0.35f);
            level.m_6263_(null, target.f_82479_, target.f_82480_, target.f_82481_,
                    SoundEvents.f_215769_, SoundSource.HOSTILE, 30f, 0.5f);
            if (destroy) {
                Craters.bowl(level, target, radius, 1.0, data.seed, Craters.ABYSS, Craters.ABYSS_W, null, null, 0.0, 0);
                WorldFx.debris(level, target, radius * 0.5, radius * 1.4, (int) (80f + 30f * data.power), 1.6, random);
            }
        }

        // The approach: a track of blasts and scars above the head, every 2
        // ticks until it emerges.
        if (age > impact + 2 && age < emerge && age % 2 == 0) {
            Vec3 under = data.leviathanHead(age);
            Vec3 surface = ground(under);
            WorldFx.blast(level, surface, 7f + 3f * data.power, 30f * data.power, 2.2, 0, casterEntity(), protectCaster);
            if (destroy) {
                // Seed plus age gives each scar its own shape.
                Craters.gouge(level, surface, 4.0 + 2.5 * data.power, data.seed + age, Craters.ABYSS, Craters.ABYSS_W);
                WorldFx.debris(level, surface, 2.0, 8f + 3f * data.power, 10, 0.9, random);
            }
            // Only even ticks reach here, so the sound plays on every third track blast.
            if (age % 6 == 0) {
                level.m_6263_(null, surface.f_82479_, surface.f_82480_, surface.f_82481_,
                        SoundEvents.f_215780_, SoundSource.HOSTILE, 12f, 0.5f);
            }
        }

        // The breach: the head breaks out at the exit point with a second crater.
        if (age == emerge) {
            Vec3 exit = ground(data.leviathanExit());
            WorldFx.blast(level, exit, radius * 1.8, 110f * data.power, 4.5, 0, casterEntity(), protectCaster);
            boom(exit, 40f, 0.45f);
            level.m_6263_(null, exit.f_82479_, exit.f_82480_, exit.f_82481_,
                    SoundEvents.f_11894_, SoundSource.HOSTILE, 30f, 0.5f);
            if (destroy) {
                // The exit bowl uses a seed different from the dive crater's, so the two craters
                // take different shapes. It is also 0.85 of the radius.
                Craters.bowl(level, exit, radius * 0.85, 0.9, data.seed ^ 0x55L, Craters.ABYSS, Craters.ABYSS_W, null, null, 0.0, 0);
                WorldFx.debris(level, exit, radius * 0.3, radius * 1.3, (int) (110f + 40f * data.power), 2.0, random);
            }
        }
    }
}
