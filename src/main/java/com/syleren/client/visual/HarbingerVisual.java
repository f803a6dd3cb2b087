/*
 * Plays a timed strike sequence keyed to a tick count t: a portal opens from PORTAL, a ship drops
 * through it at ARRIVE, hovers from SETTLE, charges from CHARGE until the strike type's
 * impactTick, fires, and leaves between LEAVE and JUMP. onTick fires sounds, shakes, smoke and
 * debris on whole ticks, while the render, post, sky and hud methods redraw from a fractional t.
 * shipPos, corePos, charge and waveR are shared by all of these, so the camera shots, HUD altitude
 * and screen effects follow the drawn ship and wave. The ship is drawn by renderSky beyond
 * SKY_SPLIT and by renderWorld within it, so it appears in one layer per frame.
 */
package com.syleren.client.visual;

import com.syleren.client.cinema.CamState;
import com.syleren.client.cinema.Director;
import com.syleren.client.cinema.Shot;
import com.syleren.client.fx.Debris;
import com.syleren.client.fx.PostFx;
import com.syleren.client.fx.Shake;
import com.syleren.client.fx.Smoke;
import com.syleren.client.fx.Vfx;
import com.syleren.strike.StrikeData;
import com.syleren.strike.StrikeType;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;

/**
 * THE HARBINGER. A portal tears open over the target and a vast spinning alien
 * vessel drops through it. It hangs over the target pulling debris up through a
 * tractor field, charges its core and fires a beam that spreads a fire wall
 * outward, then jumps away.
 */
public final class HarbingerVisual extends StrikeVisual {

    // palette
    private static final int HULL_TOP = 0x3A3F4A, HULL_BOT = 0x23262D;
    private static final int LIGHT = 0xFF3B5C, WHITE = 0xFFE8EC;
    private static final int CORE = 0xFF5A6E, TRACTOR = 0x9CFFE8, FIRE = 0xFF7A2A;
    /**
     * Phase start ticks, in increasing order; impactTick comes from the strike type and is
     * compared against these throughout.
     */
    private static final int PORTAL = 70, ARRIVE = 112, SETTLE = 160, CHARGE = 236, LEAVE = 420, JUMP = 444;
    /**
     * ALT is the hover height above the target, SR scales the portal and cloud rings, and
     * SKY_SPLIT is both the sky/world drawing threshold and how far out farCam sits.
     */
    private static final double ALT = 150, SR = 150, SKY_SPLIT = 520;

    /** Cross-section {r, y} revolved into the hull - widest mid-belt. */
    private static final double[][] PROFILE = {
        {0,26},{22,25},{45,21},{70,15},{100,9},{128,4},{146,1},{150,0},
        {146,-3},{128,-7},{96,-11},{60,-14},{34,-16},{30,-12},{22,-10}
    };

    /**
     * T is the target point; away is a direction from the target toward the caster with its
     * vertical part zeroed.
     */
    private final Vec3 T, away;
    private final float R;
    /**
     * Computed once here and reused by the shot lambdas, so camera poses do not shift during
     * playback.
     */
    private final Vec3 skyCam, fireCam, farCam;

    HarbingerVisual(StrikeData d, ClientLevel level, boolean mine) {
        super(d, level, mine);
        T = d.target;
        R = d.radius();
        // Horizontal offset from target to caster eye; the middle (height) component is forced to
        // 0.
        Vec3 aw = new Vec3(casterEye.f_82479_ - T.f_82479_, 0, casterEye.f_82481_ - T.f_82481_);
        // When the caster is almost straight above the target, the offset is too short to give a
        // direction, so the reversed strike forward vector is used instead.
        away = aw.m_82556_() < 1 ? d.forward().m_82490_(-1) : aw.m_82541_();
        // camera poses around the target
        skyCam = findCameraSpot(T, away, R * 3.0F + 80, 3, T.m_82520_(0, 60, 0));
        // Closer to the target and lower than skyCam; used for the fire-wave shots.
        fireCam = findCameraSpot(T, away, R * 4.6 + 34, 3, T.m_82520_(0, 8, 0));
        Vec3 f = T.m_82549_(away.m_82490_(SKY_SPLIT));
        // Placed 24 above whichever is higher, the ground there or the target, so it does not sink
        // into terrain below the target.
        farCam = new Vec3(f.f_82479_, Math.max(groundAt(f), T.f_82480_) + 24, f.f_82481_);
    }

    /** Ground height at a point, or the target height if its chunk isn't loaded. */
    private double groundAt(Vec3 p) {
        // Floors to block coordinates; shifting by 4 below turns them into chunk coordinates for
        // the loaded check.
        int x = Mth.m_14107_(p.f_82479_), z = Mth.m_14107_(p.f_82481_);
        // Avoids querying the heightmap of an unloaded chunk by returning the target's height.
        if (!level.m_7232_(x >> 4, z >> 4)) return data.target.f_82480_;
        return level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
    }

    // ---------------- timeline ----------------

    private boolean shipVisible(float t) { return t >= ARRIVE && t < JUMP; }

    private Vec3 shipPos(float t) {
        double y;
        // During the 48 ticks from ARRIVE to SETTLE the eased progress moves the height from 900
        // down toward ALT.
        if (t < SETTLE) y = Mth.m_14139_(easeOut((t - ARRIVE) / (SETTLE - ARRIVE)), 900, ALT);
        else if (t < LEAVE) y = ALT + 3 * Math.sin(t * 0.05);
        else y = ALT + Math.pow(t - LEAVE, 2) * 0.7;  // accelerates away upward
        // Otherwise the ship bobs by plus or minus 3 with a period near 126 ticks, then after
        // LEAVE climbs quadratically: at JUMP, 24 squared times 0.7 adds about 403 above ALT.
        return T.m_82520_(0, y, 0);
    }

    /**
     * 14 below the hull centre, the same offset drawLights uses for the glowing core.
     */
    private Vec3 corePos(float t) { return shipPos(t).m_82520_(0, -14, 0); }

    /**
     * 0.004 radians per tick, about 1571 ticks per full turn, so the spin is slow.
     */
    private float spin(float t) { return t * 0.004F; }

    /** 0..1 weapon-charge curve leading into the impact. */
    private float charge(float t) {
        // Zero before CHARGE, an eased ramp to 1 at impact, held at 1 for 40 ticks, then a linear
        // fall over 20 ticks; at impact + 50 it is 0.5.
        int impact = data.type.impactTick;
        if (t < CHARGE) return 0;
        if (t < impact) return StrikeType.smooth((t - CHARGE) / (impact - CHARGE));
        return 1 - Mth.m_14036_((t - impact - 40) / 20F, 0, 1); // bleed off as it fires
    }

    // ---------------- 3-D ship, camera-relative ----------------

    /** The revolved hull (lit, spinning). Camera-relative. */
    private void drawHull(Vec3 c, float t) {
        // Lighting uses the shared sun direction rather than the camera.
        final Vec3 L = StrikeData.SUN;
        // 72 angular slices around the axis, 5 degrees each.
        final int seg = 72;
        float rot = spin(t);
        Vfx.beginAlpha(true, true);
        // Each consecutive pair of PROFILE points forms one band, swept around the axis as 72
        // quads.
        for (int j = 0; j < PROFILE.length - 1; j++) {
            double r0 = PROFILE[j][0], y0 = PROFILE[j][1];
            double r1 = PROFILE[j+1][0], y1 = PROFILE[j+1][1];
            double dr = r1 - r0, dy = y1 - y0, nl = Math.sqrt(dr*dr + dy*dy);
            // A 2D normal perpendicular to the band edge in the radius/height plane; for the first
            // band (0,26) to (22,25) it is about (0.045, 0.999), almost straight up.
            double nr = -dy/nl, ny = dr/nl;
            // Bands whose midpoint height is at or above 0 use the lighter top colour, the rest
            // the darker underside.
            int base = (y0 + y1) >= 0 ? HULL_TOP : HULL_BOT;
            for (int k = 0; k < seg; k++) {
                double a0 = rot + Math.PI*2*k/seg, a1 = rot + Math.PI*2*(k+1)/seg, am = (a0+a1)*0.5;
                // lambert shading against the sun direction, with darker panel seams
                double lit = Math.max(0, nr*Math.cos(am)*L.f_82479_ + ny*L.f_82480_ + nr*Math.sin(am)*L.f_82481_);
                // Every sixth slice and every third band are dimmed to 0.82, giving the panel
                // seams.
                float panel = (k % 6 == 0 || j % 3 == 0) ? 0.82F : 1.0F;
                // The shade factor runs from 0.35 in shadow to 1.1 fully lit, before the seam
                // dimming.
                int col = Vfx.shadeColor(base, (float)(0.35 + 0.75 * lit) * panel);
                Vec3 p00 = c.m_82520_(Math.cos(a0)*r0, y0, Math.sin(a0)*r0);
                Vec3 p01 = c.m_82520_(Math.cos(a1)*r0, y0, Math.sin(a1)*r0);
                Vec3 p10 = c.m_82520_(Math.cos(a0)*r1, y1, Math.sin(a0)*r1);
                Vec3 p11 = c.m_82520_(Math.cos(a1)*r1, y1, Math.sin(a1)*r1);
                // Corners go round the quad in order: inner edge start, outer edge start, outer
                // edge end, inner edge end.
                Vfx.quad(p00, col, 1F, p10, col, 1F, p11, col, 1F, p01, col, 1F);
            }
        }
        Vfx.end();
    }

    /** Underside light rings, belt running lights, and the weapon core. */
    private void drawLights(Vec3 c, float t) {
        // The charge level scales the core glow and the pulses toward it.
        float ch = charge(t);
        Vfx.beginAdditive(true);
        // rings of lights under the hull, each turning at its own rate
        double[][] rings = { {52,-14.6,20,0.020},{92,-11.4,32,-0.013},{128,-7.4,44,0.009} };
        for (double[] ring : rings) {
            int n = (int) ring[2];
            for (int k = 0; k < n; k++) {
                double ang = Math.PI*2*k/n + t * ring[3];
                Vec3 p = c.m_82520_(Math.cos(ang)*ring[0], ring[1], Math.sin(ang)*ring[0]);
                // Each light blinks out of phase with its neighbours because of the k * 0.8
                // offset.
                float blink = 0.6F + 0.4F * Mth.m_14031_(t*0.4F + k*0.8F);
                Vfx.glow(p, 4.5, (k % 3 == 0) ? WHITE : LIGHT, 0.8F * blink);
                // While charging, every second ring light sends pulses inward to the core point.
                if (ch > 0.05F && k % 2 == 0) Vfx.pulses(p, c.m_82520_(0, -14, 0), 2, t*0.06F + k*0.1F, 3 + 3*ch, CORE, 0.8F*ch);
            }
        }
        // belt running lights, sparkling in sequence
        for (int k = 0; k < 16; k++) {
            double ang = Math.PI*k/8 + spin(t);
            // One belt light in four is lit, and the lit set advances every 4 ticks, making a
            // running chase.
            float on = ((int)(t*0.25F) + k) % 4 == 0 ? 1F : 0.2F;
            // Radius 151 sits just outside the widest PROFILE point at 150.
            Vfx.glow(c.m_82520_(Math.cos(ang)*151, 0, Math.sin(ang)*151), 7, LIGHT, on);
        }
        // the weapon core under the ship, camera-relative like c
        Vec3 core = c.m_82520_(0, -14, 0);
        Vfx.glow(core, 26 + 30*ch, CORE, 0.5F + 0.5F*ch);
        // Ring around the core whose strength rises from 0.4 to 1 with charge.
        Vfx.ring(core.m_82520_(0,-0.5,0), Vfx.X, Vfx.Z, 18, 30, 40, CORE, 0.4F + 0.6F*ch, LIGHT, 0);
        if (ch > 0) Vfx.star(core.m_82520_(0,-4,0), 20 + 60*ch, 0xFFFFFF, ch);
        Vfx.end();
    }

    private void drawShip(Vec3 cam, float t) {
        // Ship position relative to the camera, the frame all Vfx calls here use.
        Vec3 c = shipPos(t).m_82546_(cam);
        drawHull(c, t);
        drawLights(c, t);
        Vfx.beginAdditive(true);
        // engine wake right after it arrives / just before it leaves
        float wake = Math.max(1 - Mth.m_14036_((t - ARRIVE)/30F, 0, 1),
                              Mth.m_14036_((t - (JUMP - 8))/8F, 0, 1));
        // Wake is 1 at ARRIVE and fades over 30 ticks, and rises again over the 8 ticks before
        // JUMP; the larger of the two is used.
        if (wake > 0) {
            // Two vertical beams 4000 up: a wide pale outer one and a narrow white core.
            Vfx.beam(c, c.m_82520_(0, 4000, 0), 180, 45, 0xD0E8FF, 0.6F*wake, 0xD0E8FF, 0);
            Vfx.beam(c, c.m_82520_(0, 4000, 0), 60, 15, 0xFFFFFF, 1F*wake, 0xFFFFFF, 0);
        }
        Vfx.end();
    }

    // ---------------- the portal ----------------

    /** The portal that tears open above the target before the ship arrives. */
    private void drawPortal(Vec3 cam, float t) {
        // open goes from 0 at PORTAL to 1 at 112, exactly ARRIVE; close then fades it over the
        // next 20 ticks.
        float open = Mth.m_14036_((t - PORTAL) / 42F, 0, 1);
        float close = 1 - Mth.m_14036_((t - ARRIVE) / 20F, 0, 1);
        float k = open * close;
        if (k <= 0) return;
        // 270 above the target, above the 150 hover height.
        Vec3 p = T.m_82520_(0, 270, 0).m_82546_(cam); // above where the ship will settle
        Vfx.beginAdditive(true);
        for (int i = 0; i < 4; i++) {
            // Four rings, each 18% smaller and 6 lower than the previous; when fully open the
            // outer one has radius SR * 1.2 = 180.
            double r = SR * (0.3 + 0.9*open) * (1 - i*0.18);
            Vfx.ring(p.m_82520_(0, -i*6, 0), Vfx.X, Vfx.Z, r*0.92, r, 64, (i==0)?WHITE:LIGHT, 0.7F*k, LIGHT, 0);
        }
        Vfx.glow(p, 180*open, 0xFF8090, 0.35F*k);
        Vfx.star(p, 90*open, 0xFFFFFF, 0.8F*k);
        // Arcs are drawn every third tick, and the seed depends on the strike seed and the tick,
        // so each arc keeps the same shape for the frames of its tick.
        if ((int) t % 3 == 0) { // crackling arcs inside the tear
            long seed = data.seed + (int) t;
            // seed % 628 divided by 100 spreads the arc direction across roughly one full turn in
            // radians.
            double ang = (seed % 628) / 100.0;
            Vfx.lightning(p, p.m_82520_(Math.cos(ang)*SR, -20-(seed%40), Math.sin(ang)*SR),
                    seed, 18, 1.6, 0xFFD0E0, 0.9F*k, 3);
        }
        Vfx.end();
    }

    /**
     * The fire wall starts 3 ticks after impact and its radius goes from R * 0.6 to R * 4.2 over
     * HARB_WAVE_TICKS.
     */
    private double waveR(float t) { return StrikeType.waveRadius(t, data.type.impactTick + 3, StrikeType.HARB_WAVE_TICKS, R*0.6, R*4.2); }

    // ---------------- ticking ----------------

    @Override protected void onTick(int age) {
        // Equality tests fire a cue on the tick whose age matches; range tests repeat on every
        // matching tick.
        int impact = data.type.impactTick;
        // Ages 0 to 35 in steps of 5 give eight cues whose pitch climbs from 1 to 1.7.
        if (age < PORTAL - 34 && age % 5 == 0)
            cue(SoundEvents.f_12170_.m_203334_(), 0.7F, 1 + age*0.02F);
        // 40 ticks, 30 before the portal opens.
        if (age == PORTAL - 30) cue(SoundEvents.f_11736_, 1, 0.5F);
        if (age == PORTAL) {
            cue(SoundEvents.f_12288_, 1, 0.5F);
            boom(SoundEvents.f_12090_, T.m_82520_(0,SR,0), 30, 0.6F);
        }
        // From age 52 to 130, every other tick, storm clouds are spawned around the portal.
        if (age > 50 && age < ARRIVE + 20 && age % 2 == 0) {
            // storm clouds swirling around the portal
            Vec3 c = T.m_82520_(0, 260, 0);
            for (int i = 0; i < 6; i++) {
                // Cloud distance from the portal axis is 0.6 to 2 times SR, that is 90 to 300.
                double ang = rand.m_188500_()*Math.PI*2, d = SR * (0.6 + rand.m_188500_()*1.4);
                Vec3 p = c.m_82520_(Math.cos(ang)*d, rand.m_188583_()*10, Math.sin(ang)*d);
                // The velocity is 2.2 along the tangent minus 0.6 along the outward direction, so
                // puffs swirl around and drift inward.
                Vec3 v = new Vec3(-Math.sin(ang)*2.2 - Math.cos(ang)*0.6, 0, Math.cos(ang)*2.2 - Math.sin(ang)*0.6);
                Smoke.puff(p, v, 22, 0.05F, 90, 0x40343C, 0.55F, 0, 0.99F, 0);
            }
            if (age % 10 == 0) cue(SoundEvents.f_12090_, 0.6F, 0.7F + rand.m_188501_()*0.3F);
        }
        if (age == ARRIVE) {
            cue(SoundEvents.f_215771_, 1, 0.4F);
            boom(SoundEvents.f_11913_, T.m_82520_(0,SR,0), 40, 0.3F);
            // In cinematic view the shake is fixed and the camera gets a kick; otherwise shake is
            // scaled by camera distance to the target.
            if (cinematic()) { Shake.add(1); Director.kick(14); } else Shake.addAt(camDistTo(T), 1, 600);
            Smoke.cloudBurst(T.m_82520_(0, 210, 0), SR, 80);
        }
        // Hum at ages 160, 210, 260, 310, 360 and 410.
        if (age >= SETTLE && age < LEAVE && (age - SETTLE) % 50 == 0)
            cue(SoundEvents.f_11737_, 1, 0.45F); // idle hum pulses
        if (age > SETTLE && age < impact - 4) {
            // Every third tick debris is drawn from within R * 1.4 of the target up toward the
            // current core position.
            if (age % 3 == 0) Debris.swirlInto(level, T, R*1.4, corePos(age), 0.6F, 4); // tractor pull
            if (age % 12 == 0) cue(SoundEvents.f_11739_, 0.6F, 0.6F);
        }
        if (age == CHARGE) {
            cue(SoundEvents.f_11767_, 1, 0.5F);
            cue(SoundEvents.f_12554_, 1, 0.4F);
        }
        if (age > CHARGE && age < impact) {
            if (age % 6 == 0) cue(SoundEvents.f_11737_, 0.8F, 0.6F + (age - CHARGE)*0.015F);
            // Rumble grows with the charge curve, reaching 0.3 at impact.
            if (cinematic()) Shake.rumble(0.3F * charge(age));
        }
        if (age == impact) {
            boom(SoundEvents.f_12563_, T, 40, 0.5F);
            boom(SoundEvents.f_11913_, T, 40, 0.35F);
            boom(SoundEvents.f_215771_, T, 30, 0.5F);
            // A stronger shake than on arrival; outside cinematic view its reach grows with the
            // radius.
            if (cinematic()) { Shake.add(1.4F); Director.kick(18); } else Shake.addAt(camDistTo(T), 1.4F, R*18 + 200);
            Debris.impulse(T, R*2.5, 1.6);
            // Debris count grows by 80 per unit of strike power from a base of 260.
            Debris.burst(level, T, R*0.8, (int)(260 + 80*data.power), 1.6, 0.5F);
            Debris.embers(T.m_82520_(0, 2, 0), R*0.7, 160, FIRE, 0.5);
            for (int i = 0; i < 6; i++)
                particle(ParticleTypes.f_123812_, T.m_82520_(rand.m_188583_()*R*0.4, rand.m_188500_()*4, rand.m_188583_()*R*0.4), 0,0,0);
        }
        // Runs while the wall is spreading plus a few ticks.
        if (age > impact && age < impact + StrikeType.HARB_WAVE_TICKS + 4) {
            double wr = waveR(age);
            for (int i = 0; i < 14; i++) { // the rolling fire coating
                double ang = rand.m_188500_()*Math.PI*2;
                Vec3 at = T.m_82520_(Math.cos(ang)*wr, 0, Math.sin(ang)*wr);
                // Each puff is dropped onto the ground height at its spot on the wave circle.
                at = new Vec3(at.f_82479_, groundAt(at), at.f_82481_);
                Smoke.puff(at.m_82520_(0, 2 + rand.m_188500_()*8, 0), new Vec3(Math.cos(ang)*0.7, 0.3, Math.sin(ang)*0.7),
                        5, 0.1F, 60, 0x3A2A28, 0.8F, 1, 0.96F, 0.02F);
            }
            if (age % 3 == 0) cue(SoundEvents.f_11705_, 0.8F, 0.5F);
            if (cinematic()) Shake.rumble(0.6F);
            else Shake.rumbleAt(Math.abs(camDistTo(T) - wr), 0.6F, 60);
        }
        if (age == LEAVE) cue(SoundEvents.f_11738_, 1, 0.4F);
        if (age == JUMP) { cue(SoundEvents.f_11860_, 1, 1.2F); cue(SoundEvents.f_215771_, 0.8F, 0.8F); }

        // After impact, on even ticks, ash falls around the director camera if it has a state.
        if (cinematic() && age > impact && age % 2 == 0) {
            CamState cs = Director.current();
            if (cs != null) ashfall(cs.pos, 3, true);
        }
    }

    // ---------------- world layer ----------------

    @Override public void renderSky(Vec3 cam, float t) {
        // Vfx.M is copied first and put back afterwards, so the sky pass leaves the shared matrix
        // as it found it.
        Matrix4f v = new Matrix4f(Vfx.M);
        // Only the far ship is drawn here; renderWorld takes distances up to and including
        // SKY_SPLIT.
        if (shipVisible(t) && shipPos(t).m_82554_(cam) > SKY_SPLIT) drawShip(cam, t);
        Vfx.M = v;
    }

    /**
     * Clouds stay hidden from tick 40 through the impact tick.
     */
    @Override public boolean hidesClouds(float t) { return t >= 40 && t < data.type.impactTick + 1; }

    @Override public void renderWorld(Vec3 cam, float t) {
        // Fraction of the tick between whole ticks, passed to the lock-on marker.
        float partial = t - Mth.m_14143_(t);
        int impact = data.type.impactTick;
        Matrix4f v = new Matrix4f(Vfx.M);
        Vfx.beginAdditive(true);
        renderLock(cam, t, partial);
        // The ground glyph is shown from tick 60 until impact.
        renderGlyph(cam, t, 60, impact, R);
        Vfx.end();
        Vfx.M = v;

        // The matrix is put back after each drawing stage so one stage cannot change the next.
        drawPortal(cam, t);
        Vfx.M = v;
        if (shipVisible(t) && shipPos(t).m_82554_(cam) <= SKY_SPLIT) drawShip(cam, t);
        Vfx.M = v;

        Vec3 g = T.m_82546_(cam);
        Vec3 core = corePos(t).m_82546_(cam);
        Vfx.beginAdditive(true);
        // tractor field from the core down to the target
        float tr = window(t, CHARGE - 70, impact - 6);
        if (tr > 0) {
            Vfx.beam(core, g, 26, R*1.4, TRACTOR, 0.12F*tr, TRACTOR, 0.18F*tr);
            Vfx.helix(g, core, R*0.9, 6, t*0.08F, 1.2, TRACTOR, 0.35F*tr, 120);
            Vfx.shockRing(g.m_82520_(0,0.4,0), R*1.4, 1.2, TRACTOR, 0.5F*tr);
        }
        // the main beam (grows with power), held through the impact
        float beam = window(t, impact - 2, impact + 44);
        if (beam > 0) {
            // Width is 8 plus 4 per unit of power with a 10% wobble: at power 1 it swings between
            // 10.8 and 13.2.
            double w = (8 + 4*data.power) * (1 + 0.1*Mth.m_14031_(t*3));
            // A wide soft outer beam, then a narrow bright inner beam, then a helix winding round
            // them.
            Vfx.beam(core, g, w*4.0, w*5.0, CORE, 0.35F*beam, FIRE, 0.4F*beam);
            Vfx.beam(core, g, w, w*1.3, 0xFFFFFF, 1F*beam, 0xFFF0E0, 1F*beam);
            Vfx.helix(g, core, w*2.2, 12, -t*0.5F, w*0.3, LIGHT, 0.8F*beam, 160);
        }
        // impact
        if (t >= impact && t < impact + 60) {
            // Ticks since impact for the 60-tick blast.
            float s = t - impact;
            // A flash sphere grows to R * 2.6 and fades over 16 ticks; a fire sphere grows over 6
            // ticks and fades over 36.
            float u1 = Mth.m_14036_(s / 16F, 0, 1);
            Vfx.sphere(g, R*2.6*easeOut(u1), 0xFFE8E0, 0.8F*(1-u1), 2.4F, 18, 30);
            float u2 = Mth.m_14036_(s/36F, 0, 1);
            Vfx.sphere(g.m_82520_(0, R*0.2, 0), R*0.9*easeOut(Math.min(1, s/6F)), FIRE, 0.9F*(1-u2), -1.6F, 16, 26);
            Vfx.star(g.m_82520_(0, 6, 0), R*6*pulse(t, impact, 7), 0xFFFFFF, pulse(t, impact, 8));
        }
        // the fire wall rolling outward
        if (t > impact && t < impact + StrikeType.HARB_WAVE_TICKS + 24) {
            double wr = waveR(t);
            // From impact + 50 the wall fades over 24 ticks.
            float fade = 1 - Mth.m_14036_((t - impact - StrikeType.HARB_WAVE_TICKS)/24F, 0, 1);
            // Wall height grows with the radius: R = 20 gives 32.
            double tall = 22 + R*0.5;
            for (int i = 0; i < 4; i++) // stacked shock rings forming the wall
                Vfx.shockRing(g.m_82520_(0, 1 + i*tall*0.25, 0), wr*(1 - i*0.01), 4 + R*0.1, i<2?FIRE:0xFFC080, 0.7F*fade*(1-i*0.18F));
            // 72 flame tongues slowly turning along the wall, their heights from 0.2 to 1 times
            // tall in seven lobes.
            for (int k = 0; k < 72; k++) { // flame tongues along the wall
                double ang = Math.PI*2*k/72 + t*0.006;
                Vec3 p = g.m_82520_(Math.cos(ang)*wr, 0, Math.sin(ang)*wr);
                double h = tall * (0.6 + 0.4*Math.sin(ang*7 + t*0.7));
                Vfx.beam(p, p.m_82520_(0, h, 0), 9, 2, FIRE, 0.7F*fade, 0xFFE0A0, 0);
            }
        }
        if (t >= impact) { // glowing crater floor, fading over the strike's lifetime
            // Crater glow falls linearly from full at impact to zero at the strike's lifetime.
            float glow = Mth.m_14036_(1 - (t - impact)/ (data.type.lifetime - impact), 0, 1);
            Vfx.glow(g.m_82520_(0,-R*0.15,0), R*1.2, FIRE, 0.35F*glow);
        }
        if (t >= JUMP && t < JUMP + 16) { // warp-out flare in the sky
            // Fixed at the ship's position at JUMP, so the flare stays put while the ship keeps
            // climbing.
            Vec3 c = shipPos(JUMP).m_82546_(cam);
            Vfx.star(c, 600*pulse(t, JUMP, 6), 0xFFFFFF, pulse(t, JUMP, 8));
        }
        Vfx.end();
        Vfx.M = v;
    }

    // ---------------- screen layer ----------------

    @Override public void post(PostFx.Params p, float t, Vec3 cam) {
        int impact = data.type.impactTick;
        boolean cin = cinematic();
        // Outside cinematic view, screen effects scale with distance: 1 within R, falling to 0 at
        // R + R * 10 + 300; with R = 20, a camera 270 away gets 0.5.
        float near = cin ? 1 : Mth.m_14036_((float)(1 - (cam.m_82554_(T) - R) / (R*10 + 300)), 0, 1);
        p.addFlash(0.7F * pulse(t, ARRIVE, 6) * (cin ? 1 : near), 0xFFF2F4); // arrival
        p.addExposure(1.4F * pulse(t, ARRIVE, 10) * near);
        // unease settles over the kill zone while it watches
        float over = window(t, SETTLE - 20, JUMP - 4);
        // Math.max keeps any stronger vignette already set by another effect.
        if (over > 0) p.vignette = Math.max(p.vignette, 0.45F * over * near);
        // charge build-up: the core flaring overhead
        float ch = charge(t);
        // Before impact the core flares on screen and chromatic aberration grows with the charge.
        if (ch > 0 && t < impact) {
            screenFlare(p, corePos(t), 0.9F * ch, 1, 0.35F, 0.45F);
            p.aberration = Math.max(p.aberration, 0.7F * ch * near);
        }
        p.addFlash(1.0F * pulse(t, impact, 7) * near, 0xFFF2E8);   // the blast
        p.addExposure(3.2F * pulse(t, impact, 12) * near);
        p.aberration = Math.max(p.aberration, 1.6F * pulse(t, impact, 18) * near);
        if (t > impact && t < impact + 44)
            screenHeat(p, T.m_82520_(0, 20, 0), R*2, 0.9F * near);      // heat haze over the crater
        if (t > impact && t < impact + StrikeType.HARB_WAVE_TICKS) {
            // Shock distortion follows the wave radius and weakens linearly from 1.1 to 0 over the
            // wave's duration.
            screenShock(p, T.m_82520_(0,1,0), waveR(t), (1 - (t - impact)/StrikeType.HARB_WAVE_TICKS) * 1.1F * near);
            p.tint(0xFFC8A0, 0.3F * near); // firestorm heat layered on top
        }
        p.addFlash(0.6F * pulse(t, JUMP, 5) * near, 0xF0F4FF);     // warp-out
    }

    @Override public float sky(float t, float[] rgb) {
        // No tint for the first 50 ticks.
        if (t < 50) return 0;
        // a dark crimson bleeds into the sky as the anomaly forms
        float in = Mth.m_14036_((t - 50) / 40F, 0, 1);
        // The tint fades in over ticks 50 to 90 and out over the 80 ticks after JUMP.
        float out = 1 - Mth.m_14036_((t - JUMP) / 80F, 0, 1); // recovers once it leaves
        rgb[0] = 0.32F; rgb[1] = 0.08F; rgb[2] = 0.12F;
        // The caller gets the weight, at most 0.6, through the return value and the colour through
        // rgb.
        return 0.6F * Math.min(in, out);
    }

    // ---------------- cinematic ----------------

    @Override public List<Shot> shots() {
        List<Shot> s = new ArrayList<>();
        int impact = data.type.impactTick;
        // The last shot ends RETURN_TICKS before the cutscene end.
        int end = data.type.cutsceneEnd - Director.RETURN_TICKS;
        // Shots are contiguous: each one starts on the tick where the previous one ends.
        s.add(lockOnShot(0, PORTAL - 30));
        // the portal opening, watched from the sky camera
        s.add(new Shot(PORTAL - 30, ARRIVE, (t, u) -> CamState.lookAt(
                skyCam.m_82520_(0, u*1.5, 0),
                T.m_82520_(0,30,0).m_165921_(T.m_82520_(0,260,0), 0.3 + 0.7*ease(Math.min(1,u*1.6F))),
                0, Mth.m_14179_(ease(u), 76, 62))).fadeIn(6).handheld(0.3F));
        // the ship drops through the portal
        s.add(new Shot(ARRIVE, SETTLE + 4, (t, u) -> CamState.lookAt(
                skyCam,
                T.m_82520_(0,20,0).m_165921_(shipPos(t), 0.7),
                Mth.m_14031_(u*8)*2*(1-u), Mth.m_14179_(easeOut(u), 60, 84))).handheld(0.6F));
        // looking up at the core from under the ship
        Vec3 under = aboveGround(T.m_82549_(away.m_82490_(R*0.7 + 10)).m_82520_(0, 1.5, 0), 1.5);
        // Low camera R * 0.7 + 10 out from the target toward the caster, looking up at the core
        // while its aim sweeps across it.
        s.add(new Shot(SETTLE + 4, CHARGE - 22, (t, u) -> CamState.lookAt(
                under, corePos(t).m_82549_(away.m_82490_(-30 + 60*u)), u*12, 86))
                .fadeIn(6).handheld(0.35F));
        // the ship seen from far off as the camera drifts back
        s.add(new Shot(CHARGE - 22, CHARGE + 26, (t, u) -> CamState.lookAt(
                farCam.m_82546_(away.m_82490_(-40*u)), shipPos(t).m_82520_(0,-40,0),
                0, Mth.m_14179_(u, 52, 46))).fadeIn(6).handheld(0.2F));
        // charge-up, closing in on the core from below
        s.add(new Shot(CHARGE + 26, impact - 2, (t, u) -> CamState.lookAt(
                under.m_82520_(0, u*2, 0), corePos(t), 12 - 6*u, Mth.m_14179_(ease(u), 82, 48)))
                .handheld(0.7F));
        // the fire wave rolls over you
        Vec3 inward = T.m_82546_(fireCam).m_82541_();
        // Starting just before impact, the camera backs 10 blocks away from the target and rises
        // 2.
        s.add(new Shot(impact - 2, impact + 44, (t, u) -> {
            // Reaches full retreat once u reaches about 0.71.
            float k = easeOut(Math.min(1, u*1.4F));
            // back away and rise as the blast hits
            Vec3 pos = fireCam.m_82546_(inward.m_82490_(10*k)).m_82520_(0, 2*k, 0);
            // The roll wobble dies out as u nears 1, and the field of view widens from 72 to 82
            // over the first fifth of the shot.
            return CamState.lookAt(pos, T.m_82520_(0, R*0.8, 0),
                    Mth.m_14031_(u*9)*3*(1-u), 72 + 10*Math.min(1,u*5)); })
                .handheld(0.5F));
        // pulled back and up, with the ship leaving
        s.add(new Shot(impact + 44, LEAVE - 10, (t, u) -> {
            // Pulls back from 30 to 70 and rises from 10 to 100 along the same line, clamped above
            // ground.
            float e = ease(u);
            Vec3 pos = aboveGround(fireCam.m_82546_(inward.m_82490_(30 + 40*e))
                    .m_82520_(0, 10 + 90*e, 0), 4);
            return CamState.lookAt(pos, T.m_82520_(0, 30*e, 0), 0, Mth.m_14179_(e, 74, 70));
        }).blend(8).handheld(0.4F));
        // Math.min holds the look target on the ship's JUMP position after it has gone.
        s.add(new Shot(LEAVE - 10, end, (t, u) -> CamState.lookAt(
                skyCam.m_82520_(0, 6, 0), T.m_82520_(0,40,0).m_165921_(shipPos(Math.min(t, JUMP)), 0.6),
                0, 70)).blend(12));
        return s;
    }

    @Override public List<Caption> captions() {
        int impact = data.type.impactTick;
        // Fixed tick ranges; the last two are offset from impact so they follow the fire wall and
        // the departure.
        return List.of(
            new Caption(6, 38, "UPLINK", "Target painted. Opening a channel... something answered."),
            new Caption(48, 106, "DEEP SPACE NETWORK", "Gravitational anomaly over the target. Something is coming through."),
            new Caption(116, 158, "DEEP SPACE NETWORK", "CONTACT. Unknown vessel, three hundred metres across."),
            new Caption(166, 212, "GROUND CONTROL", "It's pulling things up off the ground..."),
            new Caption(218, 258, "DEEP SPACE NETWORK", "Energy spike in the core. It's charging a weapon."),
            new Caption(266, impact - 4, "GROUND CONTROL", "Everybody get DOWN!"),
            new Caption(impact + 46, impact + 92, "GROUND CONTROL", "The fire wall is still spreading. Nothing is left standing."),
            new Caption(impact + 100, impact + 140, "DEEP SPACE NETWORK", "It's leaving. It was only the first one."));
    }

    @Override protected List<String> report() {
        // The crater reads as 2R across and the firestorm as R * 4.2, the wave's final radius; R =
        // 25 gives 50 and 105.
        return List.of(String.format("CRATER     %dm ACROSS", Math.round(R*2)),
                String.format("FIRESTORM  %dm RADIUS", Math.round(R*4.2)),
                "VESSEL     DEPARTED");
    }

    // ---------------- hud ----------------

    @Override public void hud(GuiGraphics g, Font font, float t, int w, int h) {
        // Left margin at 6% of the screen width.
        int x = (int)(w*0.06F), y = hudTop(h);
        // The OR sets full alpha on the strike colour.
        int col = 0xFF000000 | data.type.color, impact = data.type.impactTick;
        // Between 50 and ARRIVE the shear percentage climbs over 62 ticks, reaching 100% at
        // ARRIVE.
        if (t > 50 && t < ARRIVE) {
            g.m_280056_(font, "ANOMALY  //  OVER TARGET", x, y, 0xFFBBBBBB, false);
            g.m_280056_(font, String.format("SPACETIME SHEAR  %.0f%%",
                    Mth.m_14036_((t - 50)/62F, 0, 1)*100), x, y+11, col, false);
            g.m_280056_(font, "SOURCE  UNKNOWN", x, y+22, 0xFFFF6060, false);
        }
        if (t >= ARRIVE && t < impact) {
            g.m_280056_(font, "UNKNOWN VESSEL  //  300m", x, y, 0xFFBBBBBB, false);
            // Altitude is the ship's height above the target: 900 at ARRIVE, settling toward ALT.
            g.m_280056_(font, String.format("ALT  %,.0fm", shipPos(t).f_82480_ - T.f_82480_), x, y+11, col, false);
            // Switches at CHARGE from the tractor line to the charge percentage.
            g.m_280056_(font, t < CHARGE ? "TRACTOR FIELD  ACTIVE"
                    : String.format("CORE CHARGE  %d%%", (int)(charge(t)*100)), x, y+22, 0xFFFF6060, false);
        }
    }
}
