package com.syleren.strike;

import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * The Harbinger: before impact, bodies in the descent column are drawn in and
 * lifted. The impact leaves a glassed crater with a molten floor, repeated
 * follow-up blasts, and a scorch wave rolling out many radii wide.
 */
final class HarbingerStrike extends ServerStrike {
    private final ScorchWave wave;

    HarbingerStrike(StrikeData data, ServerLevel level, @Nullable UUID caster) {
        super(data, level, caster);
        float radius = data.radius();
        // The wave starts 3 ticks after impact and runs for 50 ticks. Its radii are 0.6 and 4.2
        // times the strike radius, so a radius of 10 rolls from 6 out to 42 blocks.
        this.wave = new ScorchWave(level, data.target, data.type.impactTick + 3, StrikeType.HARB_WAVE_TICKS,
                radius * 0.6, radius * 4.2, Craters.ASH, Craters.ASH_W, 0.5f, 0.14f, 10f * data.power);
    }

    @Override
    protected void onTick(int age) {
        int impact = data.type.impactTick;
        Vec3 target = data.target;
        float radius = data.radius();

        // The fall: bodies in the descent column are pulled toward the centre
        // and lifted. Stops a few ticks before impact.
        if (age > StrikeType.HARB_SETTLE && age < impact - 4) {
            AABB column = new AABB(target, target).m_82377_(radius * 1.4, 120.0, radius * 1.4);
            // Falling blocks are excluded, so block debris in the column is not pulled along with
            // bodies.
            for (Entity e : level.m_6249_((Entity) null, column, ent -> ent.m_6084_() && !(ent instanceof FallingBlockEntity))) {
                if (WorldFx.isProtected(e, caster, protectCaster)) continue;
                double dx = target.f_82479_ - e.m_20185_();
                double dz = target.f_82481_ - e.m_20189_();
                // The inward pull grows with offset: a body 25 blocks off on x gets 0.2 toward the
                // centre. The 0.16 lift is the same for every body.
                e.m_20334_(dx * 0.008, 0.16, dz * 0.008);
                // Fall distance is cleared each tick so the drop after the pull ends does no harm.
                e.f_19789_ = 0f;
                e.f_19864_ = true;
            }
        }

        if (age == impact) {
            // The impact itself: a large blast and a glassed crater with a
            // molten floor.
            WorldFx.blast(level, target, radius * 1.9, 160f * data.power, 4.0, 16, casterEntity(), protectCaster);
            boom(target, 40f, 0.4f);
            level.m_6263_(null, target.f_82479_, target.f_82480_, target.f_82481_,
                    SoundEvents.f_12563_, SoundSource.HOSTILE, 30f, 0.5f);
            if (destroy) {
                Craters.bowl(level, target, radius, 0.65, data.seed, Craters.GLASSED, Craters.GLASSED_W,
                        WorldFx.MOLTEN, WorldFx.MOLTEN_W, 2.5 + 1.5 * data.power, 0);
                WorldFx.debris(level, target, radius * 0.4, radius * 1.3, (int) (70f + 30f * data.power), 1.6, random);
            }
        }

        // Smaller repeated blasts for two seconds after impact.
        if (age > impact && age < impact + 40 && age % 4 == 0) {
            WorldFx.blast(level, target, radius * 0.8, 40f * data.power, 1.2, 10, casterEntity(), protectCaster);
        }

        // The wave: a wide envelope that rolls out from the impact.
        wave.tick(age, destroy, random, casterEntity(), protectCaster);

        // The aftermath: fires across the wider area three seconds after impact.
        if (age == impact + 60 && destroy) {
            WorldFx.ignite(level, target, radius, radius * 4.0, (int) (220f * data.power), random);
        }

        // Anyone near the centre in the first seconds burns.
        if (age > impact && age < impact + 40 && age % 8 == 0) {
            for (LivingEntity e : level.m_45976_(LivingEntity.class, new AABB(target, target).m_82400_(radius * 0.8))) {
                if (!WorldFx.isProtected(e, caster, protectCaster)) e.m_20254_(10);
            }
        }
    }
}
