package com.syleren.strike;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Moonfall: the world lifts first. Before impact, living things and items
 * around the target rise, and ground blocks break loose and float upward.
 * At impact the floating blocks are flung outward and a lunar crater forms;
 * fragments land with smaller craters of their own.
 */
final class MoonfallStrike extends ServerStrike {
    private static final int TIDE_START = 170;
    /** Levitating blocks; released at impact. */
    private final List<FallingBlockEntity> floaters = new ArrayList<>();

    MoonfallStrike(StrikeData data, ServerLevel level, @Nullable UUID caster) {
        super(data, level, caster);
    }

    @Override
    protected void onTick(int age) {
        int impact = data.type.impactTick;
        Vec3 target = data.target;
        float radius = data.radius();

        // The lift: eases in over the run-in and ends at impact.
        if (age >= TIDE_START && age < impact) {
            // t runs from 0 at TIDE_START to just under 1 on the last tick before impact. If the
            // impact is at or before TIDE_START the range is empty, so the division is never
            // reached.
            float t = (float) (age - TIDE_START) / (impact - TIDE_START);
            lift(radius * 3.2, t);
            // Ground blocks break loose and float, more of them as the lift
            // progresses.
            if (destroy && age % 2 == 0) {
                // Power is capped at 2, so at most 6 blocks rise per call. At power 1 and t = 0.5,
                // 2 blocks rise.
                raiseGround(radius * 2.2, 1 + (int) (t * 3f * Math.min(2f, data.power)));
            }
            steerFloaters(t);
        }

        // Fragments land on their own impact ticks.
        for (int i = 0; i < data.meteors.size(); i++) {
            StrikeData.Meteor m = data.meteors.get(i);
            if (age == m.impactTick()) fragment(m, i);
        }

        if (age == impact) {
            // Touchdown: main blast, floating blocks released, lunar crater.
            WorldFx.blast(level, target, radius * 1.8, 140f * data.power, 4.5, 10, casterEntity(), protectCaster);
            boom(target, 40f, 0.35f);
            level.m_6263_(null, target.f_82479_, target.f_82480_, target.f_82481_,
                    SoundEvents.f_11858_, SoundSource.BLOCKS, 30f, 0.4f);
            releaseFloaters(target);
            if (destroy) {
                Craters.bowl(level, target, radius, 0.55, data.seed, Craters.LUNAR, Craters.LUNAR_W,
                        Craters.MOON_CORE, Craters.MOON_CORE_W, 3.5 + 2.0 * data.power, 0);
                WorldFx.debris(level, target, radius * 0.4, radius, (int) (60f + 30f * data.power), 1.4 + 0.2 * data.power, random);
            }
        }

        if (age == impact + 30 && destroy) {
            // Fires start 30 ticks after impact, between 0.8 and 1.6 radii out.
            WorldFx.ignite(level, target, radius * 0.8, radius * 1.6, (int) (80f * data.power), random);
        }
    }

    private void lift(double reach, float t) {
        Vec3 target = data.target;
        AABB column = new AABB(target, target).m_82377_(reach, 50.0, reach);
        for (Entity entity : level.m_6249_((Entity) null, column,
                ent -> (ent instanceof LivingEntity || ent instanceof ItemEntity) && ent.m_6084_())) {
            if (WorldFx.isProtected(entity, caster, protectCaster)) continue;
            double dx = entity.m_20185_() - target.f_82479_;
            double dz = entity.m_20189_() - target.f_82481_;
            // Falloff is 1 at the centre and 0 at the reach. Corners of the square box lie beyond
            // the reach and are skipped.
            double falloff = 1.0 - Math.sqrt(dx * dx + dz * dz) / reach;
            if (falloff <= 0.0) continue;
            Vec3 vel = entity.m_20184_();
            // Upward push grows with progress and fades with distance; fall
            // distance is reset so the lift itself does no harm.
            double up = (0.03 + 0.11 * t) * falloff;
            // An entity already rising keeps its own speed if that is larger. Horizontal speed is
            // damped by 8% each tick.
            entity.m_20334_(vel.f_82479_ * 0.92, Math.max(vel.f_82480_ * 0.9 + 0.06, up), vel.f_82481_ * 0.92);
            entity.f_19789_ = 0f;
            entity.f_19864_ = true;
        }
    }

    /** Turns a few surface blocks in the reach into levitating falling
     *  blocks. Stops once more than 170 are floating. */
    private void raiseGround(double reach, int count) {
        // The limit is checked only on entry, so one call can push the count past 170 by up to 6.
        // Dead floaters pruned in steerFloaters free up room.
        if (floaters.size() > 170) return;
        Vec3 target = data.target;
        for (int i = 0; i < count; i++) {
            double ang = random.m_188500_() * Math.PI * 2.0;
            double dist = Math.sqrt(random.m_188500_()) * reach;
            int x = Mth.m_14107_(target.f_82479_ + Math.cos(ang) * dist);
            int z = Mth.m_14107_(target.f_82481_ + Math.sin(ang) * dist);
            // One below the heightmap value is the top block itself, not the air above it.
            int y = level.m_6924_(Heightmap.Types.MOTION_BLOCKING, x, z) - 1;
            BlockPos pos = new BlockPos(x, y, z);
            BlockState state = level.m_8055_(pos);
            // Debris candidates or tagged blocks only; never blocks with a
            // block entity or a fluid.
            if (!(WorldFx.isDebrisCandidate(level, pos, state) || state.m_204336_(BlockTags.f_13035_))
                    || state.m_155947_() || !state.m_60819_().m_76178_()) continue;
            FallingBlockEntity fb = FallingBlockEntity.m_201971_(level, pos, state);
            fb.f_31943_ = false;
            fb.m_20242_(true);
            fb.m_20334_(random.m_188583_() * 0.01, 0.04 + random.m_188500_() * 0.06, random.m_188583_() * 0.01);
            fb.f_19864_ = true;
            floaters.add(fb);
        }
    }

    /** Drops dead floaters, then keeps the rest rising up to a ceiling that
     *  climbs with progress and slows them above it. */
    private void steerFloaters(float t) {
        // The ceiling starts 26 above the target and climbs to nearly 56 by impact.
        double ceiling = data.target.f_82480_ + 26 + 30f * t;
        // Dead entries are removed first, so the list stays bounded and only live blocks are
        // steered.
        floaters.removeIf(fb -> !fb.m_6084_());
        for (FallingBlockEntity fb : floaters) {
            fb.f_31942_ = 1; // keep the fall timer from running out
            Vec3 vel = fb.m_20184_();
            // Above the ceiling, vertical speed decays by 40% each tick. Below it, speed builds
            // and is capped at 0.22.
            double vy = fb.m_20186_() > ceiling ? vel.f_82480_ * 0.6
                    : Math.min(0.22, vel.f_82480_ + 0.004 + 0.006 * t);
            fb.m_20334_(vel.f_82479_ * 0.98, vy, vel.f_82481_ * 0.98);
            fb.f_19864_ = true;
        }
    }

    /** At impact the floaters get gravity back and are flung outward from
     *  the center. */
    private void releaseFloaters(Vec3 center) {
        for (FallingBlockEntity fb : floaters) {
            if (!fb.m_6084_()) continue;
            Vec3 d = fb.m_20182_().m_82546_(center);
            // A floor of 1 on the length avoids dividing by zero for a block straight above the
            // centre. Blocks within 1 block of the centre are flung slower than 1.8.
            double len = Math.max(1.0, Math.hypot(d.f_82479_, d.f_82481_));
            fb.m_20242_(false);
            fb.m_20334_(d.f_82479_ / len * 1.8, 0.4 + random.m_188500_() * 0.5, d.f_82481_ / len * 1.8);
            fb.f_19864_ = true;
        }
        // Cleared after release. Lifting ends at impact, so nothing refills the list.
        floaters.clear();
    }

    /** A fragment impact: blast, small lunar crater, debris and fire. */
    private void fragment(StrikeData.Meteor meteor, int index) {
        Vec3 point = meteor.impact();
        float radius = meteor.radius();
        WorldFx.blast(level, point, radius * 1.9, 50f * data.power, 2.6, 8, casterEntity(), protectCaster);
        boom(point, 26f, 0.5f + random.m_188501_() * 0.2f);
        if (!destroy) return;
        // Multiplying the index by 31 gives each fragment crater its own seed.
        Craters.bowl(level, point, radius, 0.5, data.seed + index * 31L, Craters.LUNAR, Craters.LUNAR_W,
                Craters.MOON_CORE, Craters.MOON_CORE_W, 1.7, 0);
        WorldFx.debris(level, point, radius * 0.3, radius * 0.9, 10, 0.9, random);
        WorldFx.ignite(level, point, radius * 0.6, radius * 1.5, 12, random);
    }
}
