package com.syleren.strike;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * Crater shapes and liner palettes. All shapes carve in the background via CarveJob.
 */
final class Craters {
    private Craters() {}

    // Liner palettes (weights bias toward the first block)
    static final BlockState[] LUNAR = { Blocks.f_152497_.m_49966_(), Blocks.f_50259_.m_49966_(), Blocks.f_152496_.m_49966_(),
            Blocks.f_50228_.m_49966_(), Blocks.f_152597_.m_49966_(), Blocks.f_50334_.m_49966_() };
    /**
     * Each weight array lines up index-for-index with the state array above it, and the lengths
     * match pairwise.
     */
    static final int[] LUNAR_W = { 26, 24, 16, 12, 12, 10 };
    static final BlockState[] MOON_CORE = { Blocks.f_50259_.m_49966_(), Blocks.f_152497_.m_49966_(), Blocks.f_152490_.m_49966_(),
            Blocks.f_152597_.m_49966_(), Blocks.f_50723_.m_49966_(), Blocks.f_152598_.m_49966_() };
    static final int[] MOON_CORE_W = { 30, 22, 16, 14, 10, 8 };
    static final BlockState[] GLASSED = { Blocks.f_50450_.m_49966_(), Blocks.f_50080_.m_49966_(), Blocks.f_50215_.m_49966_(),
            Blocks.f_50148_.m_49966_(), Blocks.f_152498_.m_49966_(), Blocks.f_50701_.m_49966_(), Blocks.f_50723_.m_49966_() };
    static final int[] GLASSED_W = { 30, 20, 14, 12, 10, 8, 6 };
    static final BlockState[] WRECKAGE = { Blocks.f_50075_.m_49966_(), Blocks.f_152507_.m_49966_(), Blocks.f_152555_.m_49966_(),
            Blocks.f_50498_.m_49966_(), Blocks.f_152510_.m_49966_(), Blocks.f_50730_.m_49966_(), Blocks.f_50058_.m_49966_(),
            Blocks.f_50450_.m_49966_() };
    static final int[] WRECKAGE_W = { 22, 14, 14, 14, 10, 12, 6, 8 };
    static final BlockState[] STELLAR = { Blocks.f_50723_.m_49966_(), Blocks.f_50080_.m_49966_(), Blocks.f_152490_.m_49966_(),
            Blocks.f_50210_.m_49966_(), Blocks.f_152497_.m_49966_(), Blocks.f_50450_.m_49966_(), Blocks.f_220861_.m_49966_() };
    static final int[] STELLAR_W = { 26, 20, 16, 12, 10, 10, 6 };
    static final BlockState[] ABYSS = { Blocks.f_220855_.m_49966_(), Blocks.f_152550_.m_49966_(), Blocks.f_152551_.m_49966_(),
            Blocks.f_50730_.m_49966_(), Blocks.f_220860_.m_49966_(), Blocks.f_50377_.m_49966_(), Blocks.f_220857_.m_49966_() };
    static final int[] ABYSS_W = { 28, 20, 16, 12, 8, 10, 2 };
    static final BlockState[] ASH = { Blocks.f_50546_.m_49966_(), Blocks.f_50730_.m_49966_(), Blocks.f_50137_.m_49966_(),
            Blocks.f_49994_.m_49966_(), Blocks.f_50450_.m_49966_(), Blocks.f_152496_.m_49966_() };
    static final int[] ASH_W = { 30, 18, 14, 16, 8, 14 };

    /**
     * Bowl crater with an optional core block mass at the bottom.
     *
     * @param depthRatio depth as a fraction of radius
     * @param coreRadius core radius; 0 for none
     */
    static void bowl(ServerLevel level, Vec3 impact, double radius, double depthRatio, long seed,
                     BlockState[] lining, int[] liningW, @Nullable BlockState[] core, @Nullable int[] coreW,
                     double coreRadius, int startDelay) {
        // Example: radius 20 with ratio 0.45 gives a 9-block-deep basin.
        final double depth = radius * depthRatio;
        final Noise noise = new Noise(seed);
        CarveJob.Shape sd = (dx, dy, dz) -> {
            // Ellipsoidal basin below the impact, flatter dome above it, roughened by noise
            double h2 = dx * dx + dz * dz;
            // Below the impact this is an ellipsoid with semi-axes radius (horizontal) and depth
            // (vertical), scaled by depth so values read roughly as blocks.
            double a = dy < 0 ? (Math.sqrt(h2 / (radius * radius) + (dy * dy) / (depth * depth)) - 1) * depth
                              : (Math.sqrt(h2 + dy * dy * 2) - radius * 0.85); // flat-ish rim
            return a + noise.sample(dx * 0.2, dy * 0.2, dz * 0.2) * 1.4;
        };
        // Five blocks of slack beyond the radius leave room for the noise and the 1.7-block lining
        // band.
        CarveJob job = new CarveJob(level, BlockPos.m_274446_(impact), (int) Math.ceil(radius + 5),
            sd, 1.7, new CarveJob.Palette() {
                @Override public BlockState inside(RandomSource r, int dx, int dy, int dz, double s, BlockState old) {
                    if (core != null) {
                        // The core's center sits at dy = coreRadius × 0.8 − depth: depth 9 and
                        // coreRadius 4 put it at −5.8. It is squashed vertically by the 1.3 factor.
                        double cy = dy + depth - coreRadius * 0.8; // core sits in the deepest part
                        // Only cells already inside the shape can become core; a core larger than
                        // the basin is clipped by it.
                        if (dx * dx + cy * cy * 1.3 + dz * dz < coreRadius * coreRadius)
                            return WorldFx.pick(r, core, coreW);
                    }
                    return WorldFx.AIR;
                }
                @Override public BlockState lining(RandomSource r, int dx, int dy, int dz, double s, BlockState old) {
                    // Above ground level only about half the cells get lined
                    if (dy > 0 && r.m_188501_() < 0.5f) return null;
                    return WorldFx.pick(r, lining, liningW);
                }
            }, seed, startDelay);
        ServerStrikeManager.addJob(job);
    }

    /** Small pit; only cells at or below the center level are lined. */
    static void gouge(ServerLevel level, Vec3 impact, double size, long seed, BlockState[] lining, int[] liningW) {
        CarveJob.Shape sd = (dx, dy, dz) -> {
            // Depth below the center is size / 1.6 and height above it is size / 0.8: size 5 gives
            // 3.1 down and 6.25 up.
            double sy = dy < 0 ? dy * 1.6 : dy * 0.8;
            return Math.sqrt(dx * dx + sy * sy + dz * dz) - size;
        };
        CarveJob job = new CarveJob(level, BlockPos.m_274446_(impact), (int) Math.ceil(size + 3),
            sd, 1.4, new CarveJob.Palette() {
                @Override public BlockState inside(RandomSource r, int dx, int dy, int dz, double s, BlockState old) {
                    return WorldFx.AIR;
                }
                @Override public BlockState lining(RandomSource r, int dx, int dy, int dz, double s, BlockState old) {
                    // Cells above the center stay as they are; everything inside becomes air.
                    return dy > 0 ? null : WorldFx.pick(r, lining, liningW);
                }
            }, seed, 0);
        ServerStrikeManager.addJob(job);
    }
}
