/*
 * Kessler's strike is played out tick by tick by onTick from the strike's age. Each shard in
 * data.meteors hits on its own tick through debris. From the main impact tick through the end of
 * the skid, the station's position for that tick is moved onto the ground, and that spot is
 * blasted and, when destroy is set, gouged. At the end of the skid a crater forms, and 30 ticks
 * later wreckage and fire are spread along the skid path. Nothing is kept between ticks, so each
 * stage works its points out again from data.
 */
package com.syleren.strike;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;

/**
 * Kessler: a falling station skids across the ground, blasting and gouging a
 * molten track, and ends in a crater. Debris shards land separately, and
 * wreckage is later scattered along the path of the skid.
 */
final class KesslerStrike extends ServerStrike {
    KesslerStrike(StrikeData data, ServerLevel level, @Nullable UUID caster) {
        super(data, level, caster);
    }

    /** The given point moved onto the actual ground surface. */
    private Vec3 ground(Vec3 point) {
        // Keeps x and z and takes only the height from WorldFx.groundY, so each blast or crater
        // sits on the terrain under the station's path.
        return new Vec3(point.f_82479_, WorldFx.groundY(level, point.f_82479_, point.f_82481_), point.f_82481_);
    }

    @Override
    protected void onTick(int age) {
        int impact = data.type.impactTick;
        int skidEnd = impact + StrikeType.KESSLER_SKID;

        // Debris shards land on their own impact ticks.
        for (int i = 0; i < data.meteors.size(); i++) {
            StrikeData.Meteor m = data.meteors.get(i);
            if (age == m.impactTick()) debris(m, i);
        }

        // Both ends are inclusive, so the impact tick fires the large opening blast and also the
        // first skid blast, because (age - impact) % 2 is 0 there.
        if (age >= impact && age <= skidEnd) {
            Vec3 spot = ground(data.stationPos(age));
            if (age == impact) {
                WorldFx.blast(level, spot, 22f + 8f * data.power, 70f * data.power, 3.0, 10, casterEntity(), protectCaster);
                boom(spot, 34f, 0.5f);
            }

            // The skid: blasts and shallow scars every 2 ticks as it crosses.
            if ((age - impact) % 2 == 0) {
                WorldFx.blast(level, spot, 10f + 4f * data.power, 30f * data.power, 2.0, 6, casterEntity(), protectCaster);
                // Adding age to the seed gives each scar along the track its own seed.
                if (destroy) Craters.gouge(level, spot, 5f + 2f * data.power, data.seed + age, WorldFx.MOLTEN, WorldFx.MOLTEN_W);
            }
            if ((age - impact) % 4 == 0) {
                boom(spot, 20f, 0.6f + random.m_188501_() * 0.3f);
            }
        }

        // This is the same point as the last skid spot, so the crater covers the end of the molten
        // track.
        if (age == skidEnd) {
            Vec3 stop = ground(data.stationPos(skidEnd));
            float radius = data.radius();
            WorldFx.blast(level, stop, radius * 1.8, 120f * data.power, 4.0, 12, casterEntity(), protectCaster);
            boom(stop, 40f, 0.35f);
            level.m_6263_(null, stop.f_82479_, stop.f_82480_, stop.f_82481_,
                    SoundEvents.f_11858_, SoundSource.BLOCKS, 24f, 0.6f);
            if (destroy) {
                Craters.bowl(level, stop, radius, 0.5, data.seed, WorldFx.MOLTEN, WorldFx.MOLTEN_W,
                        Craters.WRECKAGE, Craters.WRECKAGE_W, 2.5 + 1.5 * data.power, 0);
                WorldFx.debris(level, stop, radius * 0.3, radius, (int) (50f + 20f * data.power), 1.3, random);
            }
        }

        // pieces is (int)(45 * power) + 15; for example, power 1 gives 60 and power 0.5 gives 22 +
        // 15 = 37.
        if (age == skidEnd + 30 && destroy) {
            Vec3 stop = ground(data.stationPos(skidEnd));
            scatterWreckage(stop, (int) (45f * data.power) + 15);
            WorldFx.ignite(level, stop, data.radius() * 0.6, data.radius() * 2.0, (int) (90f * data.power), random);
        }
    }

    /** A shard impact: blast, molten scar, a little wreckage and fire. */
    private void debris(StrikeData.Meteor m, int index) {
        Vec3 point = m.impact();
        float radius = m.radius();
        WorldFx.blast(level, point, radius * 1.8, 24f * data.power, 1.6, 8, casterEntity(), protectCaster);
        level.m_6263_(null, point.f_82479_, point.f_82480_, point.f_82481_,
                SoundEvents.f_11913_, SoundSource.BLOCKS, 12f, 0.8f + random.m_188501_() * 0.3f);
        // The blast and sound happen even when destroy is off; only terrain changes are skipped.
        if (!destroy) return;
        // Multiplying the index by 17 keeps shard seeds apart from each other.
        Craters.gouge(level, point, radius, data.seed + index * 17L, WorldFx.MOLTEN, WorldFx.MOLTEN_W);
        scatter(point, radius * 2.5, 2 + random.m_188503_(3));
        WorldFx.ignite(level, point, radius, radius * 2.5, 8, random);
    }

    /** Wreckage heaps spilled along the sweep between two ground points. */
    private void scatterWreckage(Vec3 end, int pieces) {
        // The start is the touchdown point on the ground, and each piece goes to a random point on
        // the line from there to the stop point.
        Vec3 start = ground(data.touchdown());
        for (int i = 0; i < pieces; i++) {
            Vec3 along = start.m_165921_(end, random.m_188500_());
            scatter(along, 22.0, 1);
        }
    }

    /** Disc scatter of wreck heaps on solid ground near a center. */
    private void scatter(Vec3 center, double spread, int clusters) {
        for (int k = 0; k < clusters; k++) {
            double ang = random.m_188500_() * Math.PI * 2.0;
            // Taking the square root of the uniform draw spreads points evenly over the disc's
            // area rather than bunching them near the center.
            double dist = Math.sqrt(random.m_188500_()) * spread;
            int x = Mth.m_14107_(center.f_82479_ + Math.cos(ang) * dist);
            int z = Mth.m_14107_(center.f_82481_ + Math.sin(ang) * dist);
            int y = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
            BlockPos base = new BlockPos(x, y, z);
            // A heap is placed only when the base cell passes the replace check and the block
            // below passes the solid check; other clusters are skipped.
            if (level.m_8055_(base).m_247087_() && level.m_8055_(base.m_7495_()).m_60804_(level, base.m_7495_())) {
                int n = 1 + random.m_188503_(4);
                for (int j = 0; j < n; j++) {
                    // The offsets fall in -1..1 on x and z and 0..1 on y, so a heap stays in a
                    // 3×2×3 box. Repeated offsets can hit the same cell.
                    BlockPos pos = base.m_7918_(random.m_188503_(3) - 1, random.m_188503_(2), random.m_188503_(3) - 1);
                    if (level.m_8055_(pos).m_247087_()) {
                        level.m_7731_(pos, WorldFx.pick(random, Craters.WRECKAGE, Craters.WRECKAGE_W), 3);
                    }
                }
                BlockPos top = base.m_6630_(2);
                // With a 35% chance, the block is placed two above the base, but only if that cell
                // is air.
                if (random.m_188501_() < 0.35f && level.m_8055_(top).m_60795_()) {
                    BlockState bars = Blocks.f_50183_.m_49966_();
                    level.m_7731_(top, bars, 3);
                }
            }
        }
    }
}
