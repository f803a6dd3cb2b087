/*
 * Expands a ring from a centre point over a window of ticks, shoving entities near its front and
 * hurting and burning the living ones, and, when destroy is passed, reshaping the ground it
 * sweeps. Each tick asks StrikeType.waveRadius for the current radius and works only between done,
 * the radius already reached, and the new one, so no column is scorched twice; shove uses a wider
 * band than scorch.
 */
package com.syleren.strike;

import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.level.block.BaseFireBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

final class ScorchWave
{
    private final ServerLevel level;
    private final Vec3 center;
    private final int start, ticks;
    private final double r0, r1;
    private final BlockState[] ground;
    private final int[] groundW;
    private final float convert, fire, damage;
    /**
     * Radius already handled; it only grows, since tick assigns it only after the new radius
     * exceeds it.
     */
    private double done;

    ScorchWave(ServerLevel level, Vec3 center, int start, int ticks,
               double r0, double r1, BlockState[] ground, int[] groundW,
               float convert, float fire, float damage)
    {
        this.level = level;
        this.center = center;
        this.start = start;
        this.ticks = ticks;
        this.r0 = r0;
        this.r1 = r1;
        this.ground = ground;
        this.groundW = groundW;
        this.convert = convert;
        this.fire = fire;
        this.damage = damage;
        // Starting at 0.6 * r0 leaves a core that is never scorched, 6 blocks in radius for r0 =
        // 10.
        this.done = r0 * 0.6;
    }

    void tick(int age, boolean destroy, RandomSource rnd, @Nullable Entity caster, boolean protectCaster)
    {
        // Active only for ages start through start + ticks + 1 inclusive.
        if (age < this.start || age > this.start + this.ticks + 1)
        {
            return;
        }

        double r = StrikeType.waveRadius(age, this.start, this.ticks, this.r0, this.r1);

        if (r <= this.done)
        {
            return;
        }

        // Shove runs before done moves and reaches 4 blocks inside and 2 beyond the new band: with
        // done = 10 and r = 13, entities 6 to 15 blocks out are hit, so one near the front can be
        // hit on consecutive ticks.
        this.shove(this.done - 4, r + 2, caster, protectCaster);

        if (destroy)
        {
            this.scorch(this.done, r, rnd);
        }

        this.done = r;
    }

    private void scorch(double from, double to, RandomSource rnd)
    {
        int cx = Mth.floor(this.center.x);
        int cz = Mth.floor(this.center.z);
        int ext = (int) Math.ceil(to);
        double fromSq = from * from;
        double toSq = to * to;
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();

        for (int dx = -ext; dx <= ext; dx++)
        {
            for (int dz = -ext; dz <= ext; dz++)
            {
                double distSq = dx * dx + dz * dz;

                if (distSq < fromSq || distSq >= toSq)
                {
                    continue;
                }

                int x = cx + dx;
                int z = cz + dz;

                // Columns in unloaded chunks are skipped; x >> 4 is the chunk coordinate.
                if (!this.level.hasChunk(x >> 4, z >> 4))
                {
                    continue;
                }

                int top = this.level.getHeight(Heightmap.Types.MOTION_BLOCKING, x, z) - 1;
                // edge is horizontal distance as a fraction of the final radius r1.
                double edge = Math.sqrt(distSq) / this.r1;

                // Scans at most 16 blocks down from the top motion-blocking block; any non-air
                // block other than a cleared one ends the column.
                for (int y = top; y > top - 16; y--)
                {
                    pos.set(x, y, z);
                    BlockState st = this.level.getBlockState(pos);

                    if (st.isAir())
                    {
                        continue;
                    }

                    // Leaves, logs and replaceable fluid blocks become air and the scan goes on
                    // below; flag 18 sends the change to clients without neighbour shape updates.
                    if (st.is(BlockTags.LEAVES) || st.is(BlockTags.LOGS) ||
                        (st.canBeReplaced() && !st.getFluidState().isEmpty()))
                    {
                        this.level.setBlock(pos, WorldFx.AIR, 18);
                        continue;
                    }

                    if (st.getFluidState().isEmpty() && st.isRedstoneConductor(this.level, pos))
                    {
                        // Conversion thins toward the rim: convert 0.8 at edge 0.5 gives 0.8 * 0.7
                        // = 0.56.
                        if (rnd.nextFloat() < this.convert * (1.0 - edge * 0.6))
                        {
                            this.level.setBlock(pos, WorldFx.pick(rnd, this.ground, this.groundW), 2);
                        }

                        if (rnd.nextFloat() < this.fire)
                        {
                            BlockPos above = pos.above();

                            if (this.level.isEmptyBlock(above))
                            {
                                BlockState fb = net.minecraft.world.level.block.BaseFireBlock.getState(this.level, above);

                                if (fb.canSurvive(this.level, above))
                                {
                                    this.level.setBlock(above, fb, 3);
                                }
                            }
                        }
                    }

                    break;
                }
            }
        }
    }

    private void shove(double from, double to, @Nullable Entity caster, boolean protectCaster)
    {
        java.util.UUID casterId = caster == null ? null : caster.getUUID();
        // The box reaches 40 blocks up and down; the ring test uses horizontal distance only.
        AABB box = new AABB(this.center, this.center).inflate(to, 40, to);

        for (Entity e : this.level.getEntities((Entity) null, box,
                candidate -> candidate.isAlive() && !(candidate instanceof FallingBlockEntity)))
        {
            if (WorldFx.isProtected(e, casterId, protectCaster))
            {
                continue;
            }

            double dx = e.getX() - this.center.x;
            double dz = e.getZ() - this.center.z;
            double d = Math.sqrt(dx * dx + dz * dz);

            if (d < from || d > to)
            {
                continue;
            }

            double k = 1.6;

            // Entities within 0.001 of the axis get no push, avoiding a near-zero divisor, but are
            // still hurt.
            if (d > 0.001)
            {
                e.setDeltaMovement(e.getDeltaMovement().add(dx / d * k, 0.55, dz / d * k));
            }

            // hurtMarked makes the server resend the new velocity to clients.
            e.hurtMarked = true;

            if (e instanceof LivingEntity)
            {
                e.hurt(this.level.damageSources().explosion(null, caster), this.damage);
                e.setSecondsOnFire(6);
            }
        }
    }
}
