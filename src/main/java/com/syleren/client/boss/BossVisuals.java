/*
 * Draws, ticks and post-processes the client-side effects for the two cosmic bosses and their
 * bolts, projectiles and hazards. It has four public entry points: render draws geometry each
 * frame, tick spawns particles, screen shakes and cinematics, post feeds screen-effect parameters,
 * and skyTint picks a sky colour. Each entry point starts from nearby(), which scans the client
 * level for the boss-related types within its own radius (256, 160, 96 or 140 blocks). Geometry is
 * placed relative to the camera by subtracting cam, and every Vfx begin call is closed by Vfx.end
 * before the method returns. Animation time mixes an entity's f_19797_ counter with the partial
 * tick pt. One-shot effects go through the EVENTS map so each entity and event kind fires at most
 * once per 8 ticks.
 */
package com.syleren.client.boss;

import com.syleren.boss.CosmicBoss;
import com.syleren.boss.NemesisEntity;
import com.syleren.boss.NemesisHazard;
import com.syleren.boss.ParadoxEntity;
import com.syleren.boss.StarboltEntity;
import com.syleren.client.fx.Debris;
import com.syleren.client.fx.PostFx;
import com.syleren.client.fx.Shake;
import com.syleren.client.fx.Smoke;
import com.syleren.client.fx.Vfx;
import com.syleren.strike.StrikeData;
import com.syleren.weapon.CosmicProjectile;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;
import org.joml.Quaternionf;

/**
 * World-side visuals for the cosmic bosses (Nemesis and Paradox) and their bolts, projectiles
 * and hazards. Solids are drawn in alpha passes, energy in additive passes. Bosses are drawn
 * within a 256-block range.
 */
public final class BossVisuals {
    /**
     * All members are static, and the private constructor keeps the class from being instantiated.
     */
    private BossVisuals() {}

    // ---- shared palette --------------------------------------------------
    private static final int PLATE = 0x1B1426, WHITE = 0xFFFFFF;
    private static final int VIOLET = 0xB66BFF, RED = 0xFF3030;
    private static final int FIRE = 0xFF7A2A, HOT = 0xFFE2B0;
    private static final int CYAN = 0x7FFFF4;
    /**
     * PLATES sizes DIRS and sets how many shell plates Nemesis draws. The phase-4 plate filter and
     * the glow-point loop in drawNemesis step over these same indices.
     */
    private static final int PLATES = 16;

    /** 16 directions evenly spread over a sphere (Fibonacci lattice), fixed. */
    private static final Vec3[] DIRS = new Vec3[PLATES];

    static {
        // The golden angle in radians, π(3 − √5) ≈ 2.39996. Each successive point turns by it
        // around the vertical axis, so the directions never line up in columns.
        final double GOLDEN = Math.PI * (3.0 - Math.sqrt(5.0));
        for (int i = 0; i < PLATES; i++) {
            // Heights step evenly through the centres of 16 equal bands. For example, i = 0 gives
            // 1 − 0.5/16·2 = 0.9375 and i = 15 gives −0.9375, so neither pole is ever used.
            double y = 1.0 - (i + 0.5) / PLATES * 2.0;
            // r is the radius of the horizontal circle at that height, which gives every direction
            // unit length; for y = 0.9375, r = √(1 − 0.8789) ≈ 0.348.
            double r = Math.sqrt(1.0 - y * y);
            double t = GOLDEN * i;
            DIRS[i] = new Vec3(Math.cos(t) * r, y, Math.sin(t) * r);
        }
    }

    // ---- nearby collection + dispatch -----------------------------------

    private static List<Entity> nearby(Vec3 cam, double range) {
        // Returns a new list on every call. It is empty when no client level is loaded, which
        // makes every caller do nothing.
        List<Entity> out = new ArrayList<>();
        ClientLevel lvl = Minecraft.m_91087_().f_91073_;
        if (lvl == null) return out;
        for (Entity e : lvl.m_104735_()) {
            // Only the four boss-related types pass. Distance is tested squared against range
            // squared, which avoids a square root per entity; for 256 blocks the cut-off is 65536.
            // An entity exactly at the range is left out.
            if ((e instanceof CosmicBoss || e instanceof StarboltEntity
                    || e instanceof NemesisHazard || e instanceof CosmicProjectile)
                    && e.m_20182_().m_82557_(cam) < range * range) {
                out.add(e);
            }
        }
        return out;
    }

    /** Draws every boss-related entity within 256 blocks of the camera. */
    public static void render(Vec3 cam, float pt) {
        // Nothing is copied or drawn when no boss-related entity is within 256 blocks.
        List<Entity> list = nearby(cam, 256.0);
        if (list.isEmpty()) return;
        // A copy of the current Vfx.M is taken once, before any entity is drawn.
        Matrix4f view = new Matrix4f(Vfx.M);
        for (Entity e : list) {
            // Vfx.M is pointed back at the copy before each entity, so a draw that reassigns Vfx.M
            // cannot carry that change into the next entity.
            Vfx.M = view;
            if (e instanceof ParadoxEntity p) drawParadox(p, cam, pt);
            else if (e instanceof NemesisEntity n) drawNemesis(n, cam, pt);
            else if (e instanceof StarboltEntity b) drawBolt(b, cam, pt);
            else if (e instanceof NemesisHazard h) drawHazard(h, cam, pt);
            else if (e instanceof CosmicProjectile s) drawShot(s, cam, pt);
        }
        // After the loop Vfx.M refers to the copy rather than the object it held on entry.
        Vfx.M = view;
    }

    /** Rotate a point about world Y. */
    private static Vec3 rotY(Vec3 v, double a) {
        // Keeps the middle component and mixes the first and third by angle a. For example, a =
        // π/2 turns (1, 0, 0) into (0, 0, 1).
        double c = Math.cos(a), s = Math.sin(a);
        return new Vec3(v.f_82479_ * c - v.f_82481_ * s, v.f_82480_, v.f_82479_ * s + v.f_82481_ * c);
    }

    /** A unit vector perpendicular to d (stable). */
    private static Vec3 perp(Vec3 d) {
        // Crosses d with the world up axis, so the result is horizontal and at right angles to d.
        Vec3 u = d.m_82537_(new Vec3(0, 1, 0));
        // For a unit d within roughly 0.6 degrees of vertical, the cross product nearly vanishes,
        // so the fixed first axis is used instead. This avoids normalising a near-zero vector.
        if (u.m_82556_() < 1e-4) u = new Vec3(1, 0, 0);
        return u.m_82541_();
    }

    /** Effects shared by both bosses: telegraph beams, phase shockwaves, death flare. */
    private static void drawShared(CosmicBoss e, Vec3 world, Vec3 c, int col, float t, float pt,
                                   int laserAttack) {
        // Adding pt to the integer attack tick gives the telegraph and volley smooth motion
        // between ticks.
        float at = e.attackTicks() + pt;
        // Telegraph → volley.
        if (e.attack() == laserAttack && at < CosmicBoss.LASER_END) {
            // Each of beamCount() beams is drawn. Before LASER_START it is a thin pulsing aim
            // line; from LASER_START until LASER_END it is the layered firing beam.
            for (int b = 0; b < e.beamCount(); b++) {
                // beamEnd works in world coordinates. cam(c, world) gives back world − c, which is
                // the camera position, so subtracting it turns the end into the same
                // camera-relative space as c.
                Vec3 end = e.beamEnd(world, e.beam(b)).m_82546_(cam(c, world));
                if (at < CosmicBoss.LASER_START) {
                    // The aim-line alpha swings between 0 and 0.6 around 0.3, for example 0.3 +
                    // 0.3·sin(1.2·at).
                    float aim = 0.3f + 0.3f * Mth.m_14031_(at * 1.2f);
                    Vfx.beam(c, end, 0.15, 0.15, RED, aim, RED, aim);
                } else {
                    // Two beams are layered: a wide translucent one in the boss colour, then a
                    // narrow opaque core. A pulsing star and a glow mark where each beam lands.
                    Vfx.beam(c, end, 2.6, 3.2, col, 0.4f, col, 0.4f);
                    Vfx.beam(c, end, 0.7, 0.9, WHITE, 1.0f, HOT, 1.0f);
                    Vfx.star(end, 3.5 + Mth.m_14031_(t * 3f), HOT, 1.0f);
                    Vfx.glow(end, 5.0, FIRE, 0.6f);
                }
            }
        }
        // Phase-change shockwave.
        float trans = e.transition() > 0 ? 1.0f - (e.transition() - pt) / CosmicBoss.TRANSITION_TICKS : -1.0f;
        // trans is −1 while transition() is zero, so the shockwave is skipped. Otherwise trans
        // rises from 0 as transition() falls below TRANSITION_TICKS, and the wave is shown over
        // the first 40% of that span.
        if (trans >= 0 && trans < 0.4f) {
            // s rescales the 0..0.4 window to 0..1. The sphere grows from 3 to 21 while its alpha
            // and the star both fade to zero.
            float s = trans / 0.4f;
            Vfx.sphere(c, 3.0f + s * 18.0f, col, 0.7f * (1.0f - s), 2.4f, 14, 24);
            Vfx.star(c, 30.0f * (1.0f - s), WHITE, 1.0f - s);
        }
        // Death: a final star-flare.
        float dying = e.f_20919_ > 0 ? Mth.m_14036_((e.f_20919_ + pt) / CosmicBoss.DEATH_TICKS, 0f, 1f) : 0f;
        // The flare appears only in the last 8% of the dying progress. Its size runs from 0 at
        // 0.92 to 80 at 1; for example, dying = 0.96 gives 80·0.04/0.08 = 40.
        if (dying > 0.92f) {
            Vfx.star(c, 80.0f * (dying - 0.92f) / 0.08f, WHITE, 1.0f);
        }
    }

    /** Pulsing ground sigil beneath the boss, tethered to it. */
    private static void groundAura(CosmicBoss e, Vec3 c, Vec3 cam, int col, float t) {
        // Without a client level there is no heightmap to read, so no sigil is drawn.
        ClientLevel lvl = Minecraft.m_91087_().f_91073_;
        if (lvl == null) return;
        // The ground height is read at the floored x and z of the entity's position. This samples
        // a column even when the boss hovers over a gap.
        double gy = lvl.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                Mth.m_14107_(e.m_20185_()), Mth.m_14107_(e.m_20189_()));
        // g sits straight below the camera-relative centre c. Its height is the world ground
        // height made camera-relative, plus 0.15 so the rings sit just above the surface.
        Vec3 g = new Vec3(c.f_82479_, gy - cam.f_82480_ + 0.15, c.f_82481_);
        // No sigil is drawn when the boss floats more than 60 blocks above the ground there.
        if (c.f_82480_ - g.f_82480_ > 60) return;
        Vfx.beam(c, g, 0.6, 2.2, col, 0.12f, col, 0.2f); // tether to the ground
        // pulse swings between 0.2 and 1.0, and scales the alpha of both rings and the six dashes.
        float pulse = 0.6f + 0.4f * Mth.m_14031_(t * 0.15f);
        Vfx.shockRing(g, 7.0f + Mth.m_14031_(t * 0.05f), 0.45, col, 0.45f * pulse);   // outer sigil
        Vfx.shockRing(g, 4.2, 0.3, WHITE, 0.3f * pulse);                          // inner
        // Six radial dashes run from 4.6 to 6.6 blocks out, evenly spaced at 60°, and slowly turn
        // together at 0.02 rad per tick.
        for (int i = 0; i < 6; i++) {
            float a = t * 0.02f + i * Mth.TWO_PI / 6.0f;
            Vec3 d = new Vec3(Mth.m_14089_(a), 0, Mth.m_14031_(a));
            Vfx.beam(g.m_82549_(d.m_82490_(4.6)), g.m_82549_(d.m_82490_(6.6)), 0.3, 0.3, col, 0.5f * pulse, col, 0.5f * pulse);
        }
        Vfx.glow(g, 6.0, col, 0.15f);
    }

    /**
     * Returns world − rel. Called with a camera-relative point and its world point, this recovers
     * the camera position.
     */
    private static Vec3 cam(Vec3 rel, Vec3 world) { return world.m_82546_(rel); }

    // =====================================================================
    // NEMESIS
    // =====================================================================

    private static void drawNemesis(NemesisEntity e, Vec3 cam, float pt) {
        // t is the boss tick counter plus pt, the shared clock for every oscillation below.
        float t = e.f_19797_ + pt;
        int phase = e.phase();
        // The centre is lifted half of m_20206_() above the interpolated position m_20318_(pt); c
        // is the same point relative to the camera.
        Vec3 world = e.m_20318_(pt).m_82520_(0, e.m_20206_() * 0.5, 0);
        Vec3 c = world.m_82546_(cam);
        int col = e.phaseColor(phase);
        // dying ramps from 0 to 1 over DEATH_TICKS once f_20919_ is positive. hurt starts from
        // f_20916_, falls with pt and is clamped to 0..1 over a 10-tick span.
        float dying = e.f_20919_ > 0 ? Mth.m_14036_((e.f_20919_ + pt) / CosmicBoss.DEATH_TICKS, 0f, 1f) : 0f;
        float hurt = e.f_20916_ > 0 ? Mth.m_14036_((e.f_20916_ - pt) / 10.0f, 0f, 1f) : 0f;
        int attack = e.attack();
        float at = e.attackTicks() + pt;
        // charge rises linearly from 0 to 1 while a NOVA is charging, and is 0 for every other
        // attack and after the blast tick.
        float charge = (attack == NemesisEntity.NOVA && at < NemesisEntity.NOVA_BLAST) ? at / NemesisEntity.NOVA_BLAST : 0f;

        // The same StrikeData.SUN vector is given as the light to every solid in this pass.
        Vec3 light = StrikeData.SUN;

        // Pass 1 — dark plate solids.
        Vfx.beginAlpha(true, true);
        // The plate shell turns faster with each phase: phase 1 at 0.012 rad per tick, phase 4 at
        // 0.048.
        double spin = t * 0.012 * phase;
        for (int i = 0; i < PLATES; i++) {
            // In phase 4, odd indices and indices above 13 are skipped, leaving only plates 0, 2,
            // 4, 6, 8, 10 and 12, seven in all.
            if (phase == 4 && (i % 2 == 1 || i > 13)) continue;
            Vec3 dir = rotY(DIRS[i], spin);
            double dist;
            switch (phase) {
                // Phases 1 and 2 keep the lattice directions at a breathing distance. Phase 3
                // replaces them with a ring. Phase 4, and any other value, falls to the default
                // with the widest, most restless shell.
                case 1 -> dist = 2.15 + 0.05 * Math.sin(t * 0.08 + i);
                case 2 -> dist = 2.7 + 0.30 * Math.sin(t * 0.12 + i * 0.7);
                case 3 -> { // plates laid out as a flattened ring
                    double a = i * Math.PI * 2 / PLATES + t * 0.07;
                    // In phase 3 the lattice direction is thrown away. Plates sit evenly on a
                    // horizontal circle of radius 3.2 with a small three-lobed vertical wave,
                    // normalised back to unit length.
                    dir = new Vec3(Math.cos(a), 0.18 * Math.sin(a * 3 + t * 0.05), Math.sin(a)).m_82541_();
                    dist = 3.2;
                }
                default -> dist = 3.8 + 0.50 * Math.sin(t * 0.2 + i);
            }
            if (phase == 4) {
                // Phase 4 adds a second turn on top of spin, so the thinned shell visibly tumbles
                // faster.
                dir = rotY(dir, t * 0.05);
            }
            // During WELL or BLACKSTAR the distance swells and shrinks by up to 25%.
            if (attack == NemesisEntity.WELL || attack == NemesisEntity.BLACKSTAR) dist *= 1.0 + 0.25 * Math.sin(at * 0.4); // engulf
            // Charging pushes plates out by up to 1.6 blocks. Dying scatters them quadratically,
            // for example 4 blocks at dying = 0.5 and 16 at dying = 1.
            dist += charge * 1.6 + dying * dying * 16.0f;
            // The rotation takes the +Z axis onto the plate's outward direction, then rolls it by
            // a per-index angle so neighbouring plates are not aligned. While dying, the roll
            // grows with t.
            Quaternionf q = new Quaternionf()
                    .rotationTo(0, 0, 1, (float) dir.f_82479_, (float) dir.f_82480_, (float) dir.f_82481_)
                    .rotateZ(i * 0.7f + dying * t * 0.3f); // death spin
            Vfx.box(c.m_82549_(dir.m_82490_(dist)), q, 0.8, 0.8, 0.2, PLATE, 1.0f, light);
        }
        // Crown of rotating spikes on top of the form.
        if (phase < 4 && dying <= 0) {
            // Five spikes sit at 72° steps, half as fast as the shell spin. Each leans about 24°
            // off vertical (atan 0.45) and sits 2.9 blocks up the tilted axis. The crown is hidden
            // in phase 4 and while dying.
            for (int k = 0; k < 5; k++) {
                double a = k * Math.PI * 2 / 5 + spin * 0.5;
                Vec3 d = new Vec3(Math.cos(a) * 0.45, 1.0, Math.sin(a) * 0.45).m_82541_();
                Quaternionf q = new Quaternionf().rotationTo(0, 0, 1, (float) d.f_82479_, (float) d.f_82480_, (float) d.f_82481_);
                Vfx.box(c.m_82549_(d.m_82490_(2.9)), q, 0.16, 0.16, 0.9, 0x2B1E40, 1.0f, light);
            }
        }
        // Orbiting rock debris.
        for (int k = 0; k < 14; k++) {
            // Fourteen rocks orbit evenly, a little faster in higher phases. The vertical term is
            // 0.3 of the radius, which tilts the orbit into an ellipse.
            double a = k * Math.PI * 2 / 14 + t * (0.006 + 0.002 * phase);
            // Each rock's radius has a fixed per-index offset of up to ±1.5. Dying spreads them by
            // up to 20 more blocks.
            double rr = 9.5 + 1.5 * Math.sin(k * 1.7) + dying * dying * 20.0f;
            Vec3 p = c.m_82520_(Math.cos(a) * rr, Math.sin(a) * rr * 0.3 + Math.sin(k * 2.3) * 0.6,
                    Math.sin(a) * rr);
            Quaternionf q = new Quaternionf().rotationXYZ(t * 0.02f + k, t * 0.013f, k * 0.5f);
            // Sizes vary per index through (k·37) % 10; for example k = 1 gives 7 and a size of
            // 0.45 + 0.245 = 0.695. The 9000 + k argument stays the same for a given rock from
            // frame to frame. The last argument is the unit vector from the rock towards the core.
            Vfx.rock(p, 0.45 + 0.35 * ((k * 37) % 10) / 10.0, 9000L + k, q, 0x5A5048, light,
                    0.25f * phase, c.m_82546_(p).m_82541_());
        }
        // Closes the solid pass; the additive pass below is opened separately.
        Vfx.end();

        // Pass 2 — energy: core, spines, orbitals, halo rings (additive).
        Vfx.beginAdditive(true);
        // Core radius: a slow 0.08 breathing term, plus up to 1.8 while charging. Phase 4 adds a
        // fast jitter.
        double r = 1.25 + 0.08 * Math.sin(t * 0.3) + charge * 1.8 + (phase == 4 ? 0.15 * Math.sin(t * 1.7) : 0);
        // The core colour is pushed towards white by whichever is strongest: hurt scaled by 0.7,
        // charge, or dying.
        int coreCol = Vfx.mix(col, WHITE, Math.max(hurt * 0.7f, Math.max(charge, dying)));
        // flick swings between 0.5 and 1 in phase 4 or while dying, and is 1 otherwise. The
        // flicker speeds up as dying grows.
        float flick = phase == 4 || dying > 0 ? 0.75f + 0.25f * Mth.m_14031_(t * (2.3f + dying * 6f)) : 1f;
        Vfx.glow(c, r * (4.5 + dying * 6.0f), coreCol, 0.35f * flick);
        Vfx.sphere(c, r, coreCol, flick, -1.4f, 14, 22);
        Vfx.sphere(c, r * 0.75, WHITE, 0.8f, -2.0f, 10, 16);
        Vfx.star(c, r * (1.7 + charge * 2.0f), coreCol, 0.9f);
        // Glowing points just outside the core.
        for (int i = 0; i < PLATES; i += 2) {
            // Eight points use every second lattice direction with the same spin as the plates,
            // 1.4 core radii out.
            Vec3 d = rotY(DIRS[i], spin);
            Vfx.glow(c.m_82549_(d.m_82490_(r * 1.4)), 0.9, col, 0.35f);
        }
        // Outer aura grows with the phase.
        Vfx.glow(c, 15 + phase * 2, col, 0.12f * flick);
        // Phases II+ — whipping tendrils.
        if (phase >= 2) {
            // Three tendrils start about 2.1 rad apart around the core and drift slowly with t.
            for (int j = 0; j < 3; j++) {
                double base = j * 2.1 + t * 0.01;
                Vec3 d0 = new Vec3(Math.cos(base), 0.4 * Math.sin(base * 2), Math.sin(base)).m_82541_();
                Vec3 d1 = rotY(d0, 0.9);
                // Reach grows with phase and breathes by ±25%; for example, phase 2 gives 4.5 ×
                // 0.5..1.0, so 2.25 to 4.5 blocks.
                double h = (2.5 + phase) * (0.75 + 0.25 * Math.sin(t * 0.07 + j));
                Vec3 prev = null;
                // Thirteen samples sweep the direction from d0 to d1, 0.9 rad around. The bulge
                // sin(fπ) is zero at both ends and highest at f = 0.5, so each tendril arcs out
                // and back to the core.
                for (int i = 0; i <= 12; i++) {
                    double f = i / 12.0;
                    Vec3 dir = d0.m_165921_(d1, f).m_82541_();
                    Vec3 q = c.m_82549_(dir.m_82490_(r * 1.1 + Math.sin(f * Math.PI) * h));
                    if (prev != null) Vfx.beam(prev, q, 0.35, 0.35, FIRE, 0.7f * flick, HOT, 0.7f * flick);
                    prev = q;
                }
            }
        }
        // The ground sigil is drawn inside the additive pass, sharing its blending with the energy
        // effects.
        groundAura(e, c, cam, col, t);
        // Two tilted, turning halo rings.
        for (int k = 0; k < 2; k++) {
            double a = t * (0.02 + 0.01 * k) + k * 1.3;
            // The ring axis u leans up for ring 0 and down for ring 1. w is horizontal and at
            // right angles to u, and v = w × u completes the pair with u, so u and v span a tilted
            // plane for the ring.
            Vec3 u = new Vec3(Math.cos(a), 0.35 * (k == 0 ? 1 : -1), Math.sin(a)).m_82541_();
            Vec3 w = u.m_82537_(new Vec3(0, 1, 0)).m_82541_();
            Vec3 v = w.m_82537_(u).m_82541_();
            // Ring radii are 3.0 and 3.7, each widened by 0.6 from phase 3 on.
            double hr = 3.0 + k * 0.7 + (phase >= 3 ? 0.6 : 0);
            Vfx.ring(c, u, v, hr, hr + 0.12, 56, col, 0.7f, col, 0.7f);
        }

        // ---- attack-specific extras --------------------------------------
        if ((attack == NemesisEntity.WELL || attack == NemesisEntity.BLACKSTAR) && at < 72) {
            // k fades the effect in over the first 12 ticks and cuts it to zero once at passes
            // WELL_BURST.
            float k = Mth.m_14036_(at / 12.0f, 0f, 1f) * (at > NemesisEntity.WELL_BURST ? 0f : 1f);
            for (int i = 0; i < 5; i++) {
                // Five rings shrink from radius 16 to 0 and wrap back, offset by a fifth of a
                // cycle each. Alpha scales with rr/16, so a ring fades as it closes in.
                double rr = 16 * (1.0 - ((at * 0.035 + i * 0.2) % 1.0));
                Vfx.shockRing(c, Vfx.X, Vfx.Z, rr, 0.5, VIOLET, 0.6f * k * (float) (rr / 16));
            }
            // Vortex spiralling up from below into the form.
            Vfx.helix(c.m_82520_(0, -10, 0), c, 6.0, 3.0, -at * 0.3f, 0.3, VIOLET, 0.5f * k, 90);
            // Detonation flash on completion.
            float burst = at - NemesisEntity.WELL_BURST;
            // The burst sphere lasts 10 ticks after WELL_BURST, growing from 1.5 to 9 blocks while
            // its alpha falls from 0.7 to 0.
            if (burst >= 0 && burst < 10) {
                Vfx.sphere(c, 7.5 * (burst / 10 + 0.2), VIOLET, 0.7f * (1f - burst / 10), 2.2f, 12, 20);
            }
        }
        // The plunge trail shows only after tick 24 of SLAM, and only while the middle component
        // of m_20184_() is below −0.5.
        if (attack == NemesisEntity.SLAM && at > 24 && e.m_20184_().f_82480_ < -0.5) {
            Vfx.beam(c, c.m_82520_(0, 9, 0), 3.2, 0.4, col, 0.7f, FIRE, 0f); // plunge trail
        }
        if (attack == NemesisEntity.NOVA) {
            if (at < NemesisEntity.NOVA_BLAST) {
                // Charge-up: shells contracting around the form.
                for (int i = 0; i < 4; i++) {
                    // Four shells contract from 22 blocks to 0 a quarter-cycle apart. Their alpha
                    // follows charge, so they grow brighter as the blast nears.
                    double rr = 22 * (1.0 - ((at * 0.03 + i * 0.25) % 1.0));
                    Vfx.sphere(c, rr, WHITE, 0.12f * charge, 2.5f, 12, 20);
                }
                Vfx.glow(c, 10 + charge * 30, col, 0.4f * charge);
            } else if (at < 114) {
                // s counts ticks since the blast. The sphere grows 3.2 blocks per tick and all
                // three effects fade to zero at s = 30; for example, s = 15 gives radius 54 at
                // alpha 0.4.
                float s = at - NemesisEntity.NOVA_BLAST;
                Vfx.sphere(c, 6 + s * 3.2, WHITE, 0.8f * (1f - s / 30), 2.4f, 18, 30);
                Vfx.star(c, 60 * (1f - s / 30), WHITE, 1f - s / 30);
                Vfx.shockRing(c, Vfx.X, Vfx.Z, 4 + s * 4, 2.5, col, 0.8f * (1f - s / 30));
            }
        }

        // drawShared runs while the additive pass is still open, so telegraphs, shockwave and
        // death flare blend additively. That pass is closed right after.
        drawShared(e, world, c, col, t, pt, NemesisEntity.LASER);
        Vfx.end();
    }

    // =====================================================================
    // PARADOX — the living tesseract
    // =====================================================================

    private static void drawParadox(ParadoxEntity e, Vec3 cam, float pt) {
        float t = e.f_19797_ + pt;
        int phase = e.phase();
        Vec3 world = e.m_20318_(pt).m_82520_(0, e.m_20206_() * 0.5, 0);
        Vec3 c = world.m_82546_(cam);
        // In phase 4 the colour blends rainbow(x) into rainbow(x + 1) by the fractional part of x
        // = 0.08·t, which gives a continuous cycle. Other phases use phaseColor.
        int col = phase == 4 ? Vfx.mix(ParadoxEntity.rainbow(t * 0.08f),
                ParadoxEntity.rainbow(t * 0.08f + 1f), (t * 0.08f) % 1f) : e.phaseColor(phase);
        float dying = e.f_20919_ > 0 ? Mth.m_14036_((e.f_20919_ + pt) / CosmicBoss.DEATH_TICKS, 0f, 1f) : 0f;
        float hurt = e.f_20916_ > 0 ? Mth.m_14036_((e.f_20916_ - pt) / 10.0f, 0f, 1f) : 0f;
        int attack = e.attack();
        float at = e.attackTicks() + pt;
        // crunch ramps from 0 to 1 while CRUNCH charges, and stays 0 otherwise.
        float crunch = (attack == ParadoxEntity.CRUNCH && at < ParadoxEntity.CRUNCH_BLAST) ? at / ParadoxEntity.CRUNCH_BLAST : 0f;

        Vec3 light = StrikeData.SUN;

        // Pass 1 — a ring of rainbow glass shards around a dark heart.
        Vfx.beginAlpha(true, true);
        // Twelve shards in phase 4 and eight otherwise, spread evenly around the ring.
        int shards = phase == 4 ? 12 : 8;
        for (int i = 0; i < shards; i++) {
            double a = i * Math.PI * 2 / shards + t * (0.012 + 0.006 * phase);
            // Ring radius is 5.4 ± 0.5, plus 0.8 from phase 3. Dying pushes shards out by up to
            // 18, and crunch pulls them in by up to 2.5.
            double rr = 5.4 + 0.5 * Math.sin(t * 0.07 + i) + (phase >= 3 ? 0.8 : 0)
                    + dying * dying * 18.0f - crunch * 2.5;
            Vec3 p = c.m_82520_(Math.cos(a) * rr, Math.sin(a * 2 + t * 0.05) * 1.4, Math.sin(a) * rr);
            Quaternionf q = new Quaternionf().rotationY((float) -a).rotateX((float) (t * 0.03 + i));
            // Shard colours cycle through RAINBOW by index, so adjacent shards differ. The 0.85
            // alpha keeps them slightly see-through.
            Vfx.box(p, q, 0.55, 0.85, 0.06, ParadoxEntity.RAINBOW[i % ParadoxEntity.RAINBOW.length], 0.85f, light);
        }
        Vfx.sphere(c, 0.95 + crunch * 0.6, 0x020005, 1.0f, 0f, 12, 18); // dark heart
        Vfx.end();

        // Pass 2 — energy: the tesseract (16 vertices) and its edges.
        Vfx.beginAdditive(true);
        // Size of the inner tesseract: 2.4 with slow breathing, growing with crunch and
        // quadratically with dying.
        double scale = 2.4 + 0.15 * Math.sin(t * 0.1) + crunch * 1.4 + dying * dying * 8.0f;
        // Rotations in 4D (angles evolve at different rates).
        double a1 = t * 0.021 * (phase >= 4 ? 1.8 : 1.0);
        double a2 = t * 0.013 + phase * 0.4;
        double a3 = t * 0.017;
        Vec3[] pts = new Vec3[16];
        for (int i = 0; i < 16; i++) {
            // Bits 0 to 3 of i choose ±1 for each of the four coordinates, so the 16 values of i
            // are exactly the 16 corners of the 4D cube.
            double x = (i & 1) != 0 ? 1 : -1, y = (i & 2) != 0 ? 1 : -1;
            double z = (i & 4) != 0 ? 1 : -1, w = (i & 8) != 0 ? 1 : -1;
            // rotate in the xw, yw and xz planes
            double x1 = x * Math.cos(a1) - w * Math.sin(a1);
            double w1 = x * Math.sin(a1) + w * Math.cos(a1);
            double y1 = y * Math.cos(a2) - w1 * Math.sin(a2);
            double w2 = y * Math.sin(a2) + w1 * Math.cos(a2);
            double x2 = x1 * Math.cos(a3) - z * Math.sin(a3);
            double z2 = x1 * Math.sin(a3) + z * Math.cos(a3);
            // Points with larger w2 are pushed outward. Only x, y and w feed w2, so |w2| ≤ √3 and
            // the divisor stays between about 1.47 and 4.93, never zero. For example, w2 = 0 gives
            // 0.6875, w2 = 1 gives 1.0, and w2 = −1 gives about 0.52.
            double persp = 2.2 / (3.2 - w2); // perspective projection from 4D to 3D
            pts[i] = c.m_82549_(new Vec3(x2, y1, z2).m_82490_(persp * scale));
        }
        // Edges are pushed towards white by the larger of hurt scaled by 0.6, or dying. fade dims
        // the whole figure by up to 60% as it dies.
        int edgeCol = Vfx.mix(col, WHITE, Math.max(hurt * 0.6f, dying));
        float fade = 1f - dying * 0.6f;
        for (int i = 0; i < 16; i++) {
            for (int j = i + 1; j < 16; j++) {
                int diff = i ^ j;
                // With j > i, diff is non-zero; diff & (diff − 1) clears its lowest bit and is
                // zero only for a power of two. For example, 5 and 7 differ by 2, which is an
                // edge, while 5 and 6 differ by 3 and are skipped. That leaves 32 edges, four per
                // vertex.
                if ((diff & (diff - 1)) != 0) continue; // exactly one differing bit = an edge
                // Each edge is drawn twice: a wide faint beam for the halo, then a thin bright one
                // for the line.
                Vfx.beam(pts[i], pts[j], 0.40, 0.40, col, 0.30f * fade, col, 0.30f * fade);
                Vfx.beam(pts[i], pts[j], 0.12, 0.12, edgeCol, 0.95f * fade, edgeCol, 0.95f * fade);
            }
            Vfx.star(pts[i], 0.45, WHITE, 0.9f * fade); // the sixteen vertices
        }
        // A larger, more slowly turning outer tesseract.
        double big = 6.5 + dying * dying * 14.0f;
        // The outer figure turns more slowly and, for the first two angles, in the opposite sense.
        // It uses the xw, zw and xy planes, so its motion does not mirror the inner one.
        double b1 = -t * 0.008, b2 = t * 0.006 + 1.3, b3 = -t * 0.005;
        Vec3[] outer = new Vec3[16];
        for (int i = 0; i < 16; i++) {
            double x = (i & 1) != 0 ? 1 : -1, y = (i & 2) != 0 ? 1 : -1;
            double z = (i & 4) != 0 ? 1 : -1, w = (i & 8) != 0 ? 1 : -1;
            double x1 = x * Math.cos(b1) - w * Math.sin(b1);
            double w1 = x * Math.sin(b1) + w * Math.cos(b1);
            double z1 = z * Math.cos(b2) - w1 * Math.sin(b2);
            double w2 = z * Math.sin(b2) + w1 * Math.cos(b2);
            double x2 = x1 * Math.cos(b3) - y * Math.sin(b3);
            double y2 = x1 * Math.sin(b3) + y * Math.cos(b3);
            // Same projection as the inner figure. Here z1 and y2 carry the rotated coordinates,
            // and big scales the result.
            outer[i] = c.m_82549_(new Vec3(x2, y2, z1).m_82490_((2.2 / (3.2 - w2)) * big));
        }
        for (int i = 0; i < 16; i++) {
            for (int j = i + 1; j < 16; j++) {
                int diff = i ^ j;
                if ((diff & (diff - 1)) != 0) continue;
                Vfx.beam(outer[i], outer[j], 0.08, 0.08, col, 0.35f * fade, col, 0.35f * fade);
            }
            Vfx.glow(outer[i], 0.5, WHITE, 0.4f * fade);
        }
        // Chaos arcs — seeded forked lightning, re-rolled every five ticks.
        for (int k = 0; k < 2 + phase; k++) {
            // The seed stays the same for five ticks, then jumps, so each arc holds its shape
            // before re-rolling. Adding m_19879_() keeps two bosses from drawing the same arcs.
            long seed = ((long) Math.floor(t / 5f)) * 31 + k * 7 + e.m_19879_();
            // seed % 628 over 100 gives an angle from 0 to 6.27 rad, about one full turn. The
            // middle component comes from a different digit slice and lands between −0.5 and 0.49.
            double ca = (seed % 628) / 100.0;
            double cy = ((seed / 7) % 100) / 100.0 - 0.5;
            Vec3 dir = new Vec3(Math.cos(ca), cy, Math.sin(ca)).m_82541_();
            // life falls from 1 to 0 across each five-tick window, so an arc fades out just before
            // it is re-rolled.
            float life = 1f - (t % 5f) / 5f;
            // The colour index adds the RAINBOW length before the final modulo, which keeps it
            // non-negative even when the seed, and so seed % length, is negative.
            Vfx.lightning(c.m_82549_(dir.m_82490_(4.0)), c.m_82549_(dir.m_82490_(12.0 + 4 * Math.sin(seed))),
                    seed, 1.2, 0.12, ParadoxEntity.RAINBOW[(int) (seed % ParadoxEntity.RAINBOW.length + ParadoxEntity.RAINBOW.length) % ParadoxEntity.RAINBOW.length], 0.8f * life, 2);
        }
        // Both bosses share the same ground sigil.
        groundAura(e, c, cam, col, t);
        // Inner ring facing the camera.
        Vec3 view = c.m_82556_() < 1e-4 ? new Vec3(0, 0, 1) : c.m_82541_();
        // u and w2 both lie at right angles to the line of sight, so the ring always faces the
        // viewer.
        Vec3 u = perp(view), w2 = view.m_82537_(u).m_82541_();
        Vfx.ring(c, u, w2, 1.0 + crunch * 0.6, 1.5 + crunch * 0.6, 40, col, 1.0f, WHITE, 0.6f);
        Vfx.glow(c, 7.0f + crunch * 10, col, 0.25f + 0.35f * crunch);
        // A slowly turning, wavy halo of motes around the figure.
        for (int k = 0; k < 24; k++) {
            // Twenty-four motes on a 7.5-block circle turn slowly backwards with a three-lobed
            // vertical wave, alternating the boss colour and white.
            double a = k * Math.PI * 2 / 24 - t * 0.01;
            Vfx.glow(c.m_82520_(Math.cos(a) * 7.5, 0.6 * Math.sin(a * 3 + t * 0.04), Math.sin(a) * 7.5),
                    0.45, k % 2 == 0 ? col : WHITE, 0.7f);
        }

        // ---- attack-specific extras --------------------------------------
        if (attack == ParadoxEntity.BLINK) { // blink — flash at each hop
            // hop counts ticks since the last hop. The flash shrinks from size 14 to 0 over the
            // first 4 ticks of each hop.
            float hop = at % ParadoxEntity.BLINK_HOP;
            if (hop < 4) Vfx.star(c, 14 * (1 - hop / 4), col, 1 - hop / 4);
        }
        if (attack == ParadoxEntity.GRAVITY && at > 8 && at < 60) {
            // Rings rising from below through the figure.
            for (int i = 0; i < 4; i++) {
                // Four rings rise 0.4 blocks per tick from 10 below to 6 above the centre,
                // wrapping every 16 blocks and spaced 4 apart.
                double y = -10 + ((at * 0.4 + i * 4) % 16);
                Vfx.shockRing(c.m_82520_(0, y, 0), Vfx.X, Vfx.Z, 10, 0.4, col, 0.5f);
            }
        }
        if (attack == ParadoxEntity.CRUNCH) {
            if (at < ParadoxEntity.CRUNCH_BLAST) {
                // Charge-up: contracting shells and a warning ring below.
                for (int i = 0; i < 4; i++) {
                    // Four shells contract from 26 blocks, a quarter-cycle apart. The red ring 6
                    // blocks below marks CRUNCH_RADIUS and brightens with the charge.
                    double rr = 26 * (1.0 - ((at * 0.03 + i * 0.25) % 1.0));
                    Vfx.sphere(c, rr, WHITE, 0.10f * crunch, 2.5f, 12, 20);
                }
                Vfx.shockRing(c.m_82520_(0, -6, 0), Vfx.X, Vfx.Z, ParadoxEntity.CRUNCH_RADIUS, 0.8, RED, 0.6f * crunch);
            } else if (at < 120) {
                // s counts ticks after the blast. The sphere grows 1.2 per tick and everything
                // fades to zero at s = 30.
                float s = at - ParadoxEntity.CRUNCH_BLAST;
                Vfx.sphere(c, 4 + s * 1.2, WHITE, 0.85f * (1f - s / 30), 2.4f, 18, 30);
                Vfx.star(c, 70 * (1f - s / 30), WHITE, 1f - s / 30);
                Vfx.shockRing(c, Vfx.X, Vfx.Z, 4 + s * 3.5, 2.5, col, 0.8f * (1f - s / 30));
            }
        }

        drawShared(e, world, c, col, t, pt, ParadoxEntity.LASER);
        Vfx.end();
    }

    // =====================================================================
    // BOLTS, PROJECTILES, HAZARDS
    // =====================================================================

    private static void drawBolt(StarboltEntity b, Vec3 cam, float pt) {
        // The bolt is placed at its interpolated position, but the trail uses the raw m_20184_()
        // vector without pt.
        Vec3 p = b.m_20318_(pt).m_82546_(cam);
        Vec3 v = b.m_20184_();
        int col = b.color();
        Vfx.beginAdditive(true);
        Vfx.glow(p, 1.8, col, 0.6f);
        Vfx.star(p, 0.9, WHITE, 1.0f);
        // The trail points 5 blocks opposite the motion, tapering from 0.6 to 0.05 and fading to
        // zero alpha. It is skipped when the motion is too small to normalise.
        if (v.m_82556_() > 1e-6) {
            Vfx.beam(p, p.m_82546_(v.m_82541_().m_82490_(5.0)), 0.6, 0.05, col, 0.7f, col, 0f);
        }
        Vfx.end();
    }

    private static void drawShot(CosmicProjectile s, Vec3 cam, float pt) {
        Vec3 p = s.m_20318_(pt).m_82546_(cam);
        Vec3 v = s.m_20184_();
        float t = s.f_19797_ + pt;
        switch (s.kind()) {
            case CosmicProjectile.SLASH -> { // crescent blade
                // With no usable motion the blade has no facing. break leaves the switch before
                // any pass is opened, so nothing needs closing.
                if (v.m_82556_() < 1e-6) break;
                // fwd, side and up form a right-angled frame around the flight direction, built
                // with perp, which gives a horizontal side.
                Vec3 fwd = v.m_82541_(), side = perp(fwd), up = side.m_82537_(fwd).m_82541_();
                // The blade plane leans between side (0.85) and up (0.5), normalised.
                Vec3 tilt = side.m_82490_(0.85).m_82549_(up.m_82490_(0.5)).m_82541_();
                Vfx.beginAdditive(true);
                Vec3 prev = null;
                for (int k = 0; k <= 12; k++) { // crescent arc, not a full ring
                    double a = -1.25 + 2.5 * k / 12;
                    // The thirteen samples sweep a from −1.25 to 1.25 rad. At a = 0 the point is
                    // the projectile itself. At the tips, sin(1.25) ≈ 0.949 gives about 2.47
                    // blocks sideways and (1 − cos 1.25) ≈ 0.685 gives about 1.1 blocks behind,
                    // which curves the crescent back.
                    Vec3 q = p.m_82549_(tilt.m_82490_(Math.sin(a) * 2.6)).m_82546_(fwd.m_82490_((1 - Math.cos(a)) * 1.6));
                    if (prev != null) {
                        // Width follows cos(a) of the current sample, so segments narrow from 0.55
                        // at the middle to about 0.17 at the tips.
                        double wd = 0.55 * Math.cos(a);
                        Vfx.beam(prev, q, wd * 2.4, wd * 2.4, CYAN, 0.45f, CYAN, 0.45f);
                        Vfx.beam(prev, q, wd, wd, WHITE, 1.0f, WHITE, 1.0f);
                    }
                    prev = q;
                }
                Vfx.glow(p, 2.6, CYAN, 0.35f);
                Vfx.end();
            }
            case CosmicProjectile.SINGULARITY -> { // micro black hole — grows as it collapses, then flashes
                // collapseStart() below zero means the collapse has not begun.
                int start = s.collapseStart();
                // Collapse progress from 0 to 1 over 22 ticks. It stays 0 before the collapse starts.
                float collapse = start >= 0 ? Mth.m_14036_((t - start) / CosmicProjectile.COLLAPSE_TICKS, 0f, 1f) : 0f;
                // done becomes true strictly after COLLAPSE_TICKS have passed since the start.
                // From then on only the flash is drawn, and the solid pass below stays empty.
                boolean done = start >= 0 && t - start > CosmicProjectile.COLLAPSE_TICKS;
                Vfx.beginAlpha(true, true);
                // The dark sphere grows from 0.55 to 2.15 blocks as collapse goes from 0 to 1.
                if (!done) Vfx.sphere(p, 0.55 + collapse * 1.6, 0x020005, 1.0f, 0f, 10, 16);
                Vfx.end();
                Vfx.beginAdditive(true);
                if (!done) {
                    Vfx.ring(p, Vfx.X, Vfx.Z, 0.8 + collapse * 2.0f, 1.4 + collapse * 3.2, 32, VIOLET, 0.9f, WHITE, 0f);
                    Vfx.glow(p, 2.5 + collapse * 4.0f, VIOLET, 0.45f);
                    if (start >= 0) {
                        // Four bands contract from 11 blocks, a quarter-cycle apart, while
                        // collapsing.
                        for (int i = 0; i < 4; i++) { // collapsing bands
                            double rr = 11 * (1.0 - ((t * 0.06 + i * 0.25) % 1.0));
                            Vfx.shockRing(p, Vfx.X, Vfx.Z, rr, 0.35, VIOLET, 0.5f);
                        }
                    } else if (v.m_82556_() > 1e-6) {
                        Vfx.beam(p, p.m_82546_(v.m_82541_().m_82490_(3.0)), 0.8, 0.05, VIOLET, 0.6f, VIOLET, 0f);
                    }
                } else {
                    // since counts ticks after the collapse ended. The flash sphere grows 1.3 per
                    // tick and its alpha reaches zero at since = 7.
                    float since = t - start - CosmicProjectile.COLLAPSE_TICKS;
                    Vfx.sphere(p, 2 + since * 1.3, WHITE, 0.8f * (1f - since / 7), 2.2f, 12, 20);
                    Vfx.star(p, 14 * (1f - since / 7), WHITE, 1f);
                }
                Vfx.end();
            }
            default -> { // ember with a fiery trail
                // Any other kind falls here and is drawn as an ember with two trails: a 4-block
                // outer one and a 2-block hot core.
                Vfx.beginAdditive(true);
                Vfx.glow(p, 1.4, 0xFF9A3A, 0.6f);
                Vfx.star(p, 0.7, WHITE, 1.0f);
                if (v.m_82556_() > 1e-6) {
                    Vfx.beam(p, p.m_82546_(v.m_82541_().m_82490_(4.0)), 0.5, 0.05, 0xFF9A3A, 0.8f, 0xFF4A1A, 0f);
                    Vfx.beam(p, p.m_82546_(v.m_82541_().m_82490_(2.0)), 0.2, 0.02, HOT, 1.0f, HOT, 0f);
                }
                Vfx.end();
            }
        }
    }

    private static void drawHazard(NemesisHazard h, Vec3 cam, float pt) {
        float t = h.f_19797_ + pt;
        // Hazards use m_20182_() without pt blending, unlike the bosses' m_20318_(pt). One
        // additive pass covers every hazard type, including the ritual helpers.
        Vec3 p = h.m_20182_().m_82546_(cam);
        Vfx.beginAdditive(true);
        switch (h.type()) {
            case NemesisHazard.METEOR -> { // meteor: warning circle, falling stone, impact
                int warn = h.warn();
                float r = h.radius();
                if (t < warn) {
                    // u runs from 0 to 1 across the warning, driving both the shrinking ring and
                    // the filling disc.
                    float u = t / warn;
                    // The blink frequency rises from 0.6 to 1.6 as u goes from 0 to 1, so the
                    // flashing quickens towards impact.
                    float blink = 0.55f + 0.45f * Mth.m_14031_(t * (0.6f + u)); // accelerating blink
                    // The warning ring shrinks from 1.15·r to r, while the disc beneath fills from
                    // the centre out to r·u.
                    Vfx.shockRing(p.m_82520_(0, 0.12, 0), r * (1.15 - 0.15 * u), 0.22, RED, 0.9f * blink);
                    Vfx.ring(p.m_82520_(0, 0.1, 0), Vfx.X, Vfx.Z, 0, r * u, 32, RED, 0.22f, RED, 0.3f);
                    // fall is negative until METEOR_FALL ticks before warn, then runs from 0 to 1
                    // at warn.
                    float fall = (t - (warn - NemesisHazard.METEOR_FALL)) / NemesisHazard.METEOR_FALL; // the stone descends in the last 14 ticks
                    if (fall > 0) {
                        Vec3 from = new Vec3(0.35, 1, 0.2).m_82541_();
                        // The stone's distance is 48·(1 − fall²), so it speeds up as it falls; for
                        // example, fall = 0.5 gives 36 blocks. It comes in along a fixed slanted
                        // direction.
                        Vec3 m = p.m_82549_(from.m_82490_(48 * (1 - fall * fall)));
                        Vfx.beam(m, m.m_82549_(from.m_82490_(10)), 1.6, 0.2, FIRE, 0.7f, FIRE, 0f);
                        Vfx.star(m, 2.4, HOT, 1.0f);
                        Vfx.glow(m, 4.0, FIRE, 0.6f);
                    }
                } else {
                    float s = t - warn;
                    // The impact plays over 10 ticks. The sphere grows from 0.48·r to 2.08·r and
                    // the ring from 0 to 2.4·r, both fading to zero alpha.
                    float u = Mth.m_14036_(s / 10.0f, 0f, 1f);
                    Vfx.sphere(p.m_82520_(0, 0.5, 0), r * 1.6 * (0.3 + u), HOT, 0.8f * (1f - u), -1.2f, 10, 16);
                    Vfx.shockRing(p.m_82520_(0, 0.2, 0), r * 2.4 * u, 0.6, FIRE, 0.8f * (1f - u));
                }
            }
            case NemesisHazard.SHOCKWAVE -> { // expanding shockwave
                float rr = NemesisHazard.shockRadius(t);
                // k falls from 1 to 0 as the front grows to radius(); nothing is drawn once the
                // front reaches it.
                float k = 1.0f - Mth.m_14036_(rr / h.radius(), 0f, 1f);
                if (k > 0) {
                    Vfx.shockRing(p.m_82520_(0, 0.3, 0), rr, 1.4, VIOLET, 0.9f * k);
                    Vfx.shockRing(p.m_82520_(0, 1.2, 0), rr, 0.4, WHITE, 0.6f * k);
                    // Forty short vertical beams, 9° apart, stand on the front and fade towards
                    // their tops.
                    for (int i = 0; i < 40; i++) { // a soft curtain rising along the front
                        double a = i * Math.PI * 2 / 40;
                        Vec3 q = p.m_82520_(Math.cos(a) * rr, 0, Math.sin(a) * rr);
                        Vfx.beam(q, q.m_82520_(0, 1.3, 0), 0.5, 0.1, VIOLET, 0.6f * k, VIOLET, 0f);
                    }
                }
            }
            case NemesisHazard.RITUAL -> drawRitual(p, t);
            case NemesisHazard.RIFT -> { // rift: an opening tear that fires a beam after the warning
                int warn = h.warn();
                Vec3 dir = h.aim();
                // u and w span the plane at right angles to the aim, so the tear's rings face
                // along the beam.
                Vec3 u = perp(dir), w = dir.m_82537_(u).m_82541_();
                // open ramps from 0 to 1 over the first 8 ticks, and back to 0 over the 8 ticks
                // after warn + RIFT_FIRE. For example, t = 4 gives 0.5.
                float open = Mth.m_14036_(t / 8f, 0f, 1f) * (1f - Mth.m_14036_((t - warn - NemesisHazard.RIFT_FIRE) / 8f, 0f, 1f));
                double r = h.radius() * open;
                int col = ParadoxEntity.rainbow(t * 0.2f);
                Vfx.ring(p, u, w, r * 0.8, r, 40, CYAN, 0.9f, WHITE, 0.9f);
                Vfx.ring(p, u, w, 0, r * 0.8, 40, col, 0.35f, 0x0A0418, 0.1f); // tear's maw
                Vfx.glow(p, r * 2.0, CYAN, 0.35f * open);
                // riftEnd() is in world coordinates, so cam is subtracted to match p.
                Vec3 end = h.riftEnd().m_82546_(cam);
                // A pulsing red aim line shows until warn, the beam fires for RIFT_FIRE ticks, and
                // after that only the closing tear remains.
                if (t < warn) {
                    float aim = 0.25f + 0.3f * Mth.m_14031_(t * 1.4f); // aim line
                    Vfx.beam(p, end, 0.12, 0.12, RED, aim, RED, aim);
                } else if (t < warn + NemesisHazard.RIFT_FIRE) {
                    Vfx.beam(p, end, 2.2, 2.6, CYAN, 0.45f, CYAN, 0.45f);
                    Vfx.beam(p, end, 0.6, 0.7, WHITE, 1.0f, WHITE, 1.0f);
                    Vfx.star(end, 3.0, WHITE, 1.0f);
                }
            }
            case NemesisHazard.GEYSER -> { // ground eruption: warning circle, then a fire pillar
                int warn = h.warn();
                float r = h.radius();
                if (t < warn) {
                    // Like the meteor warning: the ring shrinks from 1.2·r to r and the disc
                    // fills, with the blink speeding up as u rises.
                    float u = t / warn;
                    float blink = 0.5f + 0.5f * Mth.m_14031_(t * (0.7f + u));
                    Vfx.shockRing(p.m_82520_(0, 0.12, 0), r * (1.2 - 0.2 * u), 0.2, 0xFF8A2A, 0.9f * blink);
                    Vfx.ring(p.m_82520_(0, 0.1, 0), Vfx.X, Vfx.Z, 0, r * u, 28, FIRE, 0.25f, FIRE, 0.35f);
                } else if (t < warn + NemesisHazard.GEYSER_BURN) {
                    float s = (t - warn) / NemesisHazard.GEYSER_BURN; // the pillar shoots up, then fades
                    // The pillar reaches full rise at s = 0.2, where 12·1·0.92 gives 11.04, then
                    // sinks to 7.2 at s = 1 while its alpha fades.
                    double hgt = 12f * Math.min(1f, s * 5f) * (1.0 - s * 0.4);
                    Vfx.beam(p, p.m_82520_(0, hgt, 0), r * 1.4, r * 0.5, FIRE, 0.7f * (1f - s), 0xFF3A10, 0f);
                    Vfx.beam(p, p.m_82520_(0, hgt * 0.8, 0), r * 0.6, r * 0.2, HOT, 1.0f - s, FIRE, 0f);
                    Vfx.star(p.m_82520_(0, 0.5, 0), r * 2f * (1f - s), HOT, 1f - s);
                }
            }
            // The hazard's m_19879_() seeds the crack layout, so two rituals crack the sky
            // differently.
            case NemesisHazard.PARADOX_RITUAL -> drawParadoxRitual(p, t, h.m_19879_());
            default -> {}
        }
        Vfx.end();
    }

    /** Nemesis ritual: a sky pillar charges, then a burning lance falls and strikes at tick 110. */
    private static void drawRitual(Vec3 p, float t) {
        int impact = NemesisHazard.RITUAL_IMPACT;
        // in ramps every effect in over the first 30 ticks.
        float in = Mth.m_14036_(t / 30f, 0f, 1f);
        if (t < impact) {
            // pillar of violet energy
            Vfx.beam(p, p.m_82520_(0, 300, 0), 2.5 + 2 * in, 8.0, VIOLET, 0.35f * in, VIOLET, 0f);
            Vfx.beam(p, p.m_82520_(0, 300, 0), 0.6, 2.0, WHITE, 0.5f * in, VIOLET, 0f);
            for (int i = 0; i < 4; i++) { // converging rings tighten toward the mark
                // Four rings contract from 14 blocks onto the mark, a quarter-cycle apart.
                double rr = 14 * (1.0 - ((t * 0.02 + i * 0.25) % 1.0));
                Vfx.shockRing(p.m_82520_(0, 0.15, 0), rr, 0.35, VIOLET, 0.7f * in);
            }
            Vfx.helix(p, p.m_82520_(0, 30, 0), 4.0, 4.0, t * 0.15f, 0.25, VIOLET, 0.6f * in, 100);
            // the lance falls during the last 40 ticks
            float fall = (t - (impact - 40)) / 40f;
            if (fall > 0) {
                Vec3 from = new Vec3(-0.3, 1, 0.25).m_82541_();
                // The lance comes down a fixed slant from 420·(1 − fall²) blocks, speeding up as
                // it falls; for example, fall = 0.5 gives 315.
                Vec3 m = p.m_82549_(from.m_82490_(420 * (1 - fall * fall)));
                Vfx.beam(m, m.m_82549_(from.m_82490_(60)), 8.0, 1.0, FIRE, 0.7f, FIRE, 0f);
                Vfx.glow(m, 14.0, NemesisEntity.PHASE_COLOR[0], 0.7f);
                Vfx.star(m, 8.0, WHITE, 1.0f);
            }
        } else {
            // At and after impact, only the flash is drawn, timed from the impact tick.
            impactFlash(p, t - impact, NemesisEntity.PHASE_COLOR[0]);
        }
    }

    /** Paradox ritual: the sky cracks, mirror panels open around the mark, then the impact. */
    private static void drawParadoxRitual(Vec3 p, float t, int seed) {
        int impact = NemesisHazard.RITUAL_IMPACT;
        float in = Mth.m_14036_(t / 30f, 0f, 1f);
        if (t < impact) {
            Vec3 sky = p.m_82520_(0, 120, 0);
            // The crack count grows from 2 to 12 with in and is truncated; in = 0.5 gives 7.
            int cracks = (int) (2 + 10 * in);
            for (int i = 0; i < cracks; i++) { // the sky breaks like black glass
                double a = i * 2.4 + seed;
                // Crack angles step 2.4 rad from a per-hazard offset. Crack ends spread 40 to 100
                // blocks out and 20 to 50 below the sky point as in rises.
                Vec3 end = sky.m_82520_(Math.cos(a) * (40 + 60 * in), -20 - 30 * Math.sin(a * 1.7), Math.sin(a) * (40 + 60 * in));
                // The lightning seed changes every 4 ticks, so cracks flicker into new shapes
                // while keeping their end points.
                Vfx.lightning(sky, end, seed * 31L + i * 7L + (long) (t / 4f), 6.0, 0.8,
                        ParadoxEntity.RAINBOW[i % ParadoxEntity.RAINBOW.length], 0.8f * in, 2);
            }
            Vfx.star(sky, 20f * in, WHITE, in);
            Vfx.beam(p, sky, 2 + 3f * in, 6.0, CYAN, 0.3f * in, CYAN, 0.1f);
            // kaleidoscope mirror panels opening one after another
            for (int i = 0; i < 6; i++) {
                double a = i * Math.PI / 3 + t * 0.01;
                Vec3 at = p.m_82520_(Math.cos(a) * 12, 4, Math.sin(a) * 12);
                Vec3 face = new Vec3(Math.cos(a), 0, Math.sin(a));
                Vec3 u = perp(face), w = face.m_82537_(u).m_82541_();
                // Panel i starts opening at tick 12·i and is fully open 20 ticks later, so panel 5
                // starts at 60 and finishes at 80. Their connecting beams brighten with the same
                // ratio.
                double r = 2.6 * Mth.m_14036_((t - i * 12f) / 20f, 0f, 1f);
                // RAINBOW is indexed directly by 0 to 5 here, so it needs at least six entries.
                Vfx.ring(at, u, w, r * 0.8, r, 32, ParadoxEntity.RAINBOW[i], 0.9f, WHITE, 0.6f);
                Vfx.beam(at, p.m_82520_(0, 2, 0), 0.3, 0.3, ParadoxEntity.RAINBOW[i], 0.5f * (float) (r / 2.6), WHITE, 0.3f);
            }
            for (int i = 0; i < 4; i++) { // converging folds tightening on the mark
                // Four cyan rings contract from 16 blocks onto the mark.
                double rr = 16 * (1.0 - ((t * 0.025 + i * 0.25) % 1.0));
                Vfx.shockRing(p.m_82520_(0, 0.15, 0), rr, 0.35, CYAN, 0.7f * in);
            }
        } else {
            impactFlash(p, t - impact, CYAN);
        }
    }

    private static void impactFlash(Vec3 p, float s, int col) {
        // u runs from 0 to 1 over 14 ticks, growing the sphere from 2.8 to 16.8 blocks and the
        // ring to 22 while both fade out.
        float u = Mth.m_14036_(s / 14f, 0f, 1f);
        Vfx.sphere(p.m_82520_(0, 1, 0), 14.0 * (0.2 + u), HOT, 0.9f * (1f - u), 2.2f, 14, 24);
        Vfx.shockRing(p.m_82520_(0, 0.3, 0), 22f * u, 1.5, FIRE, 0.9f * (1f - u));
        Vfx.star(p.m_82520_(0, 2, 0), 40f * (1f - u), WHITE, 1f - u);
        // The coloured glow stays at full alpha for 20 ticks after impact, then fades to zero at
        // tick 40.
        Vfx.glow(p, 6.0, col, 0.6f * Mth.m_14036_(1f - (s - 20f) / 20f, 0f, 1f));
    }

    // =====================================================================
    // CLIENT TICK: particles + shakes
    // =====================================================================

    private static final Map<Entity, int[]> EVENTS = new WeakHashMap<>();

    /**
     * Runs once per client tick, spawning particles, shakes and cinematics for boss-related
     * entities within 160 blocks.
     */
    public static void tick() {
        Minecraft mc = Minecraft.m_91087_();
        // Does nothing without a level, without f_91074_, or while m_91104_() is true.
        if (mc.f_91073_ == null || mc.f_91074_ == null || mc.m_91104_()) return;
        Vec3 cam = mc.f_91063_.m_109153_().m_90583_();
        for (Entity e : nearby(cam, 160.0)) {
            // d is the true distance, passed to Shake and used for the cinematic range checks.
            double d = e.m_20182_().m_82554_(cam);
            if (e instanceof CosmicBoss n) {
                // Idle motes around the core.
                Vec3 c = n.core();
                // Paradox motes cycle rainbow colours with its tick counter; Nemesis uses its
                // phase colour.
                int col = n instanceof ParadoxEntity ? ParadoxEntity.rainbow(n.f_19797_ * 0.3f) : n.phaseColor(n.phase());
                if (n.f_19797_ % 2 == 0) {
                    // Three draws from the level's f_46441_, normalised to length 0.15. The spark
                    // starts at 15 times that offset, 2.25 blocks from the core, and travels
                    // outward. This runs on every second tick.
                    Vec3 v = new Vec3(mc.f_91073_.f_46441_.m_188583_(), mc.f_91073_.f_46441_.m_188583_(),
                            mc.f_91073_.f_46441_.m_188583_()).m_82541_().m_82490_(0.15);
                    Debris.spark(c.m_82549_(v.m_82490_(15)), v, col, 0.25f, 30, 0f);
                }
                int at = n.attackTicks();
                // The laser constant is chosen per boss type, matching what render passes to
                // drawShared.
                int laser = n instanceof ParadoxEntity ? ParadoxEntity.LASER : NemesisEntity.LASER;
                // Sparks and smoke fill only the firing window from LASER_START to LASER_END, one
                // set per beam end each tick.
                if (n.attack() == laser && at >= CosmicBoss.LASER_START && at < CosmicBoss.LASER_END) {
                    for (int b = 0; b < n.beamCount(); b++) {
                        Vec3 end = n.beamEnd(c, n.beam(b));
                        Debris.spark(end, new Vec3(mc.f_91073_.f_46441_.m_188583_() * 0.2, 0.3,
                                mc.f_91073_.f_46441_.m_188583_() * 0.2), HOT, 0.35f, 20, 0.04f);
                        Smoke.trail(end, 1.2f, 0x2A2626, 0.8f);
                    }
                }
                if (n instanceof NemesisEntity) {
                    // Engulf — debris from the ground below swirls up into the boss.
                    if ((n.attack() == NemesisEntity.WELL || n.attack() == NemesisEntity.BLACKSTAR)
                            && at >= NemesisEntity.WELL_START && at < NemesisEntity.WELL_BURST && n.f_19797_ % 3 == 0) {
                        double gy = mc.f_91073_.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                                Mth.m_14107_(c.f_82479_), Mth.m_14107_(c.f_82481_));
                        // Every third tick during the engulf window, debris is drawn up into the
                        // core from a 14-block area of ground under it.
                        Debris.swirlInto(mc.f_91073_, new Vec3(c.f_82479_, gy, c.f_82481_), 14.0, c, 0.5f, 3);
                    }
                    // Charged blast detonating.
                    if (n.attack() == NemesisEntity.NOVA && at >= NemesisEntity.NOVA_BLAST && at < 88) {
                        // The blast shake is tied to once slot 1, so it fires at most once per 8
                        // ticks in this window instead of every tick.
                        once(n, 1, () -> Shake.addAt(d, 1.3f, 90));
                    }
                } else {
                    // Debris lifted from the ground into the boss while it charges.
                    if (n.attack() == ParadoxEntity.CRUNCH && at > 10 && at < 90 && n.f_19797_ % 3 == 0) {
                        double gy = mc.f_91073_.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                                Mth.m_14107_(c.f_82479_), Mth.m_14107_(c.f_82481_));
                        // Paradox's lift uses a wider 20-block area and a count of 4 compared with
                        // Nemesis's 3, between ticks 10 and 90 of CRUNCH.
                        Debris.swirlInto(mc.f_91073_, new Vec3(c.f_82479_, gy, c.f_82481_), 20.0, c, 0.5f, 4);
                    }
                    if (n.attack() == ParadoxEntity.CRUNCH && at >= ParadoxEntity.CRUNCH_BLAST && at < 94) {
                        once(n, 1, () -> Shake.addAt(d, 1.5f, 100));
                    }
                }
                // Transition detonation + death.
                if (n.transition() >= 96) {
                    // While transition() stays at 96 or more, the shake and, within 64 blocks, the
                    // phase cinematic each fire through their own slot, so they never repeat more
                    // often than every 8 ticks.
                    once(n, 2, () -> Shake.addAt(d, 0.9f, 60));
                    if (d < 64.0) once(n, 4, () -> BossCinematic.phaseChange(n));
                }
                // The death cinematic triggers in the first four ticks of f_20919_ and only within
                // 72 blocks.
                if (n.f_20919_ >= 1 && n.f_20919_ <= 4 && d < 72.0) once(n, 5, () -> BossCinematic.death(n));
                // From f_20919_ 148 on, the heavy shake re-arms every 8 ticks for as long as the
                // condition holds.
                if (n.f_20919_ >= 148) {
                    once(n, 3, () -> Shake.addAt(d, 1.4f, 80));
                }
            } else if (e instanceof NemesisHazard h) {
                int type = h.type();
                // Ritual intro cinematic (once per cast).
                if ((type == NemesisHazard.RITUAL || type == NemesisHazard.PARADOX_RITUAL)
                        && h.f_19797_ <= 4 && d < 80.0) {
                    // The intro uses slot 4 on the hazard entity itself, so it never clashes with
                    // a boss using slot 4 for its phase change.
                    once(h, 4, () -> BossCinematic.intro(h));
                }
                // Shakes and debris trigger on the exact warning tick, matching the moment render
                // switches to the impact effects.
                if (type == NemesisHazard.METEOR && h.f_19797_ == h.warn()) {
                    Shake.addAt(d, 0.45f, 40);
                    Debris.burst(mc.f_91073_, h.m_20182_(), h.radius(), 30, 0.7, 0.4f);
                }
                if (type == NemesisHazard.GEYSER && h.f_19797_ == h.warn()) {
                    Shake.addAt(d, 0.4f, 30);
                    Debris.burst(mc.f_91073_, h.m_20182_(), h.radius(), 20, 1.2, 0.6f);
                }
                if (type == NemesisHazard.SHOCKWAVE && h.f_19797_ == 1) {
                    Shake.addAt(d, 0.9f, 50);
                }
                // On the impact tick the strongest hazard shake plays, with a dense burst of
                // debris and a dust ring one block up.
                if ((type == NemesisHazard.RITUAL || type == NemesisHazard.PARADOX_RITUAL) && h.f_19797_ == NemesisHazard.RITUAL_IMPACT) {
                    Shake.addAt(d, 1.2f, 90);
                    Debris.burst(mc.f_91073_, h.m_20182_(), 8.0, 160, 1.4, 0.4f);
                    Smoke.dustRing(h.m_20182_().m_82520_(0, 1, 0), 8.0, 60, 0.9, 0x5A4A66);
                }
                // Between tick 40 and impact, a rumble is requested every tick to build tension.
                if ((type == NemesisHazard.RITUAL || type == NemesisHazard.PARADOX_RITUAL)
                        && h.f_19797_ > 40 && h.f_19797_ < NemesisHazard.RITUAL_IMPACT) {
                    Shake.rumbleAt(d, 0.25f, 60);
                }
            } else if (e instanceof CosmicProjectile s && s.kind() == CosmicProjectile.SINGULARITY
                    && s.collapseStart() >= 0 && s.f_19797_ - s.collapseStart() == CosmicProjectile.COLLAPSE_TICKS) {
                Shake.addAt(d, 0.6f, 40);
            }
        }
    }

    /** Per-entity per-event one-shot guard with an 8-tick re-arm window. */
    private static void once(Entity e, int kind, Runnable r) {
        // One array per entity keeps the last firing tick for event kinds 0 to 5. Starting at −100
        // lets the first request fire. The WeakHashMap entry goes away once the entity is no
        // longer strongly reachable.
        int[] last = EVENTS.computeIfAbsent(e, k -> new int[]{-100, -100, -100, -100, -100, -100});
        // A request within 8 ticks of the last firing is dropped. For example, after firing at
        // tick 200, calls at 201 to 207 are ignored and one at 208 fires again.
        if (e.f_19797_ - last[kind] < 8) return;
        last[kind] = e.f_19797_;
        r.run();
    }

    /**
     * Post-FX contributions from nearby bosses: tint, vignette, aberration, exposure and flashes
     * by phase and attack, scaled by closeness.
     */
    public static void post(PostFx.Params p, Vec3 cam) {
        // Only bosses affect the screen; the other entity types from nearby are skipped.
        for (Entity e : nearby(cam, 96.0)) {
            if (!(e instanceof CosmicBoss n)) continue;
            // near is 1 within 10 blocks and falls linearly to 0 at 90; 50 blocks gives 0.5.
            float near = Mth.m_14036_((float) (1.0 - (n.m_20182_().m_82554_(cam) - 10.0) / 80.0), 0f, 1f);
            int at = n.attackTicks();
            if (n instanceof ParadoxEntity) {
                switch (n.phase()) {
                    case 2 -> p.tint(0xFFC0A0, 0.15f * near);
                    // Vignette and aberration take the maximum across bosses rather than adding
                    // up, so two nearby bosses don't double them.
                    case 3 -> p.vignette = Math.max(p.vignette, 0.4f * near);
                    case 4 -> {
                        p.vignette = Math.max(p.vignette, 0.35f * near);
                        p.aberration = Math.max(p.aberration, 0.35f * near);
                    }
                    default -> {}
                }
                if (n.attack() == ParadoxEntity.CRUNCH) { // charge, then a blinding release
                    if (at < ParadoxEntity.CRUNCH_BLAST) {
                        // Aberration and vignette grow with the charge ratio, reaching 1.4 and 0.6
                        // at full charge.
                        float ch = at / (float) ParadoxEntity.CRUNCH_BLAST;
                        p.aberration = Math.max(p.aberration, 1.4f * ch * near);
                        p.vignette = Math.max(p.vignette, 0.6f * ch * near);
                    } else if (at < 100) {
                        // k starts at 1 on the blast tick and falls by 0.1 per tick. For example,
                        // 5 ticks later the flash is 0.475·near.
                        float k = 1f - (at - ParadoxEntity.CRUNCH_BLAST) / 10f;
                        p.addFlash(0.95f * k * near, WHITE);
                        p.addExposure(2.5f * k * near);
                    }
                }
                // Aberration snaps on for the first 3 ticks of each blink hop.
                if (n.attack() == ParadoxEntity.BLINK && (at % ParadoxEntity.BLINK_HOP) < 3) { // blink — aberration snap
                    p.aberration = Math.max(p.aberration, 1.0f * near);
                }
            } else {
                if (n.phase() == 4) {
                    p.vignette = Math.max(p.vignette, 0.35f * near);
                    p.tint(0xFFC0C0, 0.12f * near);
                }
                if (n.attack() == NemesisEntity.NOVA) { // aberration surge while charging, then the flash
                    if (at < NemesisEntity.NOVA_BLAST) {
                        float ch = at / (float) NemesisEntity.NOVA_BLAST;
                        // During the NOVA charge, aberration climbs to 1.2 and exposure rises by
                        // up to 0.6, both scaled by the charge ratio.
                        p.aberration = Math.max(p.aberration, 1.2f * ch * near);
                        p.addExposure(0.6f * ch * near);
                    } else if (at < 94) {
                        float k = 1f - (at - NemesisEntity.NOVA_BLAST) / 10f;
                        p.addFlash(0.95f * k * near, 0xFFF4FF);
                        p.addExposure(2.5f * k * near);
                    }
                }
                if (n.attack() == NemesisEntity.WELL || n.attack() == NemesisEntity.BLACKSTAR) { // engulf: vignette + aberration
                    p.vignette = Math.max(p.vignette, 0.45f * near);
                    p.aberration = Math.max(p.aberration, 0.4f * near);
                }
            }
            // A flash shows while transition() is above 92, and another near the end of f_20919_,
            // above 140.
            if (n.transition() > 92) p.addFlash(0.5f * near, WHITE);
            if (n.f_20919_ > 140) p.addFlash(0.9f * near, 0xFFF8E8);
        }
    }

    /** Picks the strongest sky tint from nearby bosses and rituals into best (r, g, b, strength). */
    public static void skyTint(Vec3 cam, float[] best) {
        // best holds r, g, b and strength. An entry replaces it only when strictly stronger than
        // best[3], so the caller's starting strength is the threshold to beat.
        for (Entity e : nearby(cam, 140.0)) {
            float s, r, g, b;
            if (e instanceof ParadoxEntity np) {
                // Paradox strength is 1 within 40 blocks and reaches 0 at 140, then is scaled per
                // phase. For example, 90 blocks in phase 1 gives 0.5·0.45 = 0.225.
                s = Mth.m_14036_((float) (1.0 - (np.m_20182_().m_82554_(cam) - 40.0) / 100.0), 0f, 1f);
                switch (np.phase()) {
                    case 1 -> { r = 0.08f; g = 0.30f; b = 0.34f; s *= 0.45f; }  // teal
                    case 2 -> { r = 0.50f; g = 0.10f; b = 0.04f; s *= 0.65f; }  // heat haze
                    case 3 -> { r = 0.04f; g = 0.01f; b = 0.10f; s *= 0.80f; }  // dusk
                    default -> {                                                 // cycling rainbow
                        int c = ParadoxEntity.rainbow(np.f_19797_ * 0.05f);
                        // The packed colour is split into its bytes by shifting 16, 8 and 0, then
                        // scaled into 0 to 0.4.
                        r = ((c >> 16) & 0xFF) / 255f * 0.4f;
                        g = ((c >> 8) & 0xFF) / 255f * 0.4f;
                        b = (c & 0xFF) / 255f * 0.4f;
                        s *= 0.55f;
                    }
                }
            } else if (e instanceof NemesisEntity n) {
                // Nemesis uses the same falloff, halved, with a red sky in phase 4 and violet
                // otherwise.
                s = Mth.m_14036_((float) (1.0 - (n.m_20182_().m_82554_(cam) - 40.0) / 100.0), 0f, 1f) * 0.5f;
                if (n.phase() == 4) { r = 0.34f; g = 0.05f; b = 0.08f; }
                else { r = 0.20f; g = 0.09f; b = 0.32f; }
            } else if (e instanceof NemesisHazard h
                    && (h.type() == NemesisHazard.RITUAL || h.type() == NemesisHazard.PARADOX_RITUAL)) {
                // Ritual strength ramps to 0.55 over the first 40 ticks. Any other entity takes
                // the continue, so r, g, b and s are always set before the comparison.
                s = Mth.m_14036_(h.f_19797_ / 40f, 0f, 1f) * 0.55f; // rituals fade the tint in
                boolean px = h.type() == NemesisHazard.PARADOX_RITUAL;
                r = px ? 0.05f : 0.16f; g = px ? 0.20f : 0.06f; b = px ? 0.26f : 0.28f;
            } else continue;
            if (s > best[3]) { best[0] = r; best[1] = g; best[2] = b; best[3] = s; }
        }
    }
}
