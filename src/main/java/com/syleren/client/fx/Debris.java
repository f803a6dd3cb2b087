package com.syleren.client.fx;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * A pool of tumbling terrain fragments.
 *
 * Each piece is coloured from an actual near-by block (varied shades of the tile
 * under it), carries a random spin axis and tumble rate, and is rendered as a
 * faceted cube instead of a billboard quad. Pieces are integrated with gravity
 * and a surface bounce so thrown rubble falls back and settles on the ground.
 */
public final class Debris {
    private Debris() {
    }

    /**
     * prev holds the position before the last tick so render can interpolate between ticks with
     * the partial tick.
     */
    private static final class Piece {
        Vec3 pos, prev, vel;
        final Vector3f axis;
        float angle, spin, size;
        final int color;
        int age;
        final int life;
        final boolean ember;
        float gravity, drag;
        // Hot fragments glow on spawn and cool to their terrain colour; glowing
        // pieces also shed a spark trail (see tick/render).
        float heat;
        boolean resting, floating;
        Vec3 attractor;
        float attractStrength;

        Piece(Vec3 pos, Vec3 vel, float size, int color, int life, boolean ember, float gravity, RandomSource r) {
            this.prev = pos;
            this.pos = pos;
            this.vel = vel;
            this.size = size;
            this.color = color;
            this.life = life;
            this.ember = ember;
            this.gravity = gravity;
            // Embers lose 4% of their speed per tick, rubble 1.5%.
            this.drag = ember ? 0.96f : 0.985f;
            this.axis = new Vector3f(r.nextFloat() - 0.5f, r.nextFloat() - 0.5f, r.nextFloat() - 0.5f).normalize();
            this.spin = (r.nextFloat() - 0.5f) * 0.8f;
            this.angle = r.nextFloat() * 6f;
        }
    }

    /**
     * Only the client tick and render touch this list. Sparks shed during tick are appended to it.
     */
    private static final List<Piece> PIECES = new ArrayList<>();
    private static final RandomSource R = RandomSource.create();
    /**
     * Caps every kind of piece together, sparks included. Spawners stop early once it is reached,
     * so fewer than count may appear.
     */
    private static final int MAX = 3200;

    public static void clear() {
        PIECES.clear();
    }

    /**
     * The map colour of the top block at a point (the sea floor under water), so
     * debris reads as torn terrain.
     */
    public static int terrainColor(ClientLevel level, double x, double z) {
        int bx = Mth.floor(x), bz = Mth.floor(z);
        // Mix world-surface (trees/vegetation) and true-ground sampling so the
        // colours cover both the terrain and what grows on it.
        Heightmap.Types map = R.nextFloat() < 0.4f ? Heightmap.Types.WORLD_SURFACE : Heightmap.Types.MOTION_BLOCKING_NO_LEAVES;
        BlockPos p = new BlockPos(bx, level.getHeight(map, bx, bz) - 1, bz);
        BlockState st = level.getBlockState(p);
        // A fluid on top means water or lava; sample the block under it instead.
        if (!st.getFluidState().isEmpty()) {
            p = new BlockPos(bx, level.getHeight(Heightmap.Types.OCEAN_FLOOR, bx, bz) - 1, bz);
            st = level.getBlockState(p);
        }
        int c = st.getMapColor(level, p).col;
        // A zero map colour would draw black, so mid grey is used instead.
        if (c == 0) {
            c = 0x6B6B6B;
        }
        return c;
    }

    public static void burst(ClientLevel level, Vec3 c, double radius, int count, double speed) {
        burst(level, c, radius, count, speed, 0f);
    }

    /**
     * @param hotFraction 0–1, fraction of the pieces thrown hot and glowing (they cool
     *                    and shed sparks). 0 for ordinary rubble.
     */
    public static void burst(ClientLevel level, Vec3 c, double radius, int count, double speed, float hotFraction) {
        for (int i = 0; i < count && PIECES.size() < MAX; i++) {
            double ang = R.nextDouble() * Mth.TWO_PI;
            // The square root spreads points evenly over the disc area: half the pieces land
            // within about 0.71 × radius.
            double d = Math.sqrt(R.nextDouble()) * radius;
            double x = c.x + Math.cos(ang) * d, z = c.z + Math.sin(ang) * d;
            int col = terrainColor(level, x, z);
            // Jitter brightness so the ejecta reads as individual fragments.
            col = Vfx.shadeColor(col, 0.65f + R.nextFloat() * 0.45f);
            double out = speed * (0.4 + R.nextDouble());
            Vec3 vel = new Vec3(Math.cos(ang) * out, speed * (0.8 + R.nextDouble() * 1.6), Math.sin(ang) * out);
            // The power skews toward small chunks. Sizes run from 0.15 to 1.05, and a median draw
            // gives about 0.31.
            float size = (float) (0.15 + Math.pow(R.nextDouble(), 2.5) * 0.9);
            Piece p = new Piece(new Vec3(x, c.y + R.nextDouble() * 2.0, z), vel, size, col,
                    100 + R.nextInt(100), false, 0.06f, R);
            if (R.nextFloat() < hotFraction) {
                p.heat = 0.7f + R.nextFloat() * 0.3f;
            }
            PIECES.add(p);
        }
    }

    public static void embers(Vec3 c, double radius, int count, int rgb, double speed) {
        for (int i = 0; i < count && PIECES.size() < MAX; i++) {
            // The absolute value keeps the vertical offset above the centre.
            Vec3 off = new Vec3(R.nextGaussian(), Math.abs(R.nextGaussian()) * 0.6, R.nextGaussian()).scale(radius * 0.5);
            Vec3 vel = new Vec3(R.nextGaussian() * speed, speed * (0.5 + R.nextDouble() * 1.5), R.nextGaussian() * speed);
            PIECES.add(new Piece(c.add(off), vel, (float) (0.12 + R.nextDouble() * 0.25), rgb,
                    40 + R.nextInt(60), true, -0.004f, R));
        }
    }

    /**
     * Throws a single self-lighting spark particle with full caller control, used to
     * shed trails. Always drawn additive and glowing. Bounded by MAX so many shedders
     * can't run away.
     */
    public static void spark(Vec3 pos, Vec3 vel, int rgb, float size, int life, float gravity) {
        if (PIECES.size() >= MAX) {
            return;
        }
        PIECES.add(new Piece(pos, vel, size, rgb, life, true, gravity, R));
    }

    /**
     * Surface terrain lifted into the air: blocky tumbling fragments of the ground
     * around {@code c} that rise slowly and hang until they expire or are knocked
     * loose by {@link #impulse}.
     */
    public static void levitate(ClientLevel level, Vec3 c, double radius, int count) {
        for (int i = 0; i < count && PIECES.size() < MAX; i++) {
            double ang = R.nextDouble() * Mth.TWO_PI;
            double d = Math.sqrt(R.nextDouble()) * radius;
            double x = c.x + Math.cos(ang) * d, z = c.z + Math.sin(ang) * d;
            int y = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, Mth.floor(x), Mth.floor(z));
            int col = Vfx.shadeColor(terrainColor(level, x, z), 0.7f + R.nextFloat() * 0.4f);
            // Negative gravity with 0.95 drag settles the rise at about 0.0475 blocks per tick,
            // since v = (v + 0.0025) × 0.95 is steady there.
            Piece p = new Piece(new Vec3(x, y + 0.15, z),
                    new Vec3(0, 0.02 + R.nextDouble() * 0.05, 0),
                    (float) (0.10 + Math.pow(R.nextDouble(), 2.0) * 0.45), col, 70 + R.nextInt(40), false, -0.0025f, R);
            p.spin *= 0.25f;
            p.drag = 0.95f;
            // Floating pieces skip the ground collision in tick until an impulse clears the flag.
            p.floating = true;
            PIECES.add(p);
        }
    }

    /**
     * Seeds pieces over the surface around {@code ground} that are pulled into
     * {@code attractor}. Each piece lifts off the ground, then swirls inward in a
     * tightening, accelerating spiral and vanishes when it gets close.
     */
    public static void swirlInto(ClientLevel level, Vec3 ground, double radius, Vec3 attractor, float strength, int count) {
        for (int i = 0; i < count && PIECES.size() < MAX; i++) {
            double ang = R.nextDouble() * Mth.TWO_PI;
            double d = Math.sqrt(R.nextDouble()) * radius;
            double x = ground.x + Math.cos(ang) * d, z = ground.z + Math.sin(ang) * d;
            int y = level.getHeight(Heightmap.Types.WORLD_SURFACE, Mth.floor(x), Mth.floor(z));
            int col = Vfx.shadeColor(terrainColor(level, x, z), 0.7f + R.nextFloat() * 0.4f);
            Piece p = new Piece(new Vec3(x, y + 0.2, z),
                    new Vec3(0, 0.25 + R.nextDouble() * 0.3, 0),
                    (float) (0.10 + Math.pow(R.nextDouble(), 2.0) * 0.5), col, 140, false, 0f, R);
            p.attractor = attractor;
            p.attractStrength = strength;
            PIECES.add(p);
        }
    }

    /**
     * Kicks nearby free pieces radially away from {@code c} and up. Pieces already
     * captured by an attractor are left to spiral in.
     */
    public static void impulse(Vec3 c, double radius, double strength) {
        for (Piece p : PIECES) {
            if (p.attractor != null) {
                continue;
            }
            Vec3 d = p.pos.subtract(c);
            double dist = d.length();
            if (dist > radius) {
                continue;
            }
            // Linear falloff: a piece at half the radius gets half the kick.
            double f = 1.0 - dist / radius;
            // A piece at the centre has no direction, so it is pushed straight up and the division
            // by zero is avoided.
            Vec3 dir = dist < 1e-3 ? new Vec3(0, 1, 0) : d.scale(1.0 / dist);
            p.vel = p.vel.add(dir.scale(strength * f)).add(0, strength * 0.6 * f, 0);
            p.floating = false;
            p.resting = false;
            if (!p.ember) {
                // Restore real gravity so the eruption lofts then arcs back down.
                p.gravity = 0.06f;
                p.drag = 0.985f;
                p.spin = (R.nextFloat() - 0.5f) * 0.9f;
            }
        }
    }

    public static void tick() {
        ClientLevel level = Minecraft.getInstance().level;
        BlockPos.MutableBlockPos bp = new BlockPos.MutableBlockPos();
        int n = PIECES.size();
        // Walking backward keeps remove(i) from skipping the next piece. Sparks appended during
        // the loop sit past n and are first ticked next call.
        for (int i = n - 1; i >= 0; i--) {
            Piece p = PIECES.get(i);
            p.prev = p.pos;
            p.age++;
            // Pieces below y -128 are assumed lost under the world and dropped.
            if (p.age > p.life || p.pos.y < -128) {
                PIECES.remove(i);
                continue;
            }
            // A settled fragment lies still for the rest of its life rather than
            // re-accelerating into the ground, but periodically check that the
            // ground beneath it still exists.
            if (p.resting) {
                // The ground is only rechecked every 8 ticks.
                if (level != null && p.age % 8 == 0) {
                    // Samples the block just under the piece's lower extent.
                    bp.set(Mth.floor(p.pos.x), Mth.floor(p.pos.y - p.size - 0.2), Mth.floor(p.pos.z));
                    if (!solid(level, bp)) {
                        p.resting = false;
                    }
                }
                if (p.resting) {
                    p.heat = Math.max(0f, p.heat - 0.008f);
                    continue;
                }
            }
            if (p.attractor != null) {
                // Captured: fall toward the attractor along a tightening vortex,
                // accelerating as it closes, and vanish when close enough.
                Vec3 d = p.attractor.subtract(p.pos);
                double dist = d.length();
                if (dist < 1.5) {
                    PIECES.remove(i);
                    continue;
                }
                Vec3 dir = d.scale(1.0 / dist);
                Vec3 tan = new Vec3(-dir.z, 0, dir.x); // horizontal tangent → swirl
                // Pull rises as the piece closes. At distance 37 the factor is 0.3 + 8/40 = 0.5.
                // At 1.5, just before removal, it is 0.3 + 8/4.5 ≈ 2.08.
                double sp = p.attractStrength * (0.3 + 8.0 / (dist + 3.0));
                // The 0.88 damping keeps the tangential push from flinging pieces outward, so the
                // spiral tightens.
                p.vel = p.vel.scale(0.88).add(dir.scale(sp * 0.25)).add(tan.scale(sp * 0.2));
            } else {
                p.vel = p.vel.add(0, -p.gravity, 0).scale(p.drag);
            }
            p.pos = p.pos.add(p.vel);
            p.angle += p.spin;
            // Land: when a fragment dips into a solid block, settle it on the
            // surface; a slow landing comes to rest, a hard one bounces.
            if (!p.ember && p.attractor == null && !p.floating && level != null && p.vel.y < 0) {
                bp.set(Mth.floor(p.pos.x), Mth.floor(p.pos.y - p.size * 0.5), Mth.floor(p.pos.z));
                if (solid(level, bp)) {
                    // Places the piece's centre half its size above the top face of the hit block.
                    p.pos = new Vec3(p.pos.x, bp.getY() + 1 + p.size * 0.5, p.pos.z);
                    // Landings slower than 0.14 blocks per tick stop dead. Faster ones rebound
                    // with 30% of their vertical speed and half their horizontal speed.
                    if (Math.abs(p.vel.y) < 0.14) {
                        p.vel = Vec3.ZERO;
                        p.resting = true;
                        p.spin = 0f;
                    } else {
                        p.vel = new Vec3(p.vel.x * 0.5, -p.vel.y * 0.3, p.vel.z * 0.5);
                        p.spin *= 0.55f;
                    }
                }
            }
            // Hot fragment: cool down and shed a spark trail while still glowing.
            if (p.heat > 0f) {
                // Starting heat of 0.7 to 1.0 cools to zero in 88 to 125 ticks. Sparks only appear
                // above 0.25, at most about 94 ticks from full heat.
                p.heat = Math.max(0f, p.heat - 0.008f);
                // A resting piece sheds nothing. Each spark counts toward MAX.
                if (!p.resting && p.heat > 0.25f && R.nextFloat() < 0.45f && PIECES.size() < MAX) {
                    Vec3 v = p.vel.scale(0.15).add(R.nextGaussian() * 0.02, 0.01, R.nextGaussian() * 0.02);
                    PIECES.add(new Piece(p.pos, v, p.size * 0.45f, 0xFF5A14, 12 + R.nextInt(14), true, -0.002f, R));
                }
            }
        }
    }

    private static boolean solid(ClientLevel level, BlockPos pos) {
        BlockState st = level.getBlockState(pos);
        // Air, fluids and non-conducting blocks such as glass or slabs do not count as ground.
        return !st.isAir() && st.getFluidState().isEmpty() && st.isRedstoneConductor(level, pos);
    }

    public static void render(Vec3 cam, float partial) {
        if (PIECES.isEmpty()) {
            return;
        }
        Vfx.beginAlpha(true, true);
        for (Piece p : PIECES) {
            if (p.ember) {
                continue;
            }
            Vec3 pos = p.prev.lerp(p.pos, partial).subtract(cam);
            // 160000 is 400 squared: pieces farther than 400 blocks are not drawn.
            if (pos.lengthSqr() > 160000) {
                continue;
            }
            // Fades over the last 20 ticks of life, shrinking the cube to 40% of its size.
            float fade = Mth.clamp((p.life - p.age - partial) / 20f, 0f, 1f);
            // Resting pieces have zero spin, so the partial-tick extrapolation is skipped for
            // them.
            Quaternionf q = new Quaternionf().fromAxisAngleRad(p.axis, p.angle + (p.resting ? 0f : p.spin * partial));
            // Hot fragments shade toward orange and fade to the terrain colour as
            // they cool (heat → 0).
            int col = p.heat > 0f ? Vfx.mix(p.color, 0xFF7A30, Math.min(1f, p.heat * 1.2f)) : p.color;
            Vfx.cube(pos, p.size * (0.4f + 0.6f * fade), q, col, 1f);
        }
        Vfx.end();

        // Pass 2 — additive: glow around hot fragments plus self-lit embers/sparks.
        Vfx.beginAdditive(true);
        for (Piece p : PIECES) {
            Vec3 pos = p.prev.lerp(p.pos, partial).subtract(cam);
            if (!p.ember) {
                if (p.heat > 0.05f && pos.lengthSqr() < 160000) {
                    Vfx.glow(pos, p.size * 2.2, 0xFF5A14, 0.6f * p.heat);
                }
                continue;
            }
            // Embers fade over their last 25 ticks.
            float fade = Mth.clamp((p.life - p.age - partial) / 25f, 0f, 1f);
            // Per-spark flicker so a cloud of embers twinkles.
            float flick = 0.7f + 0.3f * Mth.sin((p.age + partial) * 1.7f + p.angle * 5f);
            Vfx.glow(pos, p.size * 2.5, p.color, 0.8f * fade * flick);
            Vfx.glow(pos, p.size * 0.7, 0xFFF2C0, fade * flick);
        }
        Vfx.end();
    }
}
