package com.syleren.strike;

import it.unimi.dsi.fastutil.ints.IntArrayList;

import java.util.concurrent.CompletableFuture;

import javax.annotation.Nullable;

import net.minecraft.Util;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Time-sliced terrain carving. Voxel offsets within the shape are precomputed off
 * the server thread; each server tick a budget of block writes is spent carving
 * outward from the center, ordered by distance.
 *
 * <p>The shape implements a signed-distance field (negative inside), so crater
 * geometry can be driven by noise rather than clean spheres.
 *
 * <p>Server-only. Never references client classes.
 */
public final class CarveJob {

    /**
     * Callbacks may return null to leave a cell untouched; returning the old state is also a
     * no-op.
     */
    public interface Palette {
        /** Block for a cell strictly inside the shape (sd < 0); null to leave as-is. */
        @Nullable BlockState inside(RandomSource r, int dx, int dy, int dz, double sd, BlockState old);
        /** Lining for a solid cell near the boundary (sd >= 0); null to leave as-is. */
        @Nullable BlockState lining(RandomSource r, int dx, int dy, int dz, double sd, BlockState old);
    }

    /** Signed distance to the shape's surface; negative = inside. */
    public interface Shape {
        double sd(int dx, int dy, int dz);
    }

    private final ServerLevel level;
    private final BlockPos center;
    private final Shape shape;
    private final Palette palette;
    private final double lining;
    private final RandomSource random;
    private final CompletableFuture<int[]> offsets;
    private final BlockPos.MutableBlockPos cursorPos = new BlockPos.MutableBlockPos();

    private int cursor;
    private final int startDelay;
    private int age;
    private static final int FLAGS = 18; // notify clients, skip neighbour shape updates

    @Nullable private Runnable onComplete;

    public CarveJob(ServerLevel level, BlockPos center, int maxRadius, Shape shape,
                    double lining, Palette palette, long seed, int startDelay) {
        this.level = level;
        this.center = center;
        this.shape = shape;
        this.palette = palette;
        this.lining = lining;
        this.random = RandomSource.m_216335_(seed);
        this.startDelay = startDelay;
        // Capped at 250 so every offset fits pack's 10-bit fields (-512..511).
        int r = Math.min(maxRadius, 250);
        // Built on a background executor. step() waits until the future is done.
        this.offsets = CompletableFuture.supplyAsync(() -> buildOffsets(r, shape, lining), Util.m_183991_());
    }

    public CarveJob onComplete(Runnable r) {
        this.onComplete = r;
        return this;
    }

    public ServerLevel level() {
        return level;
    }

    private static int[] buildOffsets(int r, Shape shape, double lining) {
        // Bucket by integer distance so carving streams from the center outward.
        IntArrayList[] buckets = new IntArrayList[r + 2];
        double r2 = (r + 0.5) * (r + 0.5);
        for (int dx = -r; dx <= r; dx++) {
            for (int dy = -r; dy <= r; dy++) {
                int dxy2 = dx * dx + dy * dy;
                if (dxy2 > r2) continue;
                for (int dz = -r; dz <= r; dz++) {
                    int d2 = dxy2 + dz * dz;
                    if (d2 > r2) continue;
                    // Kept cells satisfy sd < lining: inside cells plus a band 0 <= sd < lining
                    // for the lining.
                    if (shape.sd(dx, dy, dz) >= lining) continue; // outside the lining band
                    int b = (int) Math.sqrt(d2);
                    if (buckets[b] == null) buckets[b] = new IntArrayList();
                    buckets[b].add(pack(dx, dy, dz));
                }
            }
        }
        int total = 0;
        for (IntArrayList l : buckets) if (l != null) total += l.size();
        int[] out = new int[total];
        int i = 0;
        // Buckets are concatenated nearest-first, so the cursor walks from the center outward.
        for (IntArrayList l : buckets) if (l != null) { l.getElements(0, out, i, l.size()); i += l.size(); }
        return out;
    }

    private static int pack(int dx, int dy, int dz) {
        // Each axis is shifted by 512 into 10 bits: dx = -3 is stored as 509.
        return (dx + 512) | ((dy + 512) << 10) | ((dz + 512) << 20);
    }

    /**
     * @return true once the crater is fully carved.
     */
    public boolean step(int budget) {
        // Age also counts during the delay; a delay of 0 starts work on the first call.
        if (age++ < startDelay) return false;
        if (!offsets.isDone()) return false;
        // Never blocks, since the future is done. If the build threw, join rethrows here.
        int[] list = offsets.join();
        int changes = 0, iterations = 0;
        // Skipped cells still cost iterations, so runs of air or out-of-range cells cannot stall a
        // tick. For example, budget 200 gives at most 2400 offsets examined.
        int maxIterations = budget * 12;
        int minY = level.m_141937_();
        int maxY = level.m_151558_() - 1;
        while (cursor < list.length && changes < budget && iterations < maxIterations) {
            // The cursor advances even on skipped cells, so each offset is visited exactly once
            // and never retried.
            int p = list[cursor++];
            iterations++;
            int dx = ((p) & 0x3FF) - 512;
            int dy = ((p >> 10) & 0x3FF) - 512;
            int dz = ((p >> 20) & 0x3FF) - 512;
            int y = center.m_123342_() + dy;
            if (y < minY || y > maxY) continue;
            cursorPos.m_122178_(center.m_123341_() + dx, y, center.m_123343_() + dz);
            BlockState old = level.m_8055_(cursorPos);
            if (old.m_60795_() || old.m_60800_(level, cursorPos) < 0) continue; // never touch air or unbreakables
            double sd = shape.sd(dx, dy, dz);
            BlockState next;
            if (sd < 0) {
                next = palette.inside(random, dx, dy, dz, sd, old);
            } else {
                if (!old.m_60804_(level, cursorPos)) continue; // only line solid cells
                next = palette.lining(random, dx, dy, dz, sd, old);
            }
            if (next != null && next != old) {
                level.m_7731_(cursorPos, next, FLAGS);
                changes++;
            }
        }
        // Completion is judged only by the cursor, not by how many blocks actually changed.
        if (cursor >= list.length) {
            if (onComplete != null) onComplete.run();
            return true;
        }
        return false;
    }
}
