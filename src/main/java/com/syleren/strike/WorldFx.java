/*
 * Gathers static helpers that strikes call to act on a ServerLevel: a spherical entity blast,
 * ring-shaped scattering of falling-block debris and of fire, a surface height lookup and a
 * weighted pick from parallel state and weight arrays. blast relies on isProtected to skip
 * spectators and, optionally, the caster, and debris relies on isDebrisCandidate to filter each
 * surface block it samples. The material tables at the end pair with pick, and each weights array
 * sums to 100. The class holds no mutable state.
 */
package com.syleren.strike;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.BaseFireBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/** Shared blast primitives used by the strikes. */
public final class WorldFx {
    /**
     * Private constructor, since every member is static.
     */
    private WorldFx() {}

    /** Spectators, and the caster when protectCaster is set, are untouchable. */
    public static boolean isProtected(Entity e, @Nullable UUID caster, boolean protectCaster) {
        if (e instanceof Player p && p.m_5833_()) return true;
        // A null caster id shields no entity under this rule, even with protectCaster set.
        return protectCaster && caster != null && e.m_20148_().equals(caster);
    }

    /** Spherical blast: quadratic damage falloff with a 0.25 floor at the rim,
      * distance-scaled knockback, and fire that lasts longer closer to the centre. */
    public static void blast(ServerLevel level, Vec3 c, double radius, float maxDamage,
                             double knock, int fireSeconds, @Nullable Entity caster, boolean protectCaster) {
        UUID casterId = caster == null ? null : caster.m_20148_();
        // The query box is a cube of half-width radius around c; the distance check below trims it
        // to a sphere.
        AABB box = new AABB(c, c).m_82400_(radius);
        // FallingBlockEntity is filtered out, so debris launched by debris() is neither damaged
        // nor pushed.
        for (Entity e : level.m_6249_((Entity) null, box,
                (Entity e) -> e.m_6084_() && !(e instanceof FallingBlockEntity))) {
            if (isProtected(e, casterId, protectCaster)) continue;
            // Distance is measured from a point raised by half of m_20206_() above the entity
            // position, not from that position itself.
            Vec3 offset = e.m_20182_().m_82520_(0, e.m_20206_() * 0.5, 0).m_82546_(c);
            double dist = offset.m_82553_();
            if (dist > radius) continue;
            double falloff = 1.0 - dist / radius;
            // falloff is 1 at c and 0 at the rim; with maxDamage 150, an entity at half the radius
            // takes 150 × (0.25 + 0.75 × 0.25) ≈ 65.6 and one at the rim 37.5.
            float dmg = (float) (maxDamage * (0.25 + 0.75 * falloff * falloff)); // quadratic: close hits hard
            if (e instanceof LivingEntity) {
                // Only living entities take damage and catch fire; every entity that passes the
                // filters is still pushed below.
                e.m_6469_(level.m_269111_().m_269036_(null, caster), dmg);
                // With fireSeconds 14 and falloff 0.5 the fire lasts (int) 7 + 1 = 8 seconds; at
                // the rim it still lasts 1 second.
                if (fireSeconds > 0) e.m_20254_((int) (fireSeconds * falloff) + 1);
            }
            // direction with an upward bias so pushes lift
            Vec3 dir = dist < 0.001 ? new Vec3(0, 1, 0) : offset.m_82490_(1.0 / dist);
            // With knock 4.5, kick runs from 1.35 at the rim to 5.85 at the centre.
            double kick = knock * (0.3 + falloff);
            // For non-negative knock every term of the vertical part is non-negative, so each hit
            // adds at least 0.35 upward whatever the direction.
            e.m_20256_(e.m_20184_().m_82520_(dir.f_82479_ * kick,
                    0.35 + Math.abs(dir.f_82480_) * kick * 0.5 + falloff * knock * 0.4,
                    dir.f_82481_ * kick));
            e.f_19864_ = true;
        }
    }

    /** Launches surface blocks at random spots in a ring around c as falling-block debris. */
    public static void debris(ServerLevel level, Vec3 c, double minR, double maxR,
                              int count, double speed, RandomSource random) {
        for (int i = 0; i < count; i++) {
            double ang = random.m_188500_() * Math.PI * 2;
            double dist = minR + random.m_188500_() * (maxR - minR);
            int x = Mth.m_14107_(c.f_82479_ + Math.cos(ang) * dist);
            int z = Mth.m_14107_(c.f_82481_ + Math.sin(ang) * dist);
            // The heightmap value less one picks the topmost block itself rather than the space
            // above it.
            int y = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z) - 1;
            BlockPos pos = new BlockPos(x, y, z);
            BlockState st = level.m_8055_(pos);
            // Unfit spots are skipped without a retry, so fewer than count blocks may launch.
            if (!isDebrisCandidate(level, pos, st)) continue;
            FallingBlockEntity fb = FallingBlockEntity.m_201971_(level, pos, st);
            fb.f_31943_ = false; // don't drop as items
            // Outward speed is 0.6 to 1.4 times speed and upward 0.9 to 2.0 times; with speed 1.5
            // that is 0.9–2.1 outward and 1.35–3.0 up.
            double out = speed * (0.6 + random.m_188500_() * 0.8);
            fb.m_20334_(Math.cos(ang) * out, speed * (0.9 + random.m_188500_() * 1.1), Math.sin(ang) * out);
            fb.f_19864_ = true;
        }
    }

    /** A block may become debris if it is not air, has no block entity, holds
      * no fluid, is breakable, and is solid. */
    public static boolean isDebrisCandidate(ServerLevel level, BlockPos pos, BlockState st) {
        return !st.m_60795_()
                && !st.m_155947_()
                && st.m_60819_().m_76178_()
                && st.m_60800_(level, pos) >= 0f
                && st.m_60804_(level, pos);
    }

    /** Places fire at random surface spots in a ring around c, wherever the
      * spot is empty and fire can survive there. */
    public static void ignite(ServerLevel level, Vec3 c, double minR, double maxR,
                              int tries, RandomSource random) {
        for (int i = 0; i < tries; i++) {
            double ang = random.m_188500_() * Math.PI * 2;
            double dist = minR + random.m_188500_() * (maxR - minR);
            int x = Mth.m_14107_(c.f_82479_ + Math.cos(ang) * dist);
            int z = Mth.m_14107_(c.f_82481_ + Math.sin(ang) * dist);
            // No minus one here: the spot checked is the one above the surface, where the fire
            // would sit.
            int y = level.m_6924_(Heightmap.Types.MOTION_BLOCKING, x, z);
            BlockPos pos = new BlockPos(x, y, z);
            if (level.m_46859_(pos)) {
                BlockState fire = BaseFireBlock.m_49245_(level, pos);
                // Flag 3 both updates neighbours and sends the change to clients.
                if (fire.m_60710_(level, pos)) level.m_7731_(pos, fire, 3);
            }
        }
    }

    /** Ground height at a column, ignoring leaves. */
    public static int groundY(ServerLevel level, double x, double z) {
        // Unlike debris, the heightmap value is returned as is, without subtracting one.
        return level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, Mth.m_14107_(x), Mth.m_14107_(z));
    }

    /** Weighted material pick. */
    public static BlockState pick(RandomSource random, BlockState[] states, int[] weights) {
        int total = 0;
        for (int w : weights) total += w;
        // Each weight consumes its share of the roll; with MOLTEN_W a roll of 40 leaves 8 after
        // the first weight and goes negative at the second, picking MOLTEN[1].
        int roll = random.m_188503_(total);
        for (int i = 0; i < states.length; i++) {
            roll -= weights[i];
            if (roll < 0) return states[i];
        }
        // Reached only when the roll outlasts every weight.
        return states[0];
    }

    public static final BlockState AIR = Blocks.f_50016_.m_49966_();
    public static final BlockState LAVA = Blocks.f_49991_.m_49966_();
    /**
     * pick reads weights[i] for states[i], so each state array and the weights array after it must
     * keep the same length and order.
     */
    public static final BlockState[] MOLTEN = {
        Blocks.f_50450_.m_49966_(), Blocks.f_50080_.m_49966_(), Blocks.f_50730_.m_49966_(),
        Blocks.f_50137_.m_49966_(), Blocks.f_50723_.m_49966_(), Blocks.f_152597_.m_49966_()
    };
    /**
     * Weights sum to 100, so each reads as a percentage chance.
     */
    public static final int[] MOLTEN_W = {32, 20, 20, 14, 4, 10};
    public static final BlockState[] METEOR = {
        Blocks.f_50450_.m_49966_(), Blocks.f_50730_.m_49966_(), Blocks.f_50134_.m_49966_(),
        Blocks.f_50137_.m_49966_(), Blocks.f_50080_.m_49966_(), Blocks.f_152551_.m_49966_()
    };
    public static final int[] METEOR_W = {30, 25, 18, 10, 9, 8};
    public static final BlockState[] METEORITE_CORE = {
        Blocks.f_50730_.m_49966_(), Blocks.f_50450_.m_49966_(), Blocks.f_50723_.m_49966_(),
        Blocks.f_50722_.m_49966_(), Blocks.f_50706_.m_49966_(), Blocks.f_152598_.m_49966_()
    };
    public static final int[] METEORITE_CORE_W = {30, 25, 15, 6, 12, 12};
    public static final BlockState[] VOID = {
        Blocks.f_50080_.m_49966_(), Blocks.f_50723_.m_49966_(), Blocks.f_50505_.m_49966_(),
        Blocks.f_152490_.m_49966_(), Blocks.f_152497_.m_49966_(), Blocks.f_152498_.m_49966_()
    };
    public static final int[] VOID_W = {38, 22, 18, 10, 6, 6};
}
