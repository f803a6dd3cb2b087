package com.syleren.client.warp;

import com.syleren.client.fx.SpaceScene;
import com.syleren.client.fx.Vfx;
import com.syleren.warp.Destination;
import com.syleren.warp.StarshipEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * Draws starships as the camera sees them: a flattened hull, cockpit canopy, swept
 * wings with drive pods, a vertical stabiliser, landing gear, engine plumes, motion
 * trails, and the warp gate in front of the ship.
 */
public final class ShipVisuals {
    private ShipVisuals() {
    }

    /**
     * All colours are packed as 0xRRGGBB.
     */
    private static final int HULL = 0xD9DEE6;
    private static final int PANEL = 0x3A4250;
    private static final int DARK = 0x1A1E26;
    private static final int GLASS = 0x6FD6FF;
    private static final int CYAN = 0x7FD8FF;
    private static final int WHITE = 0xFFFFFF;
    private static final int RED = 0xFF3030;
    private static final int GREEN = 0x30FF6A;
    private static final int VOID = 0x05030F;
    /** A fixed light direction, used away from the moon. */
    private static final Vec3 LIGHT = new Vec3(0.35, 0.85, 0.4).m_82541_();

    public static void render(Vec3 cam, float partial) {
        ClientLevel level = Minecraft.m_91087_().f_91073_;
        if (level == null) {
            return;
        }
        // Each ship starts from this copy, and it is put back after the loop, whatever a ship's
        // drawing leaves in Vfx.M.
        Matrix4f view = new Matrix4f(Vfx.M);
        for (Entity e : level.m_104735_()) {
            // Uses squared distance, so ships past 420 blocks are skipped without a square root.
            // Written as !(>), a NaN distance still draws.
            if (e instanceof StarshipEntity s && !(e.m_20182_().m_82557_(cam) > 420.0 * 420.0)) {
                Vfx.M = view;
                draw(s, cam, partial);
            }
        }
        Vfx.M = view;
    }

    /** The colour of the gate in front of a ship. */
    static int gateColor(StarshipEntity s) {
        // In state 2 the gate takes the ship's destination colour, otherwise the colour of the
        // current dimension. An unknown destination falls back to CYAN.
        Destination d = s.state() == StarshipEntity.LAUNCH
                ? s.destination() : Destination.of(s.m_9236_().m_46472_());
        return d == null ? CYAN : d.color;
    }

    private static void draw(StarshipEntity s, Vec3 cam, float partial) {
        float t = s.stateTime(partial);
        float open = s.gateOpen(t);
        // The gate is drawn before the hidden check, so it stays visible while the ship is hidden.
        if (open > 0.01F) {
            drawGate(s.m_20182_().m_82549_(s.gateOffset()).m_82546_(cam),
                    s.gateNormal(), open, t, gateColor(s));
        }
        if (s.hidden(t)) {
            return;
        }
        // All geometry is relative to the camera.
        Vec3 pos = s.m_20182_().m_82549_(s.offset(t)).m_82546_(cam);
        float pitch = s.pitch(t);
        Quaternionf q = s.rotation(pitch);
        // Key light: the sun on the moon, the fixed light elsewhere, tilted toward the viewer.
        boolean moon = Destination.of(s.m_9236_().m_46472_()) == Destination.MOON;
        Vec3 key = moon ? SpaceScene.SUN : LIGHT;
        // Adding -0.75 of the camera-to-ship direction tilts the light toward the viewer. The
        // length guard avoids normalising a near-zero vector when the ship sits at the camera.
        Vec3 light = pos.m_82556_() < 1.0e-4 ? key
                : key.m_82549_(pos.m_82541_().m_82490_(-0.75)).m_82541_();
        float gear = s.gear(t);
        float thrust = s.thrust(t);

        // Solid hull first, then translucent canopy, then additive light, so glass and glow draw
        // over the finished hull.
        Vfx.beginAlpha(true, true);

        // ---- fuselage: a flattened capsule, long enough to read at a glance ----
        box(pos, q, 0, 1.1, -0.2, 0.8, 0.5, 2.8, HULL, light, null);
        // Dorsal spine up the back.
        box(pos, q, 0, 1.66, -0.9, 0.5, 0.15, 1.9, PANEL, light, null);
        // Nose cone — tapered by stacking narrowing slabs around the axis.
        box(pos, q, 0, 1.0, 3.12, 0.62, 0.38, 0.6, HULL, light, new Quaternionf().rotationX(0.2f));
        // The extra rotation tilts a part about its own centre in ship space.
        box(pos, q, 0, 0.9, 3.85, 0.32, 0.22, 0.42, PANEL, light, new Quaternionf().rotationX(0.28f));
        // Dark base plate under the cockpit canopy.
        box(pos, q, 0, 1.5, 1.15, 0.62, 0.07, 1.02, DARK, light, null);
        box(pos, q, 0, 0.6, -0.2, 0.7, 0.06, 2.4, PANEL, light, null); // belly fairing

        // ---- wings, drive pods, wing-tip fins ----
        for (int side = -1; side <= 1; side += 2) {
            Quaternionf sweep = new Quaternionf().rotationY(side * 0.32f);
            box(pos, q, side * 2.1, 0.95, -0.9, 1.5, 0.09, 1.1, HULL, light, sweep);
            box(pos, q, side * 2.0, 1.05, -1.0, 1.1, 0.03, 0.7, PANEL, light, sweep); // wing stripe
            // Wing-tip fin.
            box(pos, q, side * 3.45, 1.35, -1.6, 0.07, 0.5, 0.55, PANEL, light, new Quaternionf().rotationZ(-side * 0.2f));
            // Drive pod + engine bell.
            box(pos, q, side * 1.05, 0.95, -2.5, 0.42, 0.42, 0.95, PANEL, light, null);
            box(pos, q, side * 1.05, 0.95, -3.52, 0.34, 0.34, 0.08, DARK, light, null);
            box(pos, q, side * 1.05, 0.95, -1.5, 0.3, 0.3, 0.06, DARK, light, null);
        }
        // Vertical stabiliser.
        box(pos, q, 0, 2.15, -2.35, 0.07, 0.62, 0.75, HULL, light, new Quaternionf().rotationX(-0.35f));

        // ---- landing gear: legs that extend with the gear value ----
        if (gear > 0.05F) {
            double len = 0.55 * gear;
            double[][] legs = {{1.15, 1.3}, {-1.15, 1.3}, {1.15, -1.9}, {-1.15, -1.9}};
            for (double[] l : legs) {
                // Each leg hangs from y 0.6 and the foot pad sits at 0.6 - len. At gear 1, len is
                // 0.55 and the foot is at y 0.05.
                box(pos, q, l[0], 0.6 - len / 2.0, l[1], 0.08, len / 2.0, 0.08, PANEL, light, null);
                box(pos, q, l[0], 0.6 - len, l[1], 0.26 * gear, 0.04, 0.26 * gear, DARK, light, null);
            }
        }
        Vfx.end();

        Vfx.beginAlpha(true, false);
        // ---- canopy glass ----
        box(pos, q, 0, 1.86, 1.15, 0.55, 0.36, 0.95, GLASS, 0.42f, light, null);
        Vfx.end();

        Vfx.beginAdditive(true);
        Vfx.glow(at(pos, q, 0, 1.85, 1.15), 1.2, GLASS, 0.18f);
        for (int side = -1; side <= 1; side += 2) {
            // Light strips along the hull flanks.
            Vfx.beam(at(pos, q, side * 0.81, 1.15, 2.5), at(pos, q, side * 0.81, 1.15, -2.9),
                    0.05, 0.05, CYAN, 0.85f, CYAN, 0.4f);
            // Light strips along the wings.
            Vfx.beam(at(pos, q, side * 0.95, 1.0, 0.05), at(pos, q, side * 3.3, 1.0, -1.25),
                    0.04, 0.04, CYAN, 0.6f, CYAN, 0.25f);
            // Drive flames: an exhaust plume that grows with the thrust.
            Vec3 exit = at(pos, q, side * 1.05, 0.95, -3.62);
            Vec3 back = dir(q, 0, 0, -1);
            // Flicker runs 0.7..1.0. Adding side puts the two pods out of phase.
            float flicker = 0.85f + 0.15f * Mth.m_14031_(t * 2.7f + side);
            // At full thrust the plume reaches up to 8.1 long.
            double len = (0.6 + thrust * 7.5) * flicker;
            // Never below 0.35, and full from thrust 0.65 upward.
            float a = Mth.m_14036_(0.35f + thrust, 0, 1);
            Vfx.beam(exit, exit.m_82549_(back.m_82490_(len)), 0.6, 0.08, CYAN, 0.55f * a, CYAN, 0.0f);
            Vfx.beam(exit, exit.m_82549_(back.m_82490_(len * 0.55)), 0.22, 0.04, WHITE, 0.9f * a, CYAN, 0.0f);
            Vfx.glow(exit, 0.7 + thrust * 1.6, CYAN, 0.5f * a);
            Vfx.star(exit, 0.35 + thrust * 0.5, WHITE, 0.8f * a);
        }
        // Navigation lights: steady red and green wing tips + a slow white blink on the tail.
        boolean blink = ((int) (t / 4.0f)) % 5 == 0;
        Vfx.star(at(pos, q, 3.5, 1.0, -1.3), 0.35, RED, 0.9f);
        Vfx.star(at(pos, q, -3.5, 1.0, -1.3), 0.35, GREEN, 0.9f);
        if (blink) {
            Vfx.star(at(pos, q, 0, 2.75, -2.75), 0.6, WHITE, 1.0f);
        }
        // Glow under the ship while it is lifted or thrusting.
        double lift = s.offset(t).f_82480_;
        // Alpha follows thrust, so a lifted ship with no thrust gets a zero-alpha glow.
        if (lift > 0.3 || thrust > 0.2f) {
            Vfx.glow(at(pos, q, 0, 0.5, -0.2), 2.2, CYAN, 0.25f * Mth.m_14036_(thrust * 1.5f, 0, 1));
        }

        // ---- motion trails late in state 2 and early in states 4 and 0 ----
        int st = s.state();
        if ((st == StarshipEntity.LAUNCH && t > StarshipEntity.RISE_END)
                || ((st == StarshipEntity.ARRIVE || st == StarshipEntity.DESCEND) && t < 30.0f)) {
            // The ship's position 5 units of t earlier, held at t = 0 so it never looks before the
            // state began.
            Vec3 prev = s.m_20182_().m_82549_(s.offset(Math.max(0, t - 5.0f))).m_82546_(cam);
            // In state 2, k ramps 0 to 1 over t 50..70. In states 4 and 0 it holds 1 until t 14
            // and reaches 0 at t 30.
            float k = st == StarshipEntity.LAUNCH ? Mth.m_14036_((t - StarshipEntity.RISE_END) / 20.0f, 0, 1)
                    : 1.0f - Mth.m_14036_((t - StarshipEntity.EMERGE) / 16.0f, 0, 1);
            for (int side = -1; side <= 1; side += 2) {
                Vec3 off = dir(q, side * 3.4, 1.0, -1.3);
                Vfx.beam(prev.m_82549_(off), pos.m_82549_(off), 0.02, 0.08, CYAN, 0.0f, WHITE, 0.5f * k);
            }
            Vfx.beam(prev.m_82549_(dir(q, 0, 1.1, 0)), pos.m_82549_(dir(q, 0, 1.1, 0)), 0.3, 1.4, CYAN, 0.0f, CYAN, 0.25f * k);
        }
        Vfx.end();
    }

    /** A gate across the ship's path: a dark disc, bright shock rings, curved plasma
     *  filaments, inward-falling motes and lightning along the rim. */
    private static void drawGate(Vec3 c, Vec3 n, float open, float t, int col) {
        // Radius is 9.5 when fully open. Below 0.2, which means open under about 0.021, nothing is
        // drawn.
        double r = 9.5 * open;
        if (r < 0.2) {
            return;
        }
        // Crossing with X when n is nearly vertical keeps the cross product from vanishing. u and
        // w then span the gate plane.
        Vec3 u = n.m_82537_(Math.abs(n.f_82480_) < 0.95 ? Vfx.Y : Vfx.X).m_82541_();
        Vec3 w = n.m_82537_(u).m_82541_();
        float spin = t * 0.09f;
        // Dark disc filling the gate.
        Vfx.beginAlpha(true, false);
        Vfx.ring(c, u, w, 0.0, r * 0.94, 56, VOID, 0.95f, VOID, 0.8f);
        Vfx.end();
        Vfx.beginAdditive(true);
        Vfx.glow(c, r * 1.8, col, 0.22f);
        // Shrinking, fading rings stepped back along the normal.
        for (int j = 1; j <= 6; j++) {
            // The six rings shrink to 28% of r, step 2.6 back along n each, and fade from 0.30 to
            // 0.05 alpha.
            double rr = r * (1.0 - j * 0.12);
            Vfx.shockRing(c.m_82546_(n.m_82490_(j * 2.6)), u, w, rr, 0.5, col, 0.35f * (1.0f - j / 7.0f));
        }
        Vfx.shockRing(c, u, w, r, 1.4, col, 1.0f);                // the bright lip
        Vfx.ring(c, u, w, r * 0.9, r * 1.0, 64, col, 0.0f, WHITE, 0.9f); // gradient plasma band
        Vfx.shockRing(c, u, w, r * 1.12, 0.6, col, 0.5f);         // outer echo
        // Inner filaments: curved arcs bowing into the bore like plasma strands.
        for (int i = 0; i < 6; i++) {
            Vec3 prev = null;
            for (int k = 0; k <= 14; k++) {
                float f = k / 14.0f;
                // Six filaments spaced a sixth of a turn apart, each sweeping 2.6 rad while moving
                // from 12% to 94% of r.
                double ang = spin + i * Mth.TWO_PI / 6.0F + f * 2.6;
                double rr = r * (0.12 + 0.82 * f);
                Vec3 p = c.m_82549_(u.m_82490_(Math.cos(ang) * rr)).m_82549_(w.m_82490_(Math.sin(ang) * rr));
                if (prev != null) {
                    // sin(pi * f) is 0 at both ends, so each filament fades in and out, peaking at
                    // 0.55 midway.
                    float a = 0.55f * Mth.m_14031_(f * 3.1415927F);
                    Vfx.beam(prev, p, 0.18 + 0.4 * f, 0.18 + 0.4 * f,
                            Vfx.mix(WHITE, col, f), a, Vfx.mix(WHITE, col, f), a);
                }
                prev = p;
            }
        }
        // Inward-falling motes at the rim: the gate drawing power.
        for (int i = 0; i < 28; i++) {
            double ang = i * 2.39996 + (i * 0.37);
            // ph wraps 0..1, carrying each mote from 0.9r toward the centre as it brightens.
            float ph = ((t * 0.05f + i * 0.137f) % 1.0f);
            double r1 = r * 0.9 * (1.0f - ph);
            double r0 = r1 * 0.55;
            Vec3 d = u.m_82490_(Math.cos(ang)).m_82549_(w.m_82490_(Math.sin(ang)));
            Vfx.beam(c.m_82549_(d.m_82490_(r1)), c.m_82549_(d.m_82490_(r0)), 0.06, 0.02, WHITE, 0.7f * ph, CYAN, 0.0f);
        }
        // Four lightning bolts between rim points, re-seeded every two ticks.
        long seed = (long) (t / 2.0f);
        for (int i = 0; i < 4; i++) {
            // seed is constant within each 2-unit window of t, so the bolts hold still and then
            // jump. They sit a quarter turn apart, each spanning 0.7 rad of rim.
            double a0 = seed * 0.9 + i * 1.5707964F;
            double a1 = a0 + 0.7;
            Vec3 p0 = c.m_82549_(u.m_82490_(Math.cos(a0) * r)).m_82549_(w.m_82490_(Math.sin(a0) * r));
            Vec3 p1 = c.m_82549_(u.m_82490_(Math.cos(a1) * r)).m_82549_(w.m_82490_(Math.sin(a1) * r));
            Vfx.lightning(p0, p1, seed * 13 + i, 0.9, 0.06, col, 0.8f, 1);
        }
        // Hot core at the centre of the bore.
        Vfx.star(c, r * 0.3, WHITE, 0.5f);
        Vfx.end();
    }

    // ---- ship-local transforms -----------------------------------------------------
    private static Vec3 dir(Quaternionf q, double x, double y, double z) {
        // Rotation only, with no translation. at() adds the position.
        Vector3f v = q.transform(new Vector3f((float) x, (float) y, (float) z));
        return new Vec3(v.x, v.y, v.z);
    }

    private static Vec3 at(Vec3 pos, Quaternionf q, double x, double y, double z) {
        return pos.m_82549_(dir(q, x, y, z));
    }

    private static void box(Vec3 pos, Quaternionf q, double x, double y, double z,
                            double hx, double hy, double hz, int rgb, Vec3 light, Quaternionf extra) {
        box(pos, q, x, y, z, hx, hy, hz, rgb, 1.0F, light, extra);
    }

    private static void box(Vec3 pos, Quaternionf q, double x, double y, double z,
                            double hx, double hy, double hz, int rgb, float alpha, Vec3 light,
                            Quaternionf extra) {
        // Only the part's orientation takes the extra rotation. Its centre is placed with q alone.
        Quaternionf o = extra == null ? q : new Quaternionf(q).mul(extra);
        Vfx.box(at(pos, q, x, y, z), o, hx, hy, hz, rgb, alpha, light);
    }
}
