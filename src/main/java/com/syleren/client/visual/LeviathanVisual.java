/*
 * Draws and times a client-side strike effect in which a segmented creature circles, dives on the
 * target, tunnels, breaches at an exit point and climbs away, everything keyed to a tick value t
 * or age. All positions come from data.leviathanHead at a given time, so each body segment is
 * simply the head's path sampled further back in time. onTick fires sounds, debris, smoke and
 * shake at fixed ticks; renderWorld, renderSky and renderSpace all share drawBody, split by
 * distance mode; post, sky and hud add screen effects. shots lays out camera shots back to back,
 * each starting where the previous one ends.
 */
package com.syleren.client.visual;

import com.syleren.client.cinema.CamState;
import com.syleren.client.cinema.Director;
import com.syleren.client.cinema.Shot;
import com.syleren.client.fx.Debris;
import com.syleren.client.fx.PostFx;
import com.syleren.client.fx.Shake;
import com.syleren.client.fx.Smoke;
import com.syleren.client.fx.SpaceScene;
import com.syleren.client.fx.Vfx;
import com.syleren.strike.StrikeData;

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
import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * Leviathan strike visual: a segmented serpent that circles in high orbit, dives onto the target,
 * tunnels underground, breaches at the exit point and climbs back to orbit.
 */
public final class LeviathanVisual extends StrikeVisual {

    private static final int HIDE = 0x1C262E;     // dark carapace
    private static final int PLATE = 0x3A4A52;    // cold slate plating
    private static final int VEIN = 0x5DFFB0;     // bioluminescent vein glow
    private static final int VEIN_HOT = 0xD8FFF0; // hot glow inside the open mouth
    private static final int EYE = 0xB8FFE8;      // pale eye glow
    private static final int FIRE = 0xFF7A2A;     // orange fire
    /**
     * Number of body segments behind the head; arrays in drawBody hold N + 2 points so every
     * segment up to N has a neighbour on both sides.
     */
    private static final int N = 84;
    /**
     * Ticks of delay between neighbouring segments along the head's path, so the last segment (84)
     * trails the head by 71.4 ticks.
     */
    private static final float LAG = 0.85f;

    /**
     * Tick at which the dive begins; PLUNGE and EMERGE mark the final plunge and the breach at the
     * exit, and onTick, shots, captions and hud all key off these three values.
     */
    private static final int DIVE = 150;
    private static final int PLUNGE = 228;
    private static final int EMERGE = 330;

    // Segments closer to the camera than this are drawn in the world pass, farther ones in the sky pass.
    private static final double SKY_SPLIT = 520;

    /**
     * exit holds the exit's horizontal position with its height replaced by the ground height
     * there; away points horizontally from the target toward the caster's eye.
     */
    private final Vec3 target, exit, heading, side, away;
    /**
     * scale is 0.85 plus 0.15 times power, e.g. power 1 gives 1.0, and it multiplies every segment
     * radius.
     */
    private final float radius, scale;
    /**
     * Fixed camera positions worked out once in the constructor and reused by the plunge, tunnel
     * and breach shots.
     */
    private final Vec3 plungeCam, trackCam, eruptCam;

    LeviathanVisual(StrikeData data, ClientLevel level, boolean mine) {
        super(data, level, mine);
        this.target = data.target;
        this.radius = data.radius();
        this.scale = 0.85f + 0.15f * data.power;
        Vec3 ex = data.leviathanExit();
        // Uses groundAt so the breach effects and erupt camera sit on the actual surface rather
        // than the height the strike data reports.
        this.exit = new Vec3(ex.f_82479_, groundAt(ex), ex.f_82481_);
        this.heading = new Vec3(Math.cos(data.heading), 0, Math.sin(data.heading));
        Vec3 aw = new Vec3(casterEye.f_82479_ - target.f_82479_, 0, casterEye.f_82481_ - target.f_82481_);
        // Degenerate if the caster IS on the bullseye (self-strike) — fall back to the reverse heading
        // rather than normalizing a zero vector.
        this.away = aw.m_82556_() < 1.0 ? heading.m_82490_(-1) : aw.m_82541_();
        // sd is a horizontal perpendicular of heading; the next line flips it when it points away
        // from the caster's side, so side always leans toward the caster.
        Vec3 sd = new Vec3(-heading.f_82481_, 0, heading.f_82479_);
        this.side = sd.m_82526_(away) < 0 ? sd.m_82490_(-1) : sd;

        // Plunge camera: off to the side of the target, looking at the dive.
        this.plungeCam = findCameraSpot(target, away.m_82549_(side).m_82541_(),
                radius * 3 + 50, 4.0, target.m_82520_(0, 20, 0));
        // Track camera: beside the midpoint of the tunnel.
        Vec3 mid = target.m_165921_(exit, 0.5);
        // Places the tunnel camera 95 blocks to the side of the tunnel midpoint and 22 up, then
        // passes it through aboveGround with 6 as the clearance argument.
        this.trackCam = aboveGround(mid.m_82549_(side.m_82490_(95)).m_82520_(0, 22, 0), 6);
        // Erupt camera: off to the side of the exit point.
        this.eruptCam = findCameraSpot(exit, side.m_82549_(heading.m_82490_(0.6)).m_82541_(),
                radius * 3.2 + 45, 8.0, exit.m_82520_(0, 25, 0));

        // Scene preparation only happens when mine is true.
        if (mine) SpaceScene.prepare();
    }

    /**
     * Returns the heightmap surface height at the point's block column; when the level check on
     * the containing chunk (block coordinates shifted right by 4) fails, it falls back to the
     * target's height instead.
     */
    private double groundAt(Vec3 p) {
        int cx = Mth.m_14107_(p.f_82479_);
        int cz = Mth.m_14107_(p.f_82481_);
        if (!level.m_7232_(cx >> 4, cz >> 4)) return data.target.f_82480_;
        return level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, cx, cz);
    }

    /**
     * Segment i at time t is the head position LAG * i ticks earlier, e.g. segment 10 at t = 200
     * is the head at t = 191.5.
     */
    private Vec3 seg(int i, float t) {
        return data.leviathanHead(t - i * LAG);
    }

    /**
     * The head is 19 * scale; body segments taper from 16 at the neck toward 3 at the tail, e.g. i
     * = 42 gives u = 0.5 and about 11.7 * scale.
     */
    private double segRadius(int i) {
        if (i == 0) return 19.0f * scale;
        double u = i / (double) N;
        return (16.0 - 13.0 * Math.pow(u, 1.6)) * scale;
    }

    /**
     * Backward difference over one tick; when the head has barely moved, heading stands in so
     * callers never get a zero direction.
     */
    private Vec3 tangent(float t) {
        Vec3 d = data.leviathanHead(t).m_82546_(data.leviathanHead(t - 1.0f));
        return d.m_82556_() < 1.0e-6 ? heading : d.m_82541_();
    }

    /** Heat glow of the dive: stronger the lower the point is, fading in after the dive starts. */
    private float heat(Vec3 p, float t) {
        // Zero until 20 ticks into the dive; then it ramps linearly over 30 ticks, e.g. t = 185
        // with the point 120 above the target gives 0.5, while at 1420 or more above it is 0
        // regardless.
        if (t < DIVE + 20) return 0.0f;
        double alt = p.f_82480_ - target.f_82480_;
        return Mth.m_14036_((float) (1.0 - (alt - 120) / 1300.0), 0.0f, 1.0f)
                * (t < DIVE + 50 ? (t - DIVE - 20) / 30.0f : 1.0f);
    }

    /**
     * Mode 0 keeps points within SKY_SPLIT of the camera, mode 1 keeps farther ones, and mode 2
     * keeps everything.
     */
    private static boolean inMode(Vec3 p, Vec3 cam, int mode) {
        if (mode == 2) return true;
        boolean near = p.m_82554_(cam) <= SKY_SPLIT;
        return (mode == 0) == near;
    }

    /**
     * Draws the body in two batches, solid boxes first and then additive glows, filtered per
     * segment by inMode; each segment is oriented along the line from its next segment to its
     * previous one.
     */
    private void drawBody(Vec3 cam, float t, int mode) {
        final Vec3 light = StrikeData.SUN;

        Vec3[] pts = new Vec3[N + 2];
        // Sampled once per call so the solid and additive passes use identical positions.
        for (int i = 0; i < pts.length; i++) pts[i] = seg(Math.min(i, N + 1), t);

        // Solid pass: the carapace.
        Vfx.beginAlpha(true, true);

        // Walks from tail to head; segments where the neighbours coincide are skipped so no
        // direction is built from a near-zero vector.
        for (int i = N; i >= 1; i--) {
            Vec3 p = pts[i];
            if (!inMode(p, cam, mode)) continue;
            Vec3 dv = pts[i - 1].m_82546_(pts[i + 1]);
            double len = dv.m_82553_();
            if (len < 1.0e-4) continue;
            Vec3 dir = dv.m_82490_(1.0 / len);
            double r = segRadius(i);
            Quaternionf q = new Quaternionf().rotationTo(0, 0, 1, (float) dir.f_82479_, (float) dir.f_82480_, (float) dir.f_82481_);
            // Box half-length is the larger of 0.8 r and about a third of the neighbour gap, so
            // fast motion stretches boxes enough to close gaps between them.
            double hz = Math.max(r * 0.8, len * 0.34);
            Vec3 rel = p.m_82546_(cam);

            // Positions are passed relative to the camera.
            Vfx.box(rel, q, r, r * 0.82, hz, HIDE, 1.0f, light);
            // Dorsal plate above the spine.
            Vector3f up = q.transform(new Vector3f(0, (float) (r * 0.75), 0));
            Vfx.box(rel.m_82520_(up.x, up.y, up.z), q, r * 0.7, r * 0.22, hz * 0.85, PLATE, 1.0f, light);
            // Spine spikes on every other segment.
            if ((i % 2) == 0) {
                Vector3f s = q.transform(new Vector3f(0, (float) (r * 1.25), 0));
                Quaternionf sq = new Quaternionf(q).rotateX(-0.5f);
                Vfx.box(rel.m_82520_(s.x, s.y, s.z), sq, r * 0.12, r * 0.5, r * 0.18, PLATE, 1.0f, light);
            }
        }

        // ---- Head: skull, crest plate, lower jaw and two horns ----
        Vec3 hp = pts[0];
        // The head uses pts[0] to pts[2] for its direction, falling back to heading when these
        // points coincide.
        if (inMode(hp, cam, mode)) {
            Vec3 dir = pts[0].m_82546_(pts[2]);
            dir = dir.m_82556_() < 1.0e-6 ? heading : dir.m_82541_();
            double r = segRadius(0);
            Quaternionf q = new Quaternionf().rotationTo(0, 0, 1, (float) dir.f_82479_, (float) dir.f_82480_, (float) dir.f_82481_);
            Vec3 rel = hp.m_82546_(cam);
            Vfx.box(rel, q, r, r * 0.7, r * 1.5, HIDE, 1.0f, light);
            Vector3f top = q.transform(new Vector3f(0, (float) (r * 0.55), (float) (-r * 0.2)));
            Vfx.box(rel.m_82520_(top.x, top.y, top.z), q, r * 0.9, r * 0.25, r * 1.4, PLATE, 1.0f, light);
            // Lower jaw, rotated open by jaw(t).
            float open = jaw(t);
            // The jaw box is rotated about the skull's local X by the angle from jaw(t) and offset
            // in that rotated frame, so larger values swing it further from the skull.
            Quaternionf jq = new Quaternionf(q).rotateX(open);
            Vector3f jaw = jq.transform(new Vector3f(0, (float) (-r * 0.75), (float) (r * 0.4)));
            Vfx.box(rel.m_82520_(jaw.x, jaw.y, jaw.z), jq, r * 0.85, r * 0.25, r * 1.3, HIDE, 1.0f, light);
            // Two horns, angled back.
            for (int side = -1; side <= 1; side += 2) {
                Quaternionf hq = new Quaternionf(q).rotateX(-0.7f).rotateY(side * 0.25f);
                // Horn offsets use the skull frame q while the boxes use hq, tilted back by 0.7
                // radians and splayed by 0.25 per side.
                Vector3f horn = q.transform(new Vector3f((float) (side * r * 0.6), (float) (r * 0.8), (float) (-r * 0.6)));
                Vfx.box(rel.m_82520_(horn.x, horn.y, horn.z), hq, r * 0.14, r * 0.14, r * 1.3, PLATE, 1.0f, light);
            }
        }
        // Closes the solid batch before the additive one opens.
        Vfx.end();

        // Additive pass: vein glow, heat glow, eyes and mouth fire.
        Vfx.beginAdditive(true);
        for (int i = 1; i <= N; i++) {
            Vec3 p = pts[i];
            if (!inMode(p, cam, mode)) continue;
            Vec3 dv = pts[i - 1].m_82546_(pts[i + 1]);
            // This pass leaves dv unnormalised; only its direction feeds rotationTo.
            if (dv.m_82556_() < 1.0e-6) continue;
            Quaternionf q = new Quaternionf().rotationTo(0, 0, 1, (float) dv.f_82479_, (float) dv.f_82480_, (float) dv.f_82481_);
            double r = segRadius(i);
            // Brightness wave running along the body, ranging 0.45 ± 0.55 and shifting with t.
            float wave = 0.45f + 0.55f * Mth.m_14031_(i * 0.45f - t * 0.5f);
            Vec3 rel = p.m_82546_(cam);
            for (int s = -1; s <= 1; s += 2) {
                Vector3f v = q.transform(new Vector3f((float) (s * r * 1.02), (float) (-r * 0.1), 0));
                Vfx.glow(rel.m_82520_(v.x, v.y, v.z), r * 0.55, VEIN, 0.55f * wave);
            }
            Vector3f belly = q.transform(new Vector3f(0, (float) (-r * 0.85), 0));
            Vfx.glow(rel.m_82520_(belly.x, belly.y, belly.z), r * 0.7, VEIN, 0.3f * wave);
            // Heat fades toward the tail, reaching zero at segment N, and the fire glow stops 30
            // ticks after impact.
            float heat = heat(p, t) * (1.0f - i / (float) N);
            if (heat > 0.05f && t < data.type.impactTick + 30) {
                Vfx.glow(rel, r * 2.4, FIRE, 0.35f * heat);
            }
        }

        // Head glows use tangent(t) for direction, not the segment difference used by the solid
        // head.
        if (inMode(hp, cam, mode)) {
            Vec3 dir = tangent(t);
            Quaternionf q = new Quaternionf().rotationTo(0, 0, 1, (float) dir.f_82479_, (float) dir.f_82480_, (float) dir.f_82481_);
            double r = segRadius(0);
            Vec3 rel = hp.m_82546_(cam);
            // Eyes.
            for (int s = -1; s <= 1; s += 2) {
                Vector3f eye = q.transform(new Vector3f((float) (s * r * 0.75), (float) (r * 0.2), (float) (r * 1.1)));
                Vfx.star(rel.m_82520_(eye.x, eye.y, eye.z), r * 0.6, EYE, 1.0f);
            }
            // Glow inside the open mouth.
            float jaw = jaw(t);
            if (jaw > 0.1f) {
                Vec3 mouth = rel.m_82549_(dir.m_82490_(r * 1.6));
                Vfx.glow(mouth, r * 1.6, VEIN_HOT, 0.6f * jaw);
            }
            float heat = heat(hp, t);
            // The fire trail, ring and star stop at impact.
            if (heat > 0.02f && t < data.type.impactTick) {
                // Fire streaming back from the head; the flare grows with distance so it stays visible far off.
                double farScale = Math.max(1.0, rel.m_82553_() * 0.004);
                Vfx.beam(rel, rel.m_82546_(dir.m_82490_(r * 14)), r * 2.6, r * 0.6,
                        FIRE, 0.6f * heat, 0xFF3A10, 0.0f);
                Vfx.ring(rel.m_82549_(dir.m_82490_(r * 1.4)), perp(dir), dir.m_82537_(perp(dir)).m_82541_(),
                        r * 1.6, r * 3.4, 28, 0xFFE0B0, 0.5f * heat, FIRE, 0.0f);
                Vfx.star(rel.m_82549_(dir.m_82490_(r * 1.8)), r * 3.0 * farScale, FIRE, heat);
            }
        }
        Vfx.end();
    }

    /** Jaw opening angle: a slow resting yawn, opening wide at the start of the dive, at impact and at the breach. */
    private float jaw(float t) {
        int impact = data.type.impactTick;
        float open = 0.15f + 0.08f * Mth.m_14031_(t * 0.3f);                  // resting yawn
        open = Math.max(open, 0.9f * window(t, PLUNGE + 20, impact + 2));     // bite at impact
        open = Math.max(open, 1.0f * window(t, EMERGE - 4, EMERGE + 40));     // roar on the breach
        if (t > DIVE - 10 && t < DIVE + 25)                                   // start of the dive
            open = Math.max(open, 0.8f * window(t, DIVE - 10, DIVE + 25));
        return open;
    }

    /**
     * Returns a unit vector perpendicular to axis using the world up direction; for a
     * near-vertical axis that product nearly vanishes, so the X axis is used instead.
     */
    private static Vec3 perp(Vec3 axis) {
        Vec3 up = new Vec3(0, 1, 0);
        Vec3 p = axis.m_82537_(up);
        if (p.m_82556_() < 1.0e-4) p = new Vec3(1, 0, 0);
        return p.m_82541_();
    }

    @Override
    protected void onTick(int age) {
        final int impact = data.type.impactTick;

        // ---- Audio cues ----
        if (age < 36 && age % 5 == 0)
            cue(SoundEvents.f_12170_.m_203334_(), 0.7f, 0.9f + age * 0.02f);
        if (age == 40) {
            cue(SoundEvents.f_11736_, 1.0f, 0.5f);
            cue(SoundEvents.f_11880_, 0.8f, 0.6f);
        }
        if (age == 70 || age == 120)
            cue(SoundEvents.f_11894_, 0.9f, 0.45f);
        if (age == DIVE) {
            cue(SoundEvents.f_215769_, 1.0f, 0.5f);
            cue(SoundEvents.f_11894_, 1.0f, 0.35f);
        }
        if (age == 190)
            cue(SoundEvents.f_11886_, 1.0f, 0.5f);
        if (age == PLUNGE) {
            cue(SoundEvents.f_11886_, 1.0f, 0.35f);
            boom(SoundEvents.f_12090_, target.m_82520_(0, 200, 0), 30, 0.5f);
        }
        if (age == impact - 16)
            cue(SoundEvents.f_215769_, 1.0f, 0.4f);

        // ---- Smoke trail behind the burning head during the dive ----
        if (age > DIVE + 20 && age < impact) {
            Vec3 hp = data.leviathanHead(age);
            float heat = heat(hp, age);
            if (heat > 0.1f) {
                if (camDistTo(hp) < 700)
                    for (int i = 0; i < 4; i++)
                        Smoke.trail(hp.m_82520_(rand.m_188583_() * 12, rand.m_188583_() * 12, rand.m_188583_() * 12),
                                10f * scale, 0x2A2626, heat);
            }
        }

        // ---- Impact at the target ----
        if (age == impact) {
            boom(SoundEvents.f_11913_, target, 40, 0.35f);
            boom(SoundEvents.f_215771_, target, 30, 0.5f);
            // In cinematic mode the shake is applied at full strength and the camera is kicked;
            // otherwise the shake is scaled by camera distance with a reach of radius * 16 + 200.
            if (cinematic()) {
                Shake.add(1.3f);
                Director.kick(16f);
            } else {
                Shake.addAt(camDistTo(target), 1.3f, radius * 16f + 200);
            }
            Debris.impulse(target, radius * 2.5, 1.5);
            // Debris count grows with power, e.g. power 1 gives 340 pieces.
            Debris.burst(level, target, radius * 0.9, (int) (260 + 80 * data.power), 1.7, 0.2f);
            Smoke.dustRing(target.m_82520_(0, 1, 0), radius * 1.3, 110, 1.2 + radius * 0.02, 0x6A5E50);
            for (int i = 0; i < 5; i++)
                particle(ParticleTypes.f_123812_, target.m_82520_(rand.m_188583_() * radius * 0.4, rand.m_188500_() * 4,
                        rand.m_188583_() * radius * 0.4), 0, 0, 0);
        }

        // ---- Underground: the ground erupts above the head as it tunnels ----
        if (age > impact && age < EMERGE) {
            Vec3 under = data.leviathanHead(age);
            Vec3 g = new Vec3(under.f_82479_, groundAt(under), under.f_82481_);
            if (age % 2 == 0) {
                Debris.burst(level, g, 6 * scale, 24, 1.0, 0.0f);
                Smoke.dustRing(g.m_82520_(0, 0.5, 0), 8 * scale, 14, 0.5, 0x6A5E50);
            }
            if (cinematic()) Shake.rumble(0.55f);
            else Shake.rumbleAt(camDistTo(g), 0.5f, 160);
            if (age % 5 == 0)
                boom(SoundEvents.f_215780_, g, 12, 0.5f);
        }

        // ---- Emerge: breach at the exit point ----
        if (age == EMERGE) {
            boom(SoundEvents.f_11913_, exit, 40, 0.4f);
            boom(SoundEvents.f_11894_, exit, 30, 0.4f);
            boom(SoundEvents.f_215769_, exit, 30, 0.55f);
            if (cinematic()) {
                Shake.add(1.2f);
                Director.kick(14f);
            } else {
                Shake.addAt(camDistTo(exit), 1.2f, radius * 14f + 180);
            }
            Debris.impulse(exit, radius * 2.0f, 1.8);
            Debris.burst(level, exit, radius * 0.8, (int) (300 + 80 * data.power), 2.2, 0.0f);
            Smoke.column(exit, radius * 0.6, 26, 1.4, 0x5A5048, 0.3f);
            Smoke.dustRing(exit.m_82520_(0, 1, 0), radius * 1.2, 100, 1.2, 0x6A5E50);
            for (int i = 0; i < 5; i++)
                particle(ParticleTypes.f_123812_, exit.m_82520_(rand.m_188583_() * radius * 0.4, rand.m_188500_() * 4,
                        rand.m_188583_() * radius * 0.4), 0, 0, 0);
        }

        // ---- While it rises: debris falling off the body near the ground ----
        if (age > EMERGE && age < EMERGE + 80 && age % 2 == 0) {
            for (int i = 4; i < N; i += 7) {
                Vec3 p = seg(i, age);
                if (p.f_82480_ < exit.f_82480_ - 2 || p.f_82480_ > exit.f_82480_ + 200) continue;
                Debris.burst(level, p, segRadius(i) * 0.8, 3, 0.4, 0.0f);
            }
        }

        // Cinematic-only ash around the current camera position, skipped when no camera state
        // exists.
        if (cinematic() && age > EMERGE && age % 2 == 0) {
            CamState cs = Director.current();
            if (cs != null) ashfall(cs.pos, 2, false);
        }
    }

    // Sky pass: draws the body segments farther than SKY_SPLIT from the camera; the world pass draws
    // the nearer ones.
    @Override
    public void renderSky(Vec3 cam, float t) {
        // Copies the shared view matrix and restores it afterward so whatever drawBody leaves in
        // Vfx.M does not leak into the next pass.
        Matrix4f view = new Matrix4f(Vfx.M);
        drawBody(cam, t, 1); // far segments only
        Vfx.M = view;
    }

    @Override
    public boolean usesSpace() {
        // Space mode covers ages 92 through 205, overlapping the orbit shots before the dive ends.
        return age >= 92 && age < 206;
    }

    /**
     * Space mode: draws the whole body regardless of distance.
     */
    @Override
    public void renderSpace(Matrix4f view, Vec3 cam, float t) {
        // Sets the given view before and after drawing so Vfx.M is left as the caller's matrix.
        Vfx.M = view;
        drawBody(cam, t, 2);
        Vfx.M = view;
    }

    @Override
    public boolean hidesClouds(float t) {
        // Clouds are hidden from tick 40 up to one tick after impact.
        return t >= 40.0f && t < data.type.impactTick + 1;
    }

    @Override
    public void renderWorld(Vec3 cam, float t) {
        // Fractional part of t, used as the partial tick for the lock marker.
        float partial = t - Mth.m_14143_(t);
        final int impact = data.type.impactTick;
        Matrix4f view = new Matrix4f(Vfx.M); // restored after each pass

        // Lock marker and glyph are drawn additively before the body, with the view matrix
        // restored after each batch.
        Vfx.beginAdditive(true);

        // ---- Lock-on marker and target glyph ----
        renderLock(cam, t, partial);
        renderGlyph(cam, t, 60.0f, impact, radius);

        Vfx.end();
        Vfx.M = view;

        // ---- The beast (near segments) ----
        drawBody(cam, t, 0);
        Vfx.M = view;

        Vfx.beginAdditive(true);

        // ---- Impact flash at the target ----
        Vec3 g = target.m_82546_(cam);
        // For 50 ticks after impact: a sphere that grows over 16 ticks while fading, a ring that
        // spreads over 28 ticks and a star pulse.
        if (t >= impact && t < impact + 50) {
            float s = t - impact;
            float u = Mth.m_14036_(s / 16.0f, 0, 1);
            Vfx.sphere(g, radius * 2.6 * easeOut(u), 0xE0FFF0, 0.8f * (1 - u), 2.4f, 16, 28);
            Vfx.shockRing(g.m_82520_(0, 0.6, 0), radius * 3.4 * easeOut(Mth.m_14036_(s / 28.0f, 0, 1)), radius * 0.5,
                    VEIN, 0.8f * (1 - Mth.m_14036_(s / 28.0f, 0, 1)));
            Vfx.star(g.m_82520_(0, 6, 0), radius * 5.0f * pulse(t, impact, 6), 0xFFFFFF, pulse(t, impact, 7));
        }

        // Emerge flash at the exit.
        if (t >= EMERGE && t < EMERGE + 50) {
            Vec3 e = exit.m_82546_(cam);
            float s = t - EMERGE;
            float u = Mth.m_14036_(s / 16.0f, 0, 1);
            Vfx.sphere(e, radius * 2.2 * easeOut(u), 0xE0FFF0, 0.7f * (1 - u), 2.4f, 16, 28);
            Vfx.shockRing(e.m_82520_(0, 0.6, 0), radius * 3.0f * easeOut(Mth.m_14036_(s / 26.0f, 0, 1)),
                    radius * 0.5, VEIN, 0.7f * (1 - Mth.m_14036_(s / 26.0f, 0, 1)));
        }

        // Residual glow where it's been.
        if (t > impact) {
            // Glow strength falls linearly from 1 at impact to 0 at data.type.lifetime; the exit
            // glow appears only after the breach.
            float k = Mth.m_14036_(1 - (t - impact) / (data.type.lifetime - impact), 0, 1);
            Vfx.glow(g.m_82520_(0, -radius * 0.4, 0), radius * 1.1, VEIN, 0.3f * k);
            if (t > EMERGE) Vfx.glow(exit.m_82546_(cam).m_82520_(0, -radius * 0.4, 0), radius * 1.0, VEIN, 0.3f * k);
        }

        Vfx.end();
        Vfx.M = view;
    }

    @Override
    public void post(PostFx.Params p, float t, Vec3 cam) {
        final int impact = data.type.impactTick;
        boolean cin = cinematic();
        // Effects scale down with camera distance: full within radius of the target, zero beyond
        // radius * 9 + 300, e.g. radius 20 at 250 blocks gives 0.5; in cinematic mode it is always
        // 1.
        float near = cin ? 1f : Mth.m_14036_((float) (1.0 - (cam.m_82554_(target) - radius) / (radius * 8 + 300)), 0, 1);

        // Heat flare and haze around the head during the dive.
        if (t > DIVE + 20 && t < impact) {
            Vec3 hp = data.leviathanHead(t);
            float heat = heat(hp, t);
            // Flare and heat haze follow the head through the dive, scaled by its heat.
            screenFlare(p, hp, 0.7f * heat, 1.0f, 0.60f, 0.30f);
            screenHeat(p, hp, segRadius(0) * 3.0, 0.7f * heat);
        }

        // Cinematic tint while it circles in orbit.
        if (cin && t > 40.0f && t < DIVE) p.tint(0xC8FFE8, 0.12f);

        // Flash and exposure pulses at impact and again, slightly weaker, at the breach.
        p.addFlash(0.90f * pulse(t, impact, 6) * near, 0xF0FFF6);
        p.addExposure(2.6f * pulse(t, impact, 10) * near);
        p.addFlash(0.70f * pulse(t, EMERGE, 6) * near, 0xF0FFF6);
        p.addExposure(2.0f * pulse(t, EMERGE, 10) * near);
        // Keeps any larger aberration already set by another effect.
        p.aberration = Math.max(p.aberration, 1.5f * Math.max(pulse(t, impact, 16), pulse(t, EMERGE, 14)) * near);

        // Screen shockwave radius eases out over 30 ticks and fades out; the window runs 34 ticks,
        // so the last four ticks have zero strength.
        if (t >= impact && t < impact + 34) {
            float u = (t - impact) / 30.0f;
            screenShock(p, target.m_82520_(0, 1, 0), radius * 3.4 * easeOut(Math.min(1, u)),
                    (1 - Math.min(1, u)) * 1.2f * near);
        }
        if (t >= EMERGE && t < EMERGE + 34) {
            float u = (t - EMERGE) / 30.0f;
            screenShock(p, exit.m_82520_(0, 1, 0), radius * 3.0f * easeOut(Math.min(1, u)),
                    (1 - Math.min(1, u)) * 1.1f * near);
        }
    }

    @Override
    public float sky(float t, float[] rgb) {
        final int impact = data.type.impactTick;
        // Returns the tint weight: zero before tick 40, fading in over 60 ticks, holding at 0.45
        // and fading out over 160 ticks starting 120 ticks after impact.
        if (t < 40.0f) return 0.0f;
        rgb[0] = 0.12f;
        rgb[1] = 0.30f;
        rgb[2] = 0.28f; // teal sky tint
        float in = Mth.m_14036_((t - 40.0f) / 60.0f, 0, 1);
        float out = 1 - Mth.m_14036_((t - impact - 120) / 160.0f, 0, 1);
        return 0.45f * Math.min(in, out);
    }

    @Override
    public List<Shot> shots() {
        List<Shot> s = new ArrayList<>();
        final int impact = data.type.impactTick;
        // The last shot ends Director.RETURN_TICKS before cutsceneEnd.
        final int end = data.type.cutsceneEnd - Director.RETURN_TICKS;

        s.add(lockOnShot(0, 40.0f));

        // Looking up from near the target while it circles in orbit.
        Vec3 skyCam = findCameraSpot(target, away, radius * 2 + 30, 3.0, target.m_82520_(0, 30, 0));
        // Looks up from near the target toward where the head was 25 ticks earlier, rising slowly.
        s.add(new Shot(40.0f, 96.0f, (t, u) -> {
            Vec3 dir = data.leviathanHead(t - 25).m_82546_(skyCam).m_82541_();
            return CamState.lookAt(skyCam.m_82520_(0, u * 1.2, 0), skyCam.m_82549_(dir.m_82490_(100)), 0,
                    Mth.m_14179_(ease(u), 62, 34));
        }).handheld(0.3f).fadeOut(8));

        // Flying alongside the head in orbit.
        s.add(new Shot(96.0f, DIVE, (t, u) -> {
            Vec3 hp = data.leviathanHead(t);
            Vec3 tan = tangent(t);
            Vec3 sd = perp(tan);
            // Over the shot the camera closes from 150 to 100 to the side and moves from 180 to 60
            // behind the head, and its look point swings from 60 behind the head to 20 behind it.
            Vec3 dir = tan.m_82490_(-60 + 40 * u);
            Vec3 pos = hp.m_82549_(sd.m_82490_(150 - 50 * u)).m_82520_(0, 45, 0)
                    .m_82546_(tan.m_82490_(60 + 120 * (1 - u)));
            return CamState.lookAt(pos, hp.m_82549_(dir), Mth.m_14179_(u, -6, 4), 54);
        }).fadeIn(8).handheld(0.25f));

        // Chasing the head down the dive.
        s.add(new Shot(DIVE, PLUNGE, (t, u) -> {
            Vec3 hp = data.leviathanHead(t);
            Vec3 tan = tangent(t);
            // Camera 170 behind, 60 to the side and 60 above the head, looking 220 ahead along its
            // path.
            Vec3 pos = hp.m_82546_(tan.m_82490_(170)).m_82549_(perp(tan).m_82490_(60)).m_82520_(0, 60, 0);
            return CamState.lookAt(pos, hp.m_82549_(tan.m_82490_(220)), Mth.m_14031_(t * 0.3f) * 3,
                    Mth.m_14179_(u, 64, 80));
        }).blend(10).handheld(0.7f).fadeOut(6));

        // From the ground: the plunge into the target.
        s.add(new Shot(PLUNGE, impact - 2, (t, u) -> {
            // Look point slides from the head toward a spot 20 above the target as the shot runs,
            // e.g. 0.75 of the way to the head at the start and 0.40 at the end.
            Vec3 look = target.m_82520_(0, 20, 0).m_165921_(data.leviathanHead(t), 0.75 - 0.35 * u);
            return CamState.lookAt(plungeCam, look, 0, Mth.m_14179_(u, 70, 88));
        }).fadeIn(4).handheld(0.6f));

        // Under the earth: follow the ground point above the head as it tunnels.
        s.add(new Shot(impact - 2, EMERGE - 4, (t, u) -> {
            // Clamped to impact so the two ticks before impact look at the impact position.
            Vec3 under = data.leviathanHead(Math.max(t, impact));
            Vec3 g = new Vec3(under.f_82479_, groundAt(under), under.f_82481_);
            Vec3 look = g.m_82520_(0, 6, 0);
            return CamState.lookAt(trackCam, look, Mth.m_14031_(u * 7) * 2 * (1 - u), 64);
        }).handheld(0.8f));

        // The breach: tilting up as it rises from the exit point.
        s.add(new Shot(EMERGE - 4, EMERGE + 54, (t, u) -> {
            // Look point rises from 30 to 140 above the exit and drifts 30 along heading.
            Vec3 look = exit.m_82520_(0, 30 + 110 * ease(u), 0)
                    .m_82549_(heading.m_82490_(30 * u));
            return CamState.lookAt(eruptCam, look, Mth.m_14031_(u * 9) * 3 * (1 - u),
                    Mth.m_14179_(easeOut(u), 64, 86));
        }).handheld(0.6f));

        // The climb: wide shots over the tunnel as it heads back to orbit.
        float a0 = (float) Math.atan2(away.f_82481_, away.f_82479_);
        s.add(new Shot(EMERGE + 54, EMERGE + 112, (t, u) -> {
            Vec3 mid = target.m_165921_(exit, 0.5);
            Vec3 pos = aboveGround(mid.m_82549_(side.m_82490_(260)).m_82520_(0, 70 + 40 * u, 0)
                    .m_82546_(heading.m_82490_(60)), 10);
            Vec3 look = mid.m_165921_(data.leviathanHead(t - 20), 0.25).m_82520_(0, 40, 0);
            return CamState.lookAt(pos, look, 0, 70);
        }).blend(10).handheld(0.3f));
        s.add(new Shot(EMERGE + 112, end, (t, u) -> {
            float ang = a0 + 0.8f + ease(u) * 0.5f;
            Vec3 mid = target.m_165921_(exit, 0.5);
            Vec3 pos = aboveGround(mid.m_82520_(Math.cos(ang) * (radius * 3 + 60), radius * 2 + 50,
                    Math.sin(ang) * (radius * 3 + 60)), 10);
            return CamState.lookAt(pos, mid, 0, 66);
        }).blend(14));
        return s;
    }

    @Override
    public List<Caption> captions() {
        final int impact = data.type.impactTick;
        // Caption windows are in ticks and do not overlap; several end a few ticks before the next
        // event.
        return List.of(
                new Caption(6, 38, "UPLINK", "Target painted. Waking the thing in the deep."),
                new Caption(48, 92, "ORBITAL WATCH", "Contact in high orbit. Over a kilometre long. And it's moving."),
                new Caption(100, 146, "ORBITAL WATCH", "That's not a ship. It's alive. It's looking at us."),
                new Caption(156, 224, "ORBITAL WATCH", "It's turning... it's diving for the planet!"),
                new Caption(232, impact - 4, "GROUND CONTROL", "Impact in seconds. Get away from the mark!"),
                new Caption(impact + 6, EMERGE - 6, "GROUND CONTROL", "It's under the ground. It's still moving!"),
                new Caption(EMERGE + 8, EMERGE + 50, "GROUND CONTROL", "It's coming out... it's coming OUT!"),
                new Caption(EMERGE + 70, EMERGE + 116, "ORBITAL WATCH", "It's climbing back to orbit. God help whoever's next."));
    }

    @Override
    protected List<String> report() {
        return List.of(
                "WOUNDS   2 CRATERS",
                String.format("TUNNEL   %dm", Math.round(target.m_82554_(exit))),
                "ENTITY   STILL AT LARGE");
    }

    @Override
    public void hud(GuiGraphics g, Font font, float t, int width, int height) {
        int x = (int) (width * 0.06f);
        int y = hudTop(height);
        int col = 0xFF000000 | data.type.color;
        final int impact = data.type.impactTick;
        if (t > 50.0f && t < impact) {
            Vec3 hp = data.leviathanHead(t);
            // Per-tick head travel times 20 ticks per second, divided by 1000, e.g. 50 blocks per
            // tick reads 1.00 km/s.
            double v = hp.m_82554_(data.leviathanHead(t - 1)) * 20.0 / 1000.0;
            g.m_280056_(font, "ENTITY  //  LENGTH 1.1 km", x, y, 0xFFBBBBBB, false);
            g.m_280056_(font, String.format("ALT  %,6.0fm   %.2f km/s", hp.f_82480_ - target.f_82480_, v), x, y + 11, col, false);
            // Circling until the dive, then a countdown to impact.
            g.m_280056_(font, t < DIVE ? "BEHAVIOUR  CIRCLING"
                            : String.format("IMPACT T-%.1fs", (impact - t) / 20f),
                    x, y + 22, 0xFFFF6060, false);
        }
        // The subsurface readout starts 4 ticks after impact; depth is the target height minus the
        // head height.
        if (t >= impact + 4 && t < EMERGE) {
            g.m_280056_(font, "ENTITY  //  SUBSURFACE", x, y, 0xFFBBBBBB, false);
            g.m_280056_(font, String.format("DEPTH  %.0fm", target.f_82480_ - data.leviathanHead(t).f_82480_), x, y + 11, col, false);
            g.m_280056_(font, "SEISMIC  EXTREME", x, y + 22, 0xFFFF6060, false);
        }
    }
}
