/*
 * Plays a moon-drop strike as a timeline of phases keyed to tick constants: lock-on, tether pull,
 * tidal lift, crust cracking, breakup into shards and landing fragments, and a final core impact.
 * The constructor uses the strike seed to fix a decorative shard cloud and a set of surface
 * fissure paths, and it also places the camera anchors. After that, every output is computed from
 * the tick plus positions supplied by the strike data (moonPos, corePos, fragmentPos). onTick
 * fires sounds, shake and particles at exact integer ages, while the render passes, post effects,
 * sky tint, HUD and shot list read the same timeline with a fractional tick. Each body is drawn by
 * either the sky/space pass or the world pass, chosen by its distance from the camera against
 * SKY_SPLIT, so the two passes must keep complementary tests.
 */
package com.syleren.client.visual;

import com.syleren.client.cinema.CamState;
import com.syleren.client.cinema.Director;
import com.syleren.client.cinema.Shot;
import com.syleren.client.fx.Debris;
import com.syleren.client.fx.MoonModel;
import com.syleren.client.fx.PostFx;
import com.syleren.client.fx.Shake;
import com.syleren.client.fx.Smoke;
import com.syleren.client.fx.SpaceScene;
import com.syleren.client.fx.Vfx;
import com.syleren.strike.StrikeData;
import com.syleren.strike.StrikeType;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * Moonfall: a graviton tether drags the moon down toward the target. The moon cracks and
 * breaks up, its fragments land as meteors, and the core strikes the target last.
 */
public final class MoonfallVisual extends StrikeVisual {

    /** Palette. */
    private static final int TETHER = 0xB89BFF, PALE = 0xDDE6FF, FIRE = 0xFF7A2A, HOT = 0xFFE2B0,
            MAGMA = 0xFF5A14, DUST = 0x8C8478, LUNAR_DUST = 0xB8B4AC;
    /** Moon radius (world units). */
    private static final double RM = 800;
    /**
     * Phase start ticks. PULL starts the tether and wobble, TIDE the debris lift and rumble, and
     * CRACK the fissure growth. BREAKUP swaps the intact moon for shards and starts the core and
     * fragments, and the core lands at the strike type's impactTick. Ratios such as (t - TIDE) /
     * (BREAKUP - TIDE) assume PULL < TIDE < CRACK < BREAKUP < impactTick.
     */
    private static final int PULL = 64, CRACK = 188, BREAKUP = 236, TIDE = 170;
    /** Bodies farther than this from the camera are drawn in the sky pass, nearer ones in the world pass. */
    private static final double SKY_SPLIT = 520;

    /**
     * One decorative breakup chunk: its offset from the breakup centre, per-tick drift, rock
     * radius, mesh seed, spin axis and radians of spin per tick. Shards are only drawn; the pieces
     * that land come from the strike data's meteors.
     */
    private record Shard(Vec3 offset, Vec3 drift, double radius, long seed, Vector3f axis, float spin) {
    }

    /**
     * Target point; every ground effect, camera anchor and altitude is measured from it.
     */
    private final Vec3 T;
    /**
     * Strike radius; it scales crater flashes, shock rings, debris spread and camera distances.
     */
    private final float R;
    /**
     * Horizontal unit direction from the target toward the caster, used to put cameras on the
     * caster's side.
     */
    private final Vec3 away;
    /**
     * Shards drift against this direction, and fissures start on the face opposite it.
     */
    private final Vec3 moonDir;
    /**
     * Filled once in the constructor and only read afterwards, so every frame draws the same
     * shards.
     */
    private final List<Shard> shards = new ArrayList<>();
    /**
     * Each entry is a 14-point polyline on the unit sphere, scaled to the moon when drawn.
     */
    private final List<Vec3[]> cracks = new ArrayList<>();

    private final Vec3 tideCam;
    private final Vec3 groundCam;
    private final Vec3 impactCam;

    /**
     * Shards and fissures share one Random, so the order of draws matters: an extra draw before
     * the fissure loop would change every fissure.
     */
    MoonfallVisual(StrikeData strike, ClientLevel level, boolean mine) {
        super(strike, level, mine);
        T = strike.target;
        R = strike.radius();
        moonDir = strike.moonDir();
        Vec3 fromTarget = new Vec3(casterEye.f_82479_ - T.f_82479_, 0, casterEye.f_82481_ - T.f_82481_);
        // When the caster stands within one unit of the target horizontally (squared length under
        // 1), that direction is too short to normalize reliably, so the strike's forward
        // direction, reversed, is used instead.
        away = fromTarget.m_82556_() < 1 ? strike.forward().m_82490_(-1) : fromTarget.m_82541_();
        // The generator is seeded from strike.seed, so every client holding the same strike data
        // builds identical shards and fissures.
        Random rng = new Random(strike.seed ^ 0x5A4DL);
        /* The shard set is fixed by the seed; each shard's position is derived from the
         * moon's position at breakup. */
        for (int i = 0; i < 34; i++) {
            // The first 6 shards are large, 0.29 to 0.42 RM (232 to 336 units). The other 28 raise
            // the roll to the power 1.6, which skews them small within 0.07 to 0.28 RM. For
            // example, a roll of 0.5 gives 0.07 + 0.33 * 0.21 ≈ 0.139 RM ≈ 111 units.
            double size = (i < 6 ? 0.29 + rng.nextDouble() * 0.13
                    : 0.07 + Math.pow(rng.nextDouble(), 1.6) * 0.21) * RM;
            // A normalized Gaussian vector gives a random direction; its length of 0.25 to 0.85 RM
            // places each shard inside the moon's volume at breakup.
            Vec3 off = new Vec3(rng.nextGaussian(), rng.nextGaussian(), rng.nextGaussian())
                    .m_82541_().m_82490_(RM * (0.25 + rng.nextDouble() * 0.60));
            // Drift points outward along the offset at 2.5 to 6.5 units per tick, plus 2 units per
            // tick against moonDir, so the cloud spreads out while moving as a whole.
            Vec3 drift = off.m_82541_().m_82490_(2.5 + rng.nextDouble() * 4.0)
                    .m_82549_(moonDir.m_82490_(-2.0));
            Vector3f axis = new Vector3f((float) rng.nextGaussian(), (float) rng.nextGaussian(),
                    (float) rng.nextGaussian()).normalize();
            // Spin lies within ±0.01 radians per tick.
            shards.add(new Shard(off, drift, size, rng.nextLong(), axis, (float) ((rng.nextDouble() - 0.5) * 0.020)));
        }
        /* Fissures start near the face opposite moonDir and random-walk across the unit
         * sphere; they are scaled to the moon's radius when drawn. */
        for (int i = 0; i < 18; i++) {
            // Start point: the face opposite moonDir, jittered by Gaussians of 0.55 and put back
            // on the unit sphere.
            Vec3 origin = moonDir.m_82490_(-1).m_82520_(rng.nextGaussian() * 0.55, rng.nextGaussian() * 0.55,
                    rng.nextGaussian() * 0.55).m_82541_();
            // Crossing with the start point makes the first heading tangent to the sphere.
            Vec3 dir = origin.m_82537_(new Vec3(rng.nextGaussian(), rng.nextGaussian(), rng.nextGaussian())).m_82541_();
            Vec3[] pts = new Vec3[14];
            for (int k = 0; k < pts.length; k++) {
                pts[k] = origin;
                // Each step bends the heading by a random amount about the surface normal, then
                // moves 0.055 along it. Over the 13 moves between recorded points, a fissure spans
                // roughly 0.7 of arc on the unit sphere.
                dir = dir.m_82549_(origin.m_82537_(dir).m_82490_(rng.nextGaussian() * 0.5)).m_82541_();
                origin = origin.m_82549_(dir.m_82490_(0.055)).m_82541_();
                dir = dir.m_82546_(origin.m_82490_(dir.m_82526_(origin))).m_82541_(); // stay tangent
            }
            cracks.add(pts);
        }
        /* Tide-phase camera, just downrange of the target. */
        tideCam = aboveGround(T.m_82549_(away.m_82490_(R * 1.4 + 6)).m_82520_(0, 1.2, 0), 1.2);
        /* Ground and impact cameras back away from the target toward the caster's side. */
        groundCam = findCameraSpot(T, away, R * 2.5 + 30, 4, T.m_82520_(0, 30, 0));
        // The impact camera stands farther out than groundCam: R = 10 gives 74 units against 55.
        impactCam = findCameraSpot(T, away, R * 3.2 + 42, 6, T.m_82520_(0, 10, 0));
        // Only the caster's own client prepares the space scene.
        if (mine) {
            SpaceScene.prepare();
        }
    }

    /** The moon's position across the cinematic, plus a wobble while the tether takes hold. */
    private Vec3 moonCenter(float t) {
        // The base path comes from the strike data; the wobble is added only strictly between PULL
        // and PULL + 40.
        Vec3 m = data.moonPos(t);
        if (t > PULL && t < PULL + 40) {
            // The sine envelope rises from 0 at PULL to 1 at PULL + 20 and back to 0 at PULL + 40,
            // so the wobble starts and ends without a jump. Peak offsets are 14, 10 and 14 units.
            float k = (float) Math.sin((t - PULL) / 40 * Math.PI);
            m = m.m_82520_(Math.sin(t * 2.3) * 14 * k, Math.sin(t * 3.1) * 10 * k, Math.cos(t * 2.7) * 14 * k);
        }
        return m;
    }

    /**
     * Anchored at the moon position frozen at BREAKUP, so shards do not follow later moon motion.
     * The offset swells by 0.4% per tick and the drift adds linearly. At 100 ticks after breakup,
     * the offset is scaled by 1.4 and the drift by 100.
     */
    private Vec3 shardPos(Shard s, float t) {
        float since = t - BREAKUP;
        return data.moonPos(BREAKUP).m_82549_(s.offset.m_82490_(1 + since * 0.004)).m_82549_(s.drift.m_82490_(since));
    }

    /** The core shrinks from 256 world units at breakup to its final size at impact. */
    private double coreRadius(float t) {
        // u is the fraction of the fall, and squaring it keeps the core large early, so it shrinks
        // fastest near impact. With power 2 the final size is 14 + 16 = 30. At u = 0.5 the size is
        // 256 + 0.25 * (30 - 256) = 199.5.
        float u = Mth.m_14036_((t - BREAKUP) / (data.type.impactTick - BREAKUP), 0, 1);
        return Mth.m_14139_(u * u, 256.0, 14 + 8 * data.power);
    }

    private Vec3 coreDir() {
        // Built only from the breakup point and the target, not from corePos. It sets core
        // orientation, the tail direction and the shot-6 camera frame.
        return T.m_82546_(data.moonPos(BREAKUP)).m_82541_();
    }

    private float crack(float t) {
        // Stays 0 until CRACK, then ramps to 1 over 48 ticks. It is full at 188 + 48 = 236, which
        // equals BREAKUP.
        return Mth.m_14036_((t - CRACK) / 48f, 0, 1);
    }

    private float shardFade(float t) {
        int impact = data.type.impactTick;
        // The argument to smooth runs from 0 at impact + 140 to 1 at impact + 260, so shards stay
        // fully visible well after the core lands.
        return 1 - StrikeType.smooth((t - (impact + 140)) / 120f);
    }

    @Override
    protected void onTick(int age) {
        // Every trigger below tests the integer age for equality, so each one-shot fires once per
        // strike as long as onTick sees every age.
        int impact = data.type.impactTick;

        // Fires at ages 0, 5, …, 35: eight chimes with pitch rising from 1.0 to 1.875.
        if (age < 36 && age % 5 == 0) {
            /* Chimes rise in pitch as the lock builds. */
            cue(SoundEvents.f_12170_.m_203334_(), 0.7f, 1.0f + age * 0.025f);
        }
        // Age 40 is where the lock-on shot hands over to the tether shot.
        if (age == 40) {
            cue(SoundEvents.f_11736_, 1.0f, 0.5f);
            cue(SoundEvents.f_12326_, 1.0f, 0.6f);
        }
        if (age == PULL) {
            boom(SoundEvents.f_215772_, T.m_82520_(0, 20, 0), 10, 0.5f);
            cue(SoundEvents.f_11880_, 0.5f, 0.5f);
        }
        if (age > PULL && age < BREAKUP && age % 30 == 0) {
            // Fires at ages 90, 120, … 210, the multiples of 30 inside the pull phase; at 210 the
            // pitch is 0.55 + 146 * 0.002 = 0.842.
            cue(SoundEvents.f_215762_, 1.0f, 0.55f + (age - PULL) * 0.002f); // rising tension drone
        }

        /* -------- The tide: debris lifts off around the target -------- */
        if (age == TIDE) {
            // Marks the start of the tidal lift, which continues each tick until impact.
            cue(SoundEvents.f_12288_, 0.5f, 0.45f);
            boom(SoundEvents.f_11689_.m_203334_(), T, 10, 0.5f);
        }
        if (age >= TIDE && age < impact) {
            // u runs from 0 at TIDE toward 1 just before impact. It drives the levitated count (5
            // rising to 10 per call, every other tick) and the rumble strength.
            float u = (float) (age - TIDE) / (impact - TIDE);
            if (age % 2 == 0) {
                Debris.levitate(level, T, R * 2.2, 5 + (int) (u * 6));
            }
            // The cinematic applies rumble directly; otherwise the call also gets the camera
            // distance and a range of R * 8 + 120.
            if (cinematic()) {
                Shake.rumble(0.12f + u * 0.35f);
            } else {
                Shake.rumbleAt(camDistTo(T), 0.10f + u * 0.30f, R * 8 + 120);
            }
        }

        /* -------- The crack, the breakup, the fragments -------- */
        if (age == CRACK) {
            // The cracking sound starts together with the fissure ramp in crack().
            cue(SoundEvents.f_11983_, 1.0f, 0.30f);
            boom(SoundEvents.f_12090_, T.m_82520_(0, 80, 0), 20, 0.4f);
        }
        if (age == BREAKUP) {
            cue(SoundEvents.f_11913_, 1.0f, 0.3f);
            cue(SoundEvents.f_11858_, 1.0f, 0.4f);
            boom(SoundEvents.f_12090_, T.m_82520_(0, 120, 0), 30, 0.35f);
            // The camera kick is applied only while the cinematic runs.
            if (cinematic()) {
                Director.kick(10);
            }
        }
        // For each fragment: a warning sound 14 ticks before it lands, a dust trail while it is
        // under 400 units above the target and within 500 of the camera, and the landing effects
        // on its impact tick.
        for (int i = 0; i < data.meteors.size(); i++) {
            StrikeData.Meteor m = data.meteors.get(i);
            if (age == m.impactTick() - 14) {
                if (cinematic()) {
                    cue(SoundEvents.f_11874_, 0.7f, 0.5f);
                } else {
                    boom(SoundEvents.f_11705_, m.impact().m_82520_(0, 40, 0), 14, 0.45f);
                }
            }
            // A null position skips the trail for that tick.
            Vec3 p = data.fragmentPos(i, m, age);
            if (p != null && p.f_82480_ - T.f_82480_ < 400 && camDistTo(p) < 500) {
                Smoke.trail(p, (float) (m.radius() * 0.8), DUST, 0.9f);
            }
            if (age == m.impactTick()) {
                fragmentImpact(m);
            }
        }
        // While the core falls, two jittered trail puffs per tick sized at 0.7 of the current core
        // radius, once it is below 600 units and within 600 of the camera.
        if (age > BREAKUP && age < impact) {
            Vec3 c = data.corePos(age);
            double alt = c.f_82480_ - T.f_82480_;
            if (alt < 600 && camDistTo(c) < 600) {
                for (int i = 0; i < 2; i++) {
                    Smoke.trail(c.m_82520_(rand.m_188583_() * 6, rand.m_188583_() * 6, rand.m_188583_() * 6),
                            (float) coreRadius(age) * 0.7f, DUST, 1.0f);
                }
            }
            // Warnings 40 and 20 ticks before the core lands lead into the impact.
            if (age == impact - 40) {
                cue(SoundEvents.f_11886_, 1.0f, 0.4f);
            }
            if (age == impact - 20) {
                boom(SoundEvents.f_12090_, T.m_82520_(0, 80, 0), 26, 0.5f);
            }
        }

        /* -------- THE CORE HITS -------- */
        if (age == impact) {
            // Core impact: four layered booms at the target, then shake, debris impulse and burst,
            // embers, a dust ring, a column and ten particles scattered within half a radius.
            boom(SoundEvents.f_11913_, T, 40, 0.3f);
            boom(SoundEvents.f_11858_, T, 30, 0.4f);
            boom(SoundEvents.f_215771_, T, 30, 0.4f);
            boom(SoundEvents.f_12089_, T, 30, 0.5f);
            if (cinematic()) {
                Shake.add(1.4f);
                Director.kick(20);
            } else {
                Shake.addAt(camDistTo(T), 1.5f, R * 16 + 160);
            }
            Debris.impulse(T, R * 3, 1.6);
            // Debris count and speed scale with power: power 2 gives 460 pieces at speed 1.9.
            Debris.burst(level, T, R * 0.9, (int) (300 + 80 * data.power), 1.5 + 0.2 * data.power, 0.30f);
            Debris.embers(T.m_82520_(0, 2, 0), R * 0.8, 200, FIRE, 0.4);
            Smoke.dustRing(T.m_82520_(0, 1, 0), R * 1.3, 140, 1.1 + R * 0.02, LUNAR_DUST);
            Smoke.column(T, R * 0.8, 40, 1.4 + R * 0.02, DUST, 1.0f);
            for (int i = 0; i < 10; i++) {
                particle(ParticleTypes.f_123812_,
                        T.m_82520_(rand.m_188583_() * R * 0.5, rand.m_188500_() * 5, rand.m_188583_() * R * 0.5),
                        0, 0, 0);
            }
        }
        // For the 69 ticks after impact the column keeps feeding, with strength falling linearly
        // from 0.8. The cap starts after 12 ticks and rises 0.5 units per tick.
        if (age > impact && age < impact + 70) {
            int s = age - impact;
            Smoke.column(T.m_82520_(0, 2, 0), R * 0.6, 2, 1.3 + R * 0.02, DUST, 0.8f * (1 - s / 70f));
            if (s > 12) {
                Smoke.cap(T.m_82520_(0, R * 1.4 + 20 + s * 0.5, 0), R, 2, DUST, 0.4f * (1 - s / 70f));
            }
            if (cinematic()) {
                Shake.rumble(0.30f * (1 - s / 70f));
            }
        }
        // Every 7th tick until 60 ticks before the strike's lifetime ends, this spawns one falling
        // particle.
        if (age > impact && age < data.type.lifetime - 60 && age % 7 == 0) {
            /* Embers raining down around the crater. */
            double ang = rand.m_188500_() * Math.PI * 2;
            // Each one starts 60 to 280 units out horizontally and 160 to 240 up, moving downward.
            double dd = 60 + rand.m_188500_() * 220;
            Vec3 from = T.m_82520_(Math.cos(ang) * dd, 160 + rand.m_188500_() * 80, Math.sin(ang) * dd);
            particle(ParticleTypes.f_123744_, from, 0, -0.5, 0);
        }
        // In the cinematic, from 20 ticks after impact, ash falls around the director's current
        // camera every other tick. Director.current() can return null, so it is checked first.
        if (cinematic() && age > impact + 20 && age % 2 == 0) {
            CamState cs = Director.current();
            if (cs != null) {
                ashfall(cs.pos, 3, true);
            }
        }
    }

    /** One breakup fragment's landing: its own small crater and ambient burst. */
    private void fragmentImpact(StrikeData.Meteor m) {
        // A smaller copy of the core impact scaled by the fragment radius r. For example, r = 10
        // gives 140 debris pieces at speed 1.3 and a shake range of 240.
        Vec3 p = m.impact();
        float r = m.radius();
        // The random pitch keeps several landings close together from sounding identical.
        boom(SoundEvents.f_11913_, p, 28, 0.5f + rand.m_188501_() * 0.15f);
        boom(SoundEvents.f_12089_, p, 20, 0.6f);
        if (cinematic()) {
            Shake.add(0.5f);
        } else {
            Shake.addAt(camDistTo(p), 0.8f, r * 16 + 80);
        }
        Debris.burst(level, p, r * 0.7, (int) (80 + r * 6), 1.0 + r * 0.03, 0.25f);
        Smoke.dustRing(p.m_82520_(0, 1, 0), r * 1.2, 40, 0.8, LUNAR_DUST);
        particle(ParticleTypes.f_123812_, p.m_82520_(0, 1, 0), 0, 0, 0);
        particle(ParticleTypes.f_123747_, p.m_82520_(0, 3, 0), 0, 0, 0);
    }

    /* =========================================================================== sky */

    @Override
    public void renderSky(Vec3 cam, float t) {
        // Sky pass: inSpace is false, so only bodies beyond SKY_SPLIT are drawn here.
        drawFar(cam, t, false);
    }

    /* ========================================================================= space */

    @Override
    public boolean usesSpace() {
        // Tests the integer age, not the partial tick: the space window is ages 100 to 171,
        // overlapping the space shot (104 to 168).
        return age >= 100 && age < 172;
    }

    @Override
    public boolean hidesClouds(float t) {
        // Clouds stay hidden from tick 40 until one tick past impact.
        return t >= 40 && t < data.type.impactTick + 1;
    }

    @Override
    public void renderSpace(Matrix4f view, Vec3 cam, float t) {
        // Installs the caller's view matrix in the shared Vfx.M before drawFar copies it.
        Vfx.M = view;
        drawFar(cam, t, true);
    }

    /**
     * Draws the moon (or its shards after breakup), the tether, and the core and fragments.
     * In space every body is drawn; otherwise only those beyond SKY_SPLIT, the world pass
     * draws the nearer ones.
     */
    private void drawFar(Vec3 cam, float t, boolean inSpace) {
        // Saves a copy of the shared Vfx.M so it can be restored after the moon model and at exit;
        // all positions below are made camera-relative by subtracting cam.
        int impact = data.type.impactTick;
        Matrix4f view = new Matrix4f(Vfx.M);
        // Before BREAKUP the intact moon is drawn; afterwards the shards are drawn until their
        // fade drops to 0.01.
        if (t < BREAKUP) {
            Vec3 m = moonCenter(t).m_82546_(cam);
            /* Light from our side and slightly above, so the visible face stays lit. */
            Vec3 toCam = m.m_82490_(-1).m_82541_();
            // Light mixes 0.55 toward the camera with 0.8 sideways, plus 0.25 up.
            Vec3 across = toCam.m_82537_(new Vec3(0, 1, 0));
            // Straight up or down the cross product collapses, so the x axis stands in.
            across = across.m_82556_() < 1e-4 ? new Vec3(1, 0, 0) : across.m_82541_();
            Vec3 l = toCam.m_82490_(0.55).m_82549_(across.m_82490_(0.8)).m_82520_(0, 0.25, 0).m_82541_();
            // This rotation carries StrikeData.SUN onto l.
            Quaternionf face = new Quaternionf().rotationTo((float) StrikeData.SUN.f_82479_, (float) StrikeData.SUN.f_82480_,
                    (float) StrikeData.SUN.f_82481_, (float) l.f_82479_, (float) l.f_82480_, (float) l.f_82481_);
            // The model is translated to the moon, rotated, then scaled by RM, so it renders at
            // moon radius.
            Matrix4f mv = new Matrix4f(view).translate((float) m.f_82479_, (float) m.f_82480_, (float) m.f_82481_)
                    .rotate(face).scale((float) RM);
            MoonModel.render(mv, RenderSystem.getProjectionMatrix(), 1f, !inSpace);
            // Vfx.M is reset to the saved view before the glow and fissure beams.
            Vfx.M = view;
            Vfx.beginAdditive(true);
            /* The halo warms toward fire as the crust cracks, and the fissures glow magma-hot. */
            float c = crack(t);
            // The halo colour mixes from PALE to FIRE with c, and its alpha rises from 0.22 to
            // 0.52.
            Vfx.glow(m, 1200, Vfx.mix(PALE, FIRE, c), 0.22f + 0.3f * c);
            if (c > 0) {
                float flick = 0.75f + 0.25f * Mth.m_14031_(t * 1.7f);
                // The ratio 800 / 520 ≈ 1.54 matches RM over SKY_SPLIT and widens the fissure
                // beams.
                double width = 800 / 520.0;
                for (Vec3[] line : cracks) {
                    // Fissures grow: c * 1.6 reaches 1 at c = 0.625, 30 ticks after CRACK, after
                    // which all 14 points show. At c = 0.25, (int)(14 * 0.4) = 5 points give 4
                    // segments. At least one point is kept, which draws nothing.
                    int shown = Math.max(1, (int) (line.length * Math.min(1, c * 1.6f)));
                    for (int k = 1; k < shown; k++) {
                        // Points scaled to RM * 1.004 sit just outside the moon's radius.
                        Vec3 start = m.m_82549_(line[k - 1].m_82490_(RM * 1.004));
                        Vec3 end = m.m_82549_(line[k].m_82490_(RM * 1.004));
                        // Two beams per segment: a wide, dimmer MAGMA one and a narrow, bright HOT
                        // one, both flickering together.
                        Vfx.beam(start, end, (9 + 14 * c) * width, (9 + 14 * c) * width, MAGMA, 0.55f * flick, MAGMA, 0.55f * flick);
                        Vfx.beam(start, end, (3 + 4 * c) * width, (3 + 4 * c) * width, HOT, 0.9f * flick, HOT, 0.9f * flick);
                    }
                }
            }
            Vfx.end();
        } else if (shardFade(t) > 0.01f) {
            /* Breakup: rock chunks drifting apart, their glow cooling. */
            float fade = shardFade(t);
            // heat falls from 0.55 to 0 over the 150 ticks after breakup.
            float since = t - BREAKUP;
            float heat = 0.55f * Mth.m_14036_(1 - since / 150, 0, 1);
            Vec3 light = StrikeData.SUN;
            // Solid rocks are drawn in an alpha pass, then their glows in a separate additive
            // pass.
            Vfx.beginAlpha(true, true);
            for (Shard s : shards) {
                Vec3 p = shardPos(s, t).m_82546_(cam);
                Quaternionf q = new Quaternionf().fromAxisAngleRad(s.axis, s.spin * (t - BREAKUP));
                Vfx.rock(p, s.radius, s.seed, q, 0xA8A49C, light, heat, moonDir.m_82490_(-1));
            }
            Vfx.end();
            Vfx.beginAdditive(true);
            Vec3 m = data.moonPos(BREAKUP).m_82546_(cam);
            /* The breakup flash and the dust cloud left behind. */
            Vfx.star(m, RM * (1.2 + since * 0.03) * pulse(t, BREAKUP, 10), HOT, pulse(t, BREAKUP, 12));
            // The dust glow shrinks with time since breakup, but never below 0.2 of its base
            // before the shard fade is applied.
            Vfx.glow(m, RM * (1.3 + since * 0.012), LUNAR_DUST, 0.25f * fade * Math.max(0.2f, 1 - since / 200));
            for (Shard s : shards) {
                Vec3 p = shardPos(s, t).m_82546_(cam);
                Vfx.glow(p, s.radius * 1.6, FIRE, 0.33f * heat * fade);
            }
            Vfx.end();
        }

        /* The tether, running from the target up to the moon. */
        if (t >= PULL - 24 && t < BREAKUP + 4) {
            // Before breakup the tether follows the wobbling moon; after it, the frozen breakup
            // point.
            Vec3 top = (t < BREAKUP ? moonCenter(t) : data.moonPos(BREAKUP)).m_82546_(cam);
            Vec3 base = T.m_82546_(cam);
            Vec3 dir = top.m_82546_(base).m_82541_();
            /* In space it starts at the ground; otherwise it starts SKY_SPLIT up the line and
             * the world pass draws the part below. */
            Vec3 from = inSpace ? base : base.m_82549_(dir.m_82490_(SKY_SPLIT));
            Vfx.beginAdditive(true);
            // The width scale is 18 in space and 1 in the sky pass.
            tether(from, top, t, inSpace ? 18 : 1);
            Vfx.end();
        }

        /* The core and fragments beyond SKY_SPLIT (all of them in space). */
        Vfx.beginAlpha(true, true);
        // The core exists only between BREAKUP and impact. This test (inSpace, or farther than
        // SKY_SPLIT) is the exact complement of renderWorld's <= SKY_SPLIT.
        if (t >= BREAKUP && t < impact) {
            Vec3 c = data.corePos(t);
            if (inSpace || c.m_82554_(cam) > SKY_SPLIT) {
                body(c.m_82546_(cam), coreRadius(t), coreDir(), t, data.seed);
            }
        }
        for (int i = 0; i < data.meteors.size(); i++) {
            StrikeData.Meteor m = data.meteors.get(i);
            Vec3 p = data.fragmentPos(i, m, t);
            if (p != null && (inSpace || p.m_82554_(cam) > SKY_SPLIT)) {
                // Fragments are drawn at 2.2 times their radius and oriented toward their impact
                // point; seed + i gives each a different rock.
                body(p.m_82546_(cam), m.radius() * 2.2, m.impact().m_82546_(p).m_82541_(), t, data.seed + i);
            }
        }
        Vfx.end();
        Vfx.beginAdditive(true);
        if (t >= BREAKUP && t < impact) {
            Vec3 c = data.corePos(t);
            if (inSpace || c.m_82554_(cam) > SKY_SPLIT) {
                entryGlow(c, c.m_82546_(cam), coreRadius(t), coreDir(), t);
            }
        }
        for (int i = 0; i < data.meteors.size(); i++) {
            StrikeData.Meteor m = data.meteors.get(i);
            Vec3 p = data.fragmentPos(i, m, t);
            if (p != null && (inSpace || p.m_82554_(cam) > SKY_SPLIT)) {
                entryGlow(p, p.m_82546_(cam), m.radius() * 2.2, m.impact().m_82546_(p).m_82541_(), t);
            }
        }
        Vfx.end();
        // Restores the Vfx.M saved at entry.
        Vfx.M = view;
    }

    private void tether(Vec3 from, Vec3 to, float t, double scale) {
        // in rises over 16 ticks from PULL - 24, the same start as the draw window. out falls from
        // 1 to 0 over the 4 ticks after BREAKUP, where the window ends. The flicker keeps alpha
        // between 0.5 and 1.0 of in * out.
        float in = Mth.m_14036_((t - (PULL - 24)) / 16f, 0, 1);
        float out = t > BREAKUP ? 1 - (t - BREAKUP) / 4f : 1;
        float alpha = in * out * (0.75f + 0.25f * Mth.m_14031_(t * 1.9f));
        // The base width wavers between 0.95 and 1.45 before scale is applied.
        double w = (1.2 + 0.25 * Mth.m_14031_(t * 3.1f)) * scale;
        Vfx.beam(from, to, w * 6, w * 10, TETHER, 0.30f * alpha, TETHER, 0.15f * alpha);
        Vfx.beam(from, to, w, w * 2, 0xFFFFFF, 0.9f * alpha, PALE, 0.7f * alpha);
        Vfx.helix(from, to, w * 3, 14, t * 0.35f, w * 0.5, TETHER, 0.6f * alpha, 160);
        Vfx.pulses(from, to, 7, t * 0.02f, w * 4, PALE, 0.8f * alpha);
    }

    private void body(Vec3 p, double radius, Vec3 dir, float t, long seed) {
        // Every core and fragment spins about the same tilted axis at 0.03 radians per tick.
        Quaternionf q = new Quaternionf().fromAxisAngleRad(new Vector3f(0.3f, 1, 0.2f).normalize(), t * 0.03f);
        Vfx.rock(p, radius, seed, q, 0x948F86, StrikeData.SUN, 0.9f, dir);
    }

    private void entryGlow(Vec3 world, Vec3 p, double radius, Vec3 dir, float t) {
        /* Altitude-driven heat: none above 1800, full below 200 over the target. */
        double alt = world.f_82480_ - T.f_82480_;
        // For example, an altitude of 1000 gives 1 - 800 / 1600 = 0.5.
        float heat = Mth.m_14036_((float) (1 - (alt - 200) / 1600), 0, 1);
        // Below 0.01 heat, nothing is drawn.
        if (heat <= 0.01f) {
            return;
        }
        // The tail grows from 4 to 14 radii with heat, and the beams run backward from p, opposite
        // dir.
        double tail = radius * (4 + 10 * heat);
        Vfx.beam(p, p.m_82546_(dir.m_82490_(tail)), radius * 1.6, radius * 0.3, FIRE, 0.55f * heat, MAGMA, 0);
        Vfx.beam(p, p.m_82546_(dir.m_82490_(tail * 0.4)), radius * 0.8, radius * 0.15, HOT, 0.8f * heat, FIRE, 0);
        Vfx.star(p.m_82549_(dir.m_82490_(radius * 0.6)), radius * (1.8 + 0.2 * Mth.m_14031_(t * 2.4f)), FIRE, heat);
        // The ring lies in the plane spanned by perp(dir) and dir × perp(dir), across the
        // direction of travel.
        Vfx.ring(p.m_82549_(dir.m_82490_(radius * 0.7)), perp(dir), dir.m_82537_(perp(dir)).m_82541_(), radius * 1.1, radius * 2.4, 24, HOT, 0.45f * heat, FIRE, 0);
    }

    /**
     * Returns a horizontal unit vector perpendicular to d, or the x axis when d is nearly vertical
     * and the cross product with up is close to zero.
     */
    private static Vec3 perp(Vec3 d) {
        Vec3 u = d.m_82537_(new Vec3(0, 1, 0));
        return u.m_82556_() < 1e-4 ? new Vec3(1, 0, 0) : u.m_82541_();
    }

    /* =========================================================================== world */

    @Override
    public void renderWorld(Vec3 cam, float t) {
        // The fractional part of t, which renderLock receives separately.
        float partial = t - Mth.m_14143_(t);
        int impact = data.type.impactTick;
        Vec3 ground = T.m_82546_(cam);
        /* Lock marker, glyph and the lower part of the tether with its ground anchor. */
        Vfx.beginAdditive(true);
        // Lock marker, glyph and the lower tether share one additive pass.
        renderLock(cam, t, partial);
        renderGlyph(cam, t, 60, impact, R);
        if (t >= PULL - 24 && t < BREAKUP + 4) {
            Vec3 top = (t < BREAKUP ? moonCenter(t) : data.moonPos(BREAKUP)).m_82546_(cam);
            Vec3 dir = top.m_82546_(ground).m_82541_();
            // Draws only the first SKY_SPLIT units up from the ground; drawFar's sky pass starts
            // at that same point, so the two halves meet.
            tether(ground, ground.m_82549_(dir.m_82490_(SKY_SPLIT)), t, 1);
            // Same 16-tick ramp as the tether's fade-in.
            float grow = Mth.m_14036_((t - (PULL - 24)) / 16f, 0, 1);
            Vfx.star(ground.m_82520_(0, 1, 0), 6 + Mth.m_14031_(t * 2f), TETHER, 0.8f * grow);
            // The ring radius cycles from 4 to 14 every 25 ticks.
            Vfx.shockRing(ground.m_82520_(0, 0.3, 0), 4 + (t * 0.4f) % 10, 1.2, TETHER, 0.6f * grow);
        }
        Vfx.end();

        /* Core and fragments within SKY_SPLIT of the camera. */
        Vfx.beginAlpha(true, true);
        // World pass: only bodies within SKY_SPLIT of the camera, complementing drawFar.
        if (t >= BREAKUP && t < impact) {
            Vec3 c = data.corePos(t);
            if (c.m_82554_(cam) <= SKY_SPLIT) {
                body(c.m_82546_(cam), coreRadius(t), coreDir(), t, data.seed);
            }
        }
        for (int i = 0; i < data.meteors.size(); i++) {
            StrikeData.Meteor m = data.meteors.get(i);
            Vec3 p = data.fragmentPos(i, m, t);
            if (p != null && p.m_82554_(cam) <= SKY_SPLIT) {
                body(p.m_82546_(cam), m.radius() * 2.2, m.impact().m_82546_(p).m_82541_(), t, data.seed + i);
            }
        }
        Vfx.end();

        Vfx.beginAdditive(true);
        if (t >= BREAKUP && t < impact) {
            Vec3 c = data.corePos(t);
            if (c.m_82554_(cam) <= SKY_SPLIT) {
                entryGlow(c, c.m_82546_(cam), coreRadius(t), coreDir(), t);
            }
        }
        for (int i = 0; i < data.meteors.size(); i++) {
            StrikeData.Meteor m = data.meteors.get(i);
            Vec3 p = data.fragmentPos(i, m, t);
            if (p != null && p.m_82554_(cam) <= SKY_SPLIT) {
                entryGlow(p, p.m_82546_(cam), m.radius() * 2.2, m.impact().m_82546_(p).m_82541_(), t);
            }
            /* Fragment impacts: bright dome, fireball and ring. */
            float s = t - m.impactTick();
            // Each fragment landing lasts 45 ticks. A dome grows to 2.2r over 14 ticks, a fireball
            // reaches r in 4 ticks and fades over 26, and a ring spreads to 3.2r over 22.
            if (s >= 0 && s < 45) {
                Vec3 c = m.impact().m_82546_(cam);
                float r = m.radius();
                float u1 = Mth.m_14036_(s / 14f, 0, 1);
                Vfx.sphere(c, r * 2.2 * easeOut(u1), 0xFFE6C8, 0.7f * (1 - u1), 2.2f, 12, 22);
                float u2 = Mth.m_14036_(s / 26f, 0, 1);
                Vfx.sphere(c.m_82520_(0, r * 0.2, 0), r * easeOut(Math.min(1, s / 4f)), FIRE,
                        0.85f * (1 - u2), -1.5f, 12, 20);
                Vfx.shockRing(c.m_82520_(0, 0.5, 0), r * 3.2 * easeOut(Mth.m_14036_(s / 22f, 0, 1)), r * 0.6, HOT, 0.85f * (1 - Mth.m_14036_(s / 22f, 0, 1)));
            }
        }
        // The core impact lasts 60 ticks. For R = 10, the dome grows to 26 units over 18 ticks,
        // the fireball reaches 9 in 6 ticks, and rings spread to 34 and 20.
        if (t >= impact && t < impact + 60) {
            float s = t - impact;
            float u1 = Mth.m_14036_(s / 18f, 0, 1);
            Vfx.sphere(ground, R * 2.6 * easeOut(u1), 0xE8EEFF, 0.8f * (1 - u1), 2.4f, 18, 30);
            float u2 = Mth.m_14036_(s / 36f, 0, 1);
            Vfx.sphere(ground.m_82520_(0, R * 0.2, 0), R * 0.9 * easeOut(Math.min(1, s / 6f)), FIRE,
                    0.9f * (1 - u2), -1.6f, 16, 26);
            float u3 = Mth.m_14036_(s / 30f, 0, 1);
            Vfx.shockRing(ground.m_82520_(0, 0.6, 0), R * 3.4 * easeOut(u3), R * 0.6, HOT, 0.9f * (1 - u3));
            Vfx.shockRing(ground.m_82520_(0, 0.6, 0), R * 2.0 * easeOut(Mth.m_14036_(s / 44f, 0, 1)), R * 0.4, FIRE, 0.7f * (1 - Mth.m_14036_(s / 44f, 0, 1)));
            Vfx.star(ground.m_82520_(0, 6, 0), R * 6f * pulse(t, impact, 7), 0xFFFFFF, pulse(t, impact, 8));
        }
        /* The crater cools to dull magma after. */
        if (t >= impact) {
            // Fades from 1 at impact to 0 at the strike's lifetime, which assumes lifetime exceeds
            // impactTick.
            float glow = Mth.m_14036_(1 - (t - impact) / (data.type.lifetime - impact), 0, 1);
            Vfx.glow(ground.m_82520_(0, -R * 0.15, 0), R * 1.2, MAGMA, 0.35f * glow);
        }
        Vfx.end();
    }

    /* ============================================================================ post */

    @Override
    public void post(PostFx.Params p, float t, Vec3 cam) {
        // near is 1 in the cinematic. Otherwise it is 1 within R of the target and falls to 0 at
        // 7R + 300. For R = 10 it is 0.5 at 190 units and 0 at 370.
        int impact = data.type.impactTick;
        boolean cin = cinematic();
        double dist = cam.m_82554_(T);
        float near = cin ? 1 : Mth.m_14036_((float) (1 - (dist - R) / (R * 6 + 300)), 0, 1);

        /* While the moon hangs overhead. */
        if (t < BREAKUP) {
            // loom goes from 0 at PULL to 1 at BREAKUP and drives the moon's flare and the bloom.
            float loom = Mth.m_14036_((t - PULL) / (BREAKUP - PULL), 0, 1);
            screenFlare(p, moonCenter(t), 0.2f + 0.3f * loom, 0.85f, 0.9f, 1.0f);
            p.bloom = Math.max(p.bloom, 0.25f + 0.3f * loom);
            if (t > TIDE) {  // tidal stretch at the edges of the effect
                // Vignette reaches 0.4 and aberration 0.25 at BREAKUP, both scaled by near.
                float u = (t - TIDE) / (BREAKUP - TIDE);
                p.vignette = Math.max(p.vignette, 0.4f * u * near);
                p.aberration = Math.max(p.aberration, 0.25f * u * near);
            }
        }
        /* The crack warms the picture; the breakup flashes. */
        float c = crack(t);
        // The warm tint applies only while the intact moon is cracking.
        if (c > 0 && t < BREAKUP) {
            p.tint(0xFFD8B0, 0.15f * c);
        }
        p.addFlash(0.6f * pulse(t, BREAKUP, 5) * near, 0xFFF0DA);
        p.addExposure(1.4f * pulse(t, BREAKUP, 8) * near);

        /* Fragment impacts: distance-scaled shock and glare. */
        for (StrikeData.Meteor m : data.meteors) {
            // k is 1 in the cinematic; otherwise it falls to 0 at 18r + 120 from the landing
            // point, for example 300 units for r = 10.
            double md = cam.m_82554_(m.impact());
            float k = cin ? 1 : Mth.m_14036_((float) (1 - md / (m.radius() * 18 + 120)), 0, 1);
            p.addFlash(0.6f * pulse(t, m.impactTick(), 4) * k, 0xFFEBD2);
            p.aberration = Math.max(p.aberration, 0.8f * pulse(t, m.impactTick(), 12) * k);
            float s = t - m.impactTick();
            // The screen shock lasts 26 ticks, with its radius growing over 22.
            if (s >= 0 && s < 26) {
                float u = Mth.m_14036_(s / 22f, 0, 1);
                screenShock(p, m.impact().m_82520_(0, 1, 0), m.radius() * 3.2 * easeOut(u), (1 - u) * k);
            }
        }

        /* The falling core: flare and heat haze as it gets low. */
        if (t > BREAKUP && t < impact) {
            // Uses the same altitude heat as entryGlow, so the flare and haze appear together with
            // the tail.
            Vec3 core = data.corePos(t);
            float heat = Mth.m_14036_((float) (1 - (core.f_82480_ - T.f_82480_ - 200) / 1600), 0, 1);
            screenFlare(p, core, 0.85f * heat, 1.0f, 0.6f, 0.3f);
            screenHeat(p, core, coreRadius(t) * 3, 0.7f * heat);
        }

        /* Core impact: flash, exposure and aberration, two shock rings, then hot dust. */
        p.addFlash(1.0f * pulse(t, impact, 6) * near, 0xFFF6EA);
        // Flash, exposure and aberration are all scaled by near, so a distant viewer sees less.
        p.addExposure(3.2f * pulse(t, impact, 10) * near);
        p.aberration = Math.max(p.aberration, 1.5f * pulse(t, impact, 18) * near);
        // Two screen shocks: the first spreads to 3.4R over 30 ticks, and the second starts 6
        // ticks later and spreads to 4.4R.
        if (t >= impact && t < impact + 40) {
            float u = Mth.m_14036_((t - impact) / 30f, 0, 1);
            screenShock(p, T.m_82520_(0, 1, 0), R * 3.4 * easeOut(u), (1 - u) * 1.3f * near);
            float u2 = Mth.m_14036_((t - impact - 6) / 34f, 0, 1);
            if (t > impact + 6) {
                screenShock(p, T.m_82520_(0, 1, 0), R * 4.4 * easeOut(u2), (1 - u2) * 0.7f * near);
            }
        }
        if (t > impact) {
            /* Hot suspended dust washes the highlights, then the world cools over ~10 s. */
            float dust = Mth.m_14036_(1 - (t - impact) / 200f, 0, 1) * near;
            // Tint and a saturation loss of up to 30% both fade over the 200 ticks after impact.
            p.tint(0xE8D8C4, 0.3f * dust);
            p.saturation *= 1 - 0.3f * dust;
        }
    }

    /* ==================================================================== skylight */

    @Override
    public float sky(float t, float[] rgb) {
        // Returns how strongly rgb should tint the sky; before PULL it returns 0 without touching
        // rgb.
        int impact = data.type.impactTick;
        // rgb is written only when the returned weight can be nonzero.
        if (t < PULL) {
            return 0;
        }
        if (t < BREAKUP) { // cool blue wash under the hanging moon
            rgb[0] = 0.20f;
            rgb[1] = 0.24f;
            rgb[2] = 0.36f;
            // Ramps to 0.65 at PULL + 120 = 184, before BREAKUP.
            return 0.65f * Mth.m_14036_((t - PULL) / 120f, 0, 1);
        }
        if (t < impact + 30) { // breakup and fall: warm and dusty
            rgb[0] = 0.42f;
            rgb[1] = 0.30f;
            rgb[2] = 0.24f;
            return 0.6f;
        }
        rgb[0] = 0.48f;
        rgb[1] = 0.40f;
        rgb[2] = 0.32f;
        // After impact + 30 the weight fades from 0.65 to 0 over 240 ticks.
        return 0.65f * Mth.m_14036_(1 - (t - impact - 30) / 240f, 0, 1);
    }

    /* ================================================================================ */

    @Override
    public List<Shot> shots() {
        // Shots are added in time order, and each starts where the previous one ends. This assumes
        // shardStart falls after BREAKUP - 4 and before impact - 30.
        List<Shot> s = new ArrayList<>();
        int impact = data.type.impactTick;
        // The last shot ends Director.RETURN_TICKS before cutsceneEnd.
        int end = data.type.cutsceneEnd - Director.RETURN_TICKS;
        s.add(lockOnShot(0, 40));

        /* SHOT 1 — THE TETHER: from behind the caster, the view lifts from the target to the moon. */
        Vec3 behind = aboveGround(casterEye.m_82549_(away.m_82490_(4)).m_82520_(0, 0.6, 0), 1.5);
        // behind is 4 units past the caster's eye along away. The look point slides from 15% of
        // the way to the moon to the moon itself by u ≈ 0.71, while the field of view narrows from
        // 70 to 26.
        s.add(new Shot(40, PULL + 40, (t, u) -> {
            Vec3 look = T.m_82520_(0, 20, 0).m_165921_(moonCenter(t), 0.15 + 0.85 * ease(Math.min(1, u * 1.4f)));
            return CamState.lookAt(behind.m_82520_(0, u * 1.5, 0), look, 0, Mth.m_14179_(ease(u), 70, 26));
        }).handheld(0.3f).fadeOut(8));
        /* SHOT 2 — SPACE: beside the moon as it leaves orbit, looking back toward the target. */
        s.add(new Shot(PULL + 40, 168, (t, u) -> {
            // The frame is built around the moon. The camera sits 2.2 RM back from the moon, away
            // from the target (1760 units), 2.6 to 1.7 RM to the side (2080 to 1360 units) and 0.9
            // RM up (720 units).
            Vec3 m = data.moonPos(t);
            Vec3 toPlanet = T.m_82546_(m).m_82541_();
            Vec3 across = toPlanet.m_82537_(new Vec3(0, 1, 0)).m_82541_();
            Vec3 up = across.m_82537_(toPlanet).m_82541_();
            Vec3 pos = m.m_82546_(toPlanet.m_82490_(RM * 2.2)).m_82549_(across.m_82490_(RM * Mth.m_14179_(ease(u), 2.6f, 1.7f))).m_82549_(up.m_82490_(RM * 0.9));
            // The look point is 10% of the way from the moon toward the target, and the roll
            // sweeps from -4 to 4.
            return CamState.lookAt(pos, m.m_165921_(T, 0.1), Mth.m_14179_(u, -4, 4), 52);
        }).fadeIn(8).fadeOut(6));
        /* SHOT 3 — THE TIDE CAMERA: low at the strike zone, looking up toward the moon. */
        s.add(new Shot(168, BREAKUP - 4, (t, u) -> {
            // The camera rises 2.5 units over the shot, and the field of view widens from 64 to
            // 82.
            Vec3 pos = tideCam.m_82520_(0, u * 2.5, 0);
            Vec3 look = T.m_82520_(0, 6, 0).m_165921_(moonCenter(t), 0.25 + 0.6 * ease(u));
            return CamState.lookAt(pos, look, Mth.m_14031_(u * 2) * 2, Mth.m_14179_(ease(u), 64, 82));
        }).fadeIn(6).handheld(0.55f));
        /* SHOT 4 — GROUND-LEVEL LOOK-UP: the moon breaking apart overhead, until the first
         * fragment lands. */
        int shardStart = data.meteors.isEmpty() ? StrikeType.MOON_FIRST_FRAGMENT : data.meteors.get(0).impactTick() - 2;
        // shardStart is 2 ticks before the first meteor lands, or StrikeType.MOON_FIRST_FRAGMENT
        // when there are none.
        s.add(new Shot(BREAKUP - 4, shardStart, (t, u) ->
                CamState.lookAt(groundCam, data.moonPos(BREAKUP), 0,
                        Mth.m_14179_(easeOut(u), 34, 58))).handheld(0.4f));
        /* SHOT 5 — FRAGMENTS FALLING: circling the target while the view drifts toward the core. */
        float baseAngle = (float) Math.atan2(away.f_82481_, away.f_82479_);
        // baseAngle comes from atan2(z, x), so the cosine and sine reproduce away's bearing. The
        // circle has radius R * 3 + 50, starts 0.3 radians past that bearing and sweeps another
        // 0.7, while the look point moves a quarter of the way toward the core.
        s.add(new Shot(shardStart, impact - 30, (t, u) -> {
            float angle = baseAngle + 0.3f + ease(u) * 0.7f;
            double rad = R * 3 + 50;
            Vec3 pos = aboveGround(T.m_82520_(Math.cos(angle) * rad, 42 + 10 * u, Math.sin(angle) * rad), 8);
            Vec3 look = T.m_82520_(0, 10, 0).m_165921_(data.corePos(t), 0.25f * u);
            return CamState.lookAt(pos, look, 0, 72);
        }).blend(8).handheld(0.35f));
        /* SHOT 6 — RIDING THE CORE: behind and beside the core, looking ahead along its path. */
        Vec3 cd = coreDir();
        Vec3 side = perp(cd);
        // The camera trails the core by 4r + 34 along cd, 1.4r + 10 to the side and 0.5r + 6 up,
        // so it closes in as the core shrinks. For r = 30 that is 154 back, 52 aside and 21 up. It
        // looks 80 units ahead, with the field of view widening from 80 to 96.
        s.add(new Shot(impact - 30, impact - 2, (t, u) -> {
            Vec3 c = data.corePos(t);
            double r = coreRadius(t);
            Vec3 pos = c.m_82546_(cd.m_82490_(r * 4 + 34)).m_82549_(side.m_82490_(r * 1.4 + 10)).m_82520_(0, r * 0.5 + 6, 0);
            return CamState.lookAt(pos, c.m_82549_(cd.m_82490_(80)), Mth.m_14031_(t * 0.9f) * 3, 80 + 16 * u);
        }).handheld(0.9f));
        /* SHOT 7 — IMPACT CAMERA: pushes in toward the target as the core lands. */
        Vec3 inward = T.m_82546_(impactCam).m_82541_();
        // The push of 14 units toward the target and 3 up completes at u = 2/3. The roll decays to
        // 0 by the end, and the field of view widens from 62 to 74 during the first fifth.
        s.add(new Shot(impact - 2, impact + 32, (t, u) -> {
            float k = easeOut(Math.min(1, u * 1.5f));
            Vec3 pos = impactCam.m_82546_(inward.m_82490_(14 * k)).m_82520_(0, 3 * k, 0);
            return CamState.lookAt(pos, T.m_82520_(0, R * 0.6, 0),
                    Mth.m_14031_(u * 9) * 3 * (1 - u), 62 + 12 * Math.min(1, u * 5));
        }));
        /* SHOT 8 — AFTERMATH: backs away and rises with the dust column. */
        s.add(new Shot(impact + 32, impact + 80, (t, u) -> {
            // At e = 0 the position equals shot 7's end (14 toward the target, 3 up). By the end
            // it is 26 toward the target and 37 up, looking at a point that rises 60.
            float e = ease(u);
            Vec3 pos = aboveGround(impactCam.m_82546_(inward.m_82490_(14 + 12 * e)).m_82520_(0, 3 + 34 * e, 0), 3);
            return CamState.lookAt(pos, T.m_82520_(0, R * 0.6 + 60 * e, 0), 0, Mth.m_14179_(e, 70, 62));
        }).blend(8).handheld(0.4f));
        /* SHOT 9 — THE LONG SILENCE: a slow orbit around the crater. */
        s.add(new Shot(impact + 80, end, (t, u) -> {
            // The orbit has radius R * 2.4 + 34 and height R + 28, sweeping 0.8 radians from
            // baseAngle + 2.6. The look point leans only 0.4% to 1% of the way toward the breakup
            // point.
            float e = ease(u);
            float angle = baseAngle + 2.6f + e * 0.8f;
            double rad = R * 2.4 + 34;
            Vec3 pos = aboveGround(T.m_82520_(Math.cos(angle) * rad, R + 28, Math.sin(angle) * rad), 8);
            Vec3 look = T.m_165921_(data.moonPos(BREAKUP), 0.004 + 0.006 * e);
            return CamState.lookAt(pos, look, 0, 66);
        }).blend(14));
        return s;
    }

    @Override
    public List<Caption> captions() {
        // Several caption windows are literals rather than derived from the phase constants, so
        // changing BREAKUP or CRACK does not move them.
        int impact = data.type.impactTick;
        return List.of(
                new Caption(6, 38, "UPLINK", "Target painted. Locking graviton tether on Luna."),
                new Caption(50, 100, "TETHER CONTROL", "Tether is holding. Pulling her off her orbit."),
                new Caption(110, 164, "DEEP SPACE NETWORK", "Luna has left orbit. Closing at four kilometres a second."),
                new Caption(176, 214, "TETHER CONTROL", "Tidal lift across the strike zone. Everything is rising."),
                new Caption(214, 240, "DEEP SPACE NETWORK", "Surface fractures! She's breaking up!"),
                new Caption(BREAKUP + 8, 290, "TETHER CONTROL", "Roche limit. Fragments inbound. The core is still on target."),
                new Caption(impact + 40, impact + 90, "DEEP SPACE NETWORK", "Core impact confirmed. Lunar debris will fall for days."),
                new Caption(impact + 96, impact + 126, "TETHER CONTROL", "Releasing tether. God help whoever's under the rest of it.")
        );
    }

    @Override
    protected List<String> report() {
        // The shard line prints the meteor count plus one, so 5 meteors read 6. The 34 is a
        // literal equal to the constructor's shard loop count, so the two must change together.
        return List.of(
                String.format("CRATER   %dm ACROSS", Math.round(R * 2)),
                String.format("SHARDS   %d LANDED", data.meteors.size() + 1),
                "LUNA     34 PIECES IN ORBIT"
        );
    }

    @Override
    public void hud(GuiGraphics g, Font font, float t, int w, int h) {
        // Text lines are spaced 11 pixels apart from hudTop, starting 6% of the width in.
        int impact = data.type.impactTick;
        int x = (int) (w * 0.06f), y = hudTop(h);
        int col = 0xFF000000 | data.type.color;
        // Shown from 14 ticks before PULL until breakup.
        if (t > PULL - 14 && t < BREAKUP) {
            /* Orbital-mechanics HUD: range closing, tidal factor ramping up. */
            double km = data.moonDistance(t) / StrikeType.MOON_FAR * 384_400;
            // Range is moonDistance divided by StrikeType.MOON_FAR, times 384,400, so it reads
            // 384,400 at MOON_FAR. The previous tick's range gives the closing speed: the per-tick
            // drop times 20, divided by 1000.
            double prev = data.moonDistance(t - 1) / StrikeType.MOON_FAR * 384_400;
            g.m_280056_(font, "LUNA  //  GRAVITON TETHER", x, y, 0xFFBBBBBB, false);
            g.m_280056_(font, String.format("RANGE   %,.0f km", km), x, y + 11, col, false);
            // The tide factor is the cube of 384,400 over the range, divided by 1000, with the
            // range floored at 1 to avoid dividing by zero. At half of 384,400 it reads 0.008.
            g.m_280056_(font, String.format("CLOSING %.1f km/s   TIDE x%.1f",
                    (prev - km) * 20 / 1000, Math.pow(384_400 / Math.max(km, 1), 3) / 1000), x, y + 22, 0xFFFF7060, false);
        }
        // During the fall the HUD counts the fragments whose impact tick has passed, and shows
        // core altitude and time to impact.
        if (t >= BREAKUP && t < impact) {
            int landed = 0;
            for (StrikeData.Meteor m : data.meteors) {
                if (t >= m.impactTick()) {
                    landed++;
                }
            }
            Vec3 c = data.corePos(t);
            g.m_280056_(font, String.format("BREAKUP  //  FRAGMENTS DOWN %d/%d", landed, data.meteors.size()),
                    x, y, 0xFFBBBBBB, false);
            g.m_280056_(font, String.format("CORE ALT %,6.0fm", c.f_82480_ - T.f_82480_), x, y + 11, col, false);
            // Ticks are divided by 20 to print seconds.
            g.m_280056_(font, String.format("IMPACT T-%.1fs", (impact - t) / 20f), x, y + 22, 0xFFFF6060, false);
        }
    }
}
