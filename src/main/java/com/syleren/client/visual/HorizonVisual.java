package com.syleren.client.visual;

import com.syleren.client.cinema.CamState;
import com.syleren.client.cinema.Director;
import com.syleren.client.cinema.Shot;
import com.syleren.client.fx.Debris;
import com.syleren.client.fx.FrameState;
import com.syleren.client.fx.PostFx;
import com.syleren.client.fx.Shake;
import com.syleren.client.fx.Smoke;
import com.syleren.client.fx.Vfx;
import com.syleren.strike.StrikeData;
import com.syleren.strike.StrikeType;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;

/**
 * SINGULARITY ENGINE. A fabric tear opens above the target, then a black hole grows there
 * eating the ground: a hot accretion disk with doppler swirl, polar jets, debris streaming
 * toward it under a darkened sky, and finally a collapse and blast.
 * Camera: it walks in, orbits the forming hole, follows a block into it and rides the collapse.
 */
public final class HorizonVisual extends StrikeVisual {
    private static final int VIOLET = 0xA25BFF, HOT = 0xFFF1DC, ORANGE = 0xFF9A4A, MAGENTA = 0xC23CFF;
    /** Color of the polar jets. */
    private static final int JET = 0xA8DCFF;
    private static final float TWO_PI = (float) (Math.PI * 2);

    private final Vec3 target, center;
    private final float radius;
    private final Vec3 away, groundCam;
    private final float heroAng;
    private final double heroGround;
    private final int heroColor;

    HorizonVisual(StrikeData strike, ClientLevel level, boolean mine) {
        super(strike, level, mine);
        this.target = strike.target;
        this.center = strike.horizonCenter();
        this.radius = strike.radius();
        // Only the horizontal offset from the target to the caster matters. A near-zero offset
        // falls back to +Z.
        Vec3 c = new Vec3(casterEye.f_82479_ - target.f_82479_, 0, casterEye.f_82481_ - target.f_82481_);
        this.away = c.m_82556_() < 1 ? new Vec3(0, 0, 1) : c.m_82541_();
        // Worked example: with radius 20 the ground camera is searched for about 66 blocks out
        // along away.
        this.groundCam = findCameraSpot(target, away, radius * 1.6 + 34, 4, center);

        // hero block spawn picked next to the sphere, on a spiral path into the hole
        this.heroAng = (float) Math.atan2(away.f_82481_, away.f_82479_) + 0.7f;
        // The 1.15 * radius here equals the starting radius in heroPos at u = 0, and heroGround is
        // sampled at this same spot, so the block starts on the terrain it is coloured from.
        double hx = center.f_82479_ + Math.cos(heroAng) * radius * 1.15;
        double hz = center.f_82481_ + Math.sin(heroAng) * radius * 1.15;
        this.heroGround = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                Mth.m_14107_(hx), Mth.m_14107_(hz));
        this.heroColor = Vfx.shadeColor(Debris.terrainColor(level, hx, hz), 0.9f);
    }

    /** Event-horizon radius: grows with the swallowed area; cosmetic, not the physics. */
    private float holeRadius(float age) {
        // The factor 2.4 + 1.4 * power is repeated in the energy normalisation in renderWorld and
        // in report(). Change all three together.
        return StrikeType.horizonSize(age) * (2.4f + 1.4f * data.power);
    }

    /** Disk plane normal, slowly precessing so the lensing reads from every angle. */
    private Vec3 diskNormal(float age) {
        double tilt = Math.toRadians(17);
        // Each strike starts its precession at a seed phase of 0..5.1 rad, then turns 0.004 rad
        // per tick.
        double prec = age * 0.004 + (data.seed & 255) * 0.02;
        return new Vec3(Math.sin(tilt) * Math.cos(prec), Math.cos(tilt),
                        Math.sin(tilt) * Math.sin(prec)).m_82541_();
    }

    /** 0..1 openness of the fabric tear: the clamp sucks the eye open, then it snaps shut. */
    private float riftOpen(float age) {
        if (age < 30 || age >= StrikeType.HORIZON_RIFT_END) return 0;
        // The rift opens over ticks 30..64, snaps shut over 72..78, and is zero outside 30..78.
        // The tick particles and HUD use that same window.
        float open = ease(Mth.m_14036_((age - 30) / 34f, 0, 1));
        float snap = Mth.m_14036_((age - 72) / 6f, 0, 1);
        return open * (1 - easeIn(snap));
    }

    /** The hero block's flight: a corkscrew inward and up into the hole. */
    private Vec3 heroPos(float age) {
        // The 175..205 window is shared with drawHero, heroGlow and the block-following shot.
        // Before 175 the block sits at its spawn point.
        float u = Mth.m_14036_((age - 175) / 30f, 0, 1);
        final double CYCLES = 1.25;
        double a = heroAng + u * TWO_PI * CYCLES;
        // It ends at 1.3 * hr + 0.5, inside the hot lensing band at 1.0 to 1.45 hr, so the block
        // disappears into the bright rim.
        double rr = Mth.m_14139_(easeIn(u), radius * 1.15, holeRadius(age) * 1.3 + 0.5);
        double y = Mth.m_14139_(ease(u), heroGround + 1, center.f_82480_)
                 + Math.sin(u * Math.PI * 3) * 1.2 * (1 - u);
        return new Vec3(center.f_82479_ + Math.cos(a) * rr, y, center.f_82481_ + Math.sin(a) * rr);
    }

    // ===== tick: the feeding =====

    @Override
    protected void onTick(int age) {
        final int det = data.type.impactTick;

        // This plays six rising cues on ticks 0..20, with pitch climbing from 0.8 to 1.4.
        if (age < 24 && age % 4 == 0)
            cue(SoundEvents.f_12170_.m_203334_(), 0.7f, 0.8f + age * 0.03f);
        if (age == 30) {
            boom(SoundEvents.f_11983_, center, 8, 0.5f);
            boom(SoundEvents.f_12288_, center, 10, 0.5f);
            cue(SoundEvents.f_11736_, 1f, 0.5f);
        }
        if (age > 30 && age < 70 && age % 6 == 0) {
            cue(SoundEvents.f_144242_, 0.8f, 0.5f + (age - 30) * 0.012f);
            if (rand.m_188501_() < 0.5f) cue(SoundEvents.f_12089_, 0.12f, 1.8f);
        }
        if (age == 74) {
            boom(SoundEvents.f_144050_, center, 10, 0.5f);
            boom(SoundEvents.f_11736_, center, 10, 0.4f);
            if (cinematic()) {
                Shake.add(0.4f);
                Director.kick(-8f);
            }
        }
        if (age == StrikeType.HORIZON_FORM_END) {
            boom(SoundEvents.f_215772_, center, 10, 0.5f);
            cue(SoundEvents.f_11886_, 0.7f, 0.55f);
        }
        if (age > StrikeType.HORIZON_FORM_END && age < StrikeType.HORIZON_COLLAPSE && age % 26 == 0) {
            boom(SoundEvents.f_12286_, center, 10, 0.4f + rand.m_188501_() * 0.1f);
        }
        if (age == 150) {
            boom(SoundEvents.f_11894_, center, 12, 0.35f);
        }
        if (age == 175) cue(SoundEvents.f_11886_, 0.8f, 0.8f);
        if (age == 202) cue(SoundEvents.f_11852_, 1f, 0.5f);
        if (age == StrikeType.HORIZON_COLLAPSE) {
            boom(SoundEvents.f_11738_, center, 12, 0.5f);
            boom(SoundEvents.f_12377_.m_203334_(), center, 10, 0.5f);
        }
        // onTick receives whole ticks, so this detonation block runs exactly once.
        if (age == det) {
            boom(SoundEvents.f_11860_, center, 30, 0.8f);
            boom(SoundEvents.f_11913_, center, 34, 0.4f);
            boom(SoundEvents.f_215771_, center, 24, 0.5f);
            if (cinematic()) {
                Shake.add(1.2f);
                Director.kick(18f);
            } else
                Shake.addAt(camDistTo(center), 1.4f, radius * 14 + 120);
            Debris.impulse(center, radius * 3f, 1.6);
            Debris.burst(level, target, radius * 0.9, 260, 1.4, 0.15f);
            Debris.embers(center, radius * 0.6, 200, VIOLET, 0.45);
            Smoke.dustRing(target.m_82520_(0, 1, 0), radius * 1.1, 80, 1 + radius * 0.02, 0x4A4258);
            for (int i = 0; i < 6; i++)
                particle(ParticleTypes.f_123812_,
                        center.m_82520_(rand.m_188583_() * radius * 0.4,
                                   rand.m_188583_() * radius * 0.3,
                                   rand.m_188583_() * radius * 0.4), 0, 0, 0);
            particle(ParticleTypes.f_123747_, center, 0, 0, 0);
        }

        float size = StrikeType.horizonSize(age);

        // the engine swallows the ground beneath it
        if (age >= StrikeType.HORIZON_FORM_END && age < StrikeType.HORIZON_COLLAPSE) {
            Debris.swirlInto(level, target, radius * 1.4, center,
                    1f + size * 1.5f, 2 + (int) (size * 3));
            if (cinematic()) Shake.rumble(0.10f + 0.25f * size);
            else Shake.rumbleAt(camDistTo(center), 0.10f + 0.25f * size, radius * 8 + 60);
        }
        // the collapse rattles the planet
        if (age >= StrikeType.HORIZON_COLLAPSE && age < det) {
            // This divides by det - 230, so the strike type's impactTick must be greater than 230.
            // The collapse shake ramps from 0.4 to 0.7.
            if (cinematic()) Shake.rumble(0.4f + 0.3f * (age - StrikeType.HORIZON_COLLAPSE) / (det - StrikeType.HORIZON_COLLAPSE));
            else Shake.rumbleAt(camDistTo(center), 0.5f, radius * 8 + 60);
        }
        // frame-dragged cinders spiraling in after the falling ground
        if (age >= 30 && age < det) {
            // Cinder count doubles once the rift has closed at 78.
            int n = age < StrikeType.HORIZON_RIFT_END ? 2 : 4;
            for (int i = 0; i < n; i++) {
                double a = rand.m_188500_() * Math.PI * 2;
                double d = 6 + rand.m_188500_() * 16 * (0.3 + size);
                Vec3 p = center.m_82520_(Math.cos(a) * d, rand.m_188583_() * 2, Math.sin(a) * d);
                // The pull is 8% of the offset toward the center plus a fixed sideways push of
                // 0.4, which makes the cinders spiral in.
                Vec3 v = center.m_82546_(p).m_82490_(0.08).m_82520_(-Math.sin(a) * 0.4, 0, Math.cos(a) * 0.4);
                particle(ParticleTypes.f_123789_, p, v.f_82479_, v.f_82480_, v.f_82481_);
            }
            if (age % 2 == 0) {
                double a = rand.m_188500_() * Math.PI * 2, d = rand.m_188500_() * radius * 1.3;
                particle(ParticleTypes.f_123760_,
                         target.m_82520_(Math.cos(a) * d, 0.3, Math.sin(a) * d), 0, 0.6, 0);
            }
        }
        // the tear: cosmic rays singing out of the engine (the rift itself is rendered)
        if (age > 30 && age < StrikeType.HORIZON_RIFT_END && rand.m_188501_() < 0.4f)
            particle(ParticleTypes.f_175830_,
                     center.m_82520_(rand.m_188583_() * 2, rand.m_188583_() * 4,
                                rand.m_188583_() * 2), 0, 0, 0);
        // after the collapse the horizon still eats the sky (the hole itself is rendered)
        if (age > det && age % 2 == 0) {
            double a = rand.m_188500_() * Math.PI * 2, d = rand.m_188500_() * radius;
            particle(ParticleTypes.f_123810_,
                     target.m_82520_(Math.cos(a) * d, -radius * 0.3 * rand.m_188500_(),
                                Math.sin(a) * d), 0, 0.12, 0);
        }
        // infall drifting around the cutscene camera
        if (cinematic() && age > det + 30 && age % 3 == 0) {
            CamState cs = Director.current();
            // The cutscene camera state can be null, for example between shots. Nothing spawns
            // then.
            if (cs != null) for (int i = 0; i < 2; i++)
                particle(ParticleTypes.f_123789_,
                        cs.pos.m_82520_(rand.m_188583_() * 10, rand.m_188583_() * 4,
                                   rand.m_188583_() * 10), 0, 0.02, 0);
        }
    }

    // ===== render: the engine, the well, the eye =====

    @Override
    public void renderWorld(Vec3 cam, float t) {
        final float partial = t - Mth.m_14143_(t);
        final int det = data.type.impactTick;
        float hr = holeRadius(t);
        Vec3 o = center.m_82546_(cam);
        Vec3 tg = target.m_82546_(cam);

        // the singularity body and the hero block: where the sphere is, the world
        // simply is not, drawn as true black swallowing color
        Vfx.beginAlpha(true, true);
        if (hr > 0.02f) Vfx.sphere(o, hr, 0, 1f, 0f, 16, 28);
        if (t >= 175 && t < 205) drawHero(cam, t);
        Vfx.end();

        // the fabric tear: a black mouth the engine opens on the sky before it eats
        float open = riftOpen(t);
        if (open > 0.01f) {
            Vfx.beginAlpha(true, false); // over the sky, under the hole
            tear(o, t, open, true);
            Vfx.end();
        }

        Vfx.beginAdditive(true);
        renderLock(cam, t, partial);
        renderGlyph(cam, t, 30, det, radius);
        if (open > 0.01f) tear(o, t, open, false); // cosmic rays at the rim
        // containment-field capture flash as the tear seals
        float snap = pulse(t, 75, 5);
        if (snap > 0.01f) Vfx.star(o, 14f * snap, HOT, snap);

        if (hr > 0.02f) {
            Vec3 n = diskNormal(t);
            // The disk normal always keeps a y component of cos 17°, about 0.96, so it is never
            // parallel to X and this cross product never collapses to zero.
            Vec3 u = n.m_82537_(new Vec3(1, 0, 0)).m_82541_();
            Vec3 w = n.m_82537_(u).m_82541_();
            float energy = Mth.m_14036_(hr / (2.4f + 1.4f * data.power), 0, 1.2f);
            // From tick 230 this multiplier grows by 1 every 6 ticks and pushes disk alpha past 1.
            // Only the disk is boosted, not the clumps.
            float collapse = t >= StrikeType.HORIZON_COLLAPSE ? 1 + (t - StrikeType.HORIZON_COLLAPSE) / 6f : 1;
            // the accretion disk: a glowing annulus with hot luminous band
            disk(o, u, w, hr * 1.35, hr * 5.2, t, Math.min(1f, energy * 1.6f) * collapse);
            clumps(o, u, w, hr, t, Math.min(1f, energy * 1.6f));
            // hot lensing band hugging the horizon (faces the camera)
            Vec3 left = new Vec3(FrameState.LEFT.x(), FrameState.LEFT.y(), FrameState.LEFT.z());
            Vec3 up = new Vec3(FrameState.UP.x(), FrameState.UP.y(), FrameState.UP.z());
            Vfx.ring(o, left, up, hr * 1.0, hr * 1.12, 48, HOT, 0f, HOT, 0.9f);
            Vfx.ring(o, left, up, hr * 1.12, hr * 1.45, 48, HOT, 0.9f, ORANGE, 0f);
            Vfx.glow(o, hr * 4f, VIOLET, 0.25f);
            // polar relativistic jets
            float flick = 0.75f + 0.25f * Mth.m_14031_(t * 3.3f);
            for (int s = -1; s <= 1; s += 2) {
                Vec3 tip = o.m_82549_(n.m_82490_(s * hr * 18f));
                Vfx.beam(o.m_82549_(n.m_82490_(s * hr * 0.9)), tip, hr * 0.55, hr * 0.12,
                        JET, 0.75f * flick * energy, 0x6070FF, 0f);
                Vfx.beam(o.m_82549_(n.m_82490_(s * hr * 0.9)), o.m_82549_(n.m_82490_(s * hr * 9f)),
                        hr * 0.18, hr * 0.05, 0xFFFFFF, 0.9f * flick * energy, JET, 0f);
                Vfx.pulses(o.m_82549_(n.m_82490_(s * hr)), tip, 3, t * 0.06f, hr * 0.5, JET, 0.6f * energy);
            }
            // tidal surface waves, streamers from the ground into the hole, and lightning
            // from the disk down to the ground
            for (int i = 0; i < 3; i++) {
                // f runs from 1 to 0 every 50 ticks, and the three rings are staggered by a third.
                // Each ring contracts inward and brightens as it goes.
                float f = 1f - ((t * 0.02f + i / 3f) % 1f);
                Vfx.shockRing(tg.m_82520_(0, 0.3, 0), radius * 1.6 * f, 1.5, VIOLET, 0.5f * (1 - f) * energy);
            }
            for (int i = 0; i < 10; i++) {
                float a = i * TWO_PI / 10 + t * 0.05f;
                double rr = radius * (0.6 + 0.4 * Mth.m_14031_(t * 0.07f + i));
                Vec3 from = tg.m_82520_(Math.cos(a) * rr, 0.5, Math.sin(a) * rr);
                Vfx.beam(from, o, 0.5 * energy, 0.15 * energy, MAGENTA, 0f, VIOLET, 0.25f * energy);
            }
            if (t > StrikeType.HORIZON_FORM_END && t < det) for (int i = 0; i < 2; i++) {
                // The seed changes only every 2 ticks, so a bolt holds still across the frames in
                // between instead of re-forking on every frame. The tear's jitter and cosmic rays
                // use the same scheme.
                long seed = (long) (t / 2f) * 0x1807 + i * 0x1ECB + data.seed;
                Random r = new Random(seed);
                // A bolt fires with chance 0.3 + 0.4 * energy per slot, so up to 70% at full
                // energy.
                if (r.nextFloat() > 0.3f + 0.4f * energy) continue;
                double a = r.nextDouble() * TWO_PI;
                Vec3 from = o.m_82549_(u.m_82490_(Math.cos(a) * hr * 4)).m_82549_(w.m_82490_(Math.sin(a) * hr * 4));
                double d = radius * (0.4 + r.nextDouble() * 0.8);
                Vec3 to = tg.m_82520_(Math.cos(a) * d, 0.5, Math.sin(a) * d);
                Vfx.lightning(from, to, seed, 2.0, 0.16, MAGENTA, 0.8f, 2);
            }
        }

        // collapse: matter falls into a point inside the hole
        if (t >= StrikeType.HORIZON_COLLAPSE && t < det) {
            // Same rule as above: det must exceed 230, or this divides by zero or runs backwards.
            float u = (t - StrikeType.HORIZON_COLLAPSE) / (det - StrikeType.HORIZON_COLLAPSE);
            for (int i = 0; i < 48; i++) {
                // This is a Fibonacci sphere. The golden-ratio fraction and the golden angle
                // (2.39996 rad) spread 48 directions almost evenly over the sphere.
                double th = Math.acos(1 - 2 * ((i * 0.618034) % 1));
                double ph = i * 2.39996;
                Vec3 d = new Vec3(Math.sin(th) * Math.cos(ph), Math.cos(th), Math.sin(th) * Math.sin(ph));
                // Each streak runs from r0 down to 0.55 * r0 while r0 shrinks from 60 to 4, so
                // matter closes on the point as u goes to 1.
                double r0 = Mth.m_14179_(u, 60f, 4f);
                Vfx.beam(o.m_82549_(d.m_82490_(r0)), o.m_82549_(d.m_82490_(r0 * 0.55)), 0.15,
                         0.4, VIOLET, 0f, HOT, 0.8f * u);
            }
            Vfx.shockRing(o, Vfx.X, Vfx.Z, Mth.m_14179_(easeIn(u), 70f, 2f), 3.0, HOT, 0.7f * u);
            Vfx.star(o, 3f + 10f * u, HOT, 0.5f + 0.5f * u);
        }

        // the detonation: a white wall crosses the world, an inner magenta shell,
        // and three overpressure rings
        if (t >= det && t < det + 50) {
            float s = t - det;
            float u1 = Mth.m_14036_(s / 16f, 0, 1);
            Vfx.sphere(o, radius * 2.6 * easeOut(u1), 0xE8D8FF, 0.85f * (1 - u1), 2.4f, 18, 30);
            float u2 = Mth.m_14036_(s / 30f, 0, 1);
            Vfx.sphere(o, radius * 0.9 * easeOut(Math.min(1, s / 5f)), MAGENTA,
                       0.8f * (1 - u2), -1.6f, 14, 24);
            // triple overpressure
            float u3 = Mth.m_14036_(s / 24f, 0, 1);
            Vfx.shockRing(tg.m_82520_(0, 0.5, 0), radius * 3.2 * easeOut(u3), radius * 0.6, HOT, 0.85f * (1 - u3));
            Vfx.shockRing(o, radius * 2.4 * easeOut(u3), radius * 0.4, VIOLET, 0.8f * (1 - u3));
            Vfx.shockRing(o, Vfx.X, Vfx.Y, radius * 2.2 * easeOut(u3), radius * 0.3, MAGENTA, 0.6f * (1 - u3));
            Vfx.star(o, radius * 5f * pulse(t, det, 6), HOT, pulse(t, det, 7));
        }

        // the well where the zone was, and for a breath the ghost of the eaten ground
        if (t >= det) {
            // lifetime must exceed impactTick. The glow then fades from 1 at det to 0 at lifetime.
            float glow = Mth.m_14036_(1 - (t - det) / (data.type.lifetime - det), 0, 1);
            Vfx.glow(tg.m_82520_(0, -radius * 0.4, 0), radius * 1.2, VIOLET, 0.3f * glow);
            float ghost = Mth.m_14036_(1 - (t - det - 10) / 90f, 0, 1)
                    * Mth.m_14036_((t - det) / 10f, 0, 1);
            if (ghost > 0.01f) Vfx.sphere(tg, radius, VIOLET, 0.35f * ghost, 2.6f, 18, 30);
        }
        // the passing of matter that was never meant for here
        if (t >= 175 && t < 205) heroGlow(cam, t);
        Vfx.end();
    }

    /** The fracture rift across the sky: a black mouth with jagged silhouette,
     *  noise-displaced along its length, crackling as energy pushes through it. */
    private void tear(Vec3 center, float t, float open, boolean fill) {
        // rift plane: faces the camera
        Vec3 toCam = center.m_82490_(-1);
        // The rift's long axis stays vertical. If the camera is straight above or below, the side
        // vector becomes degenerate and X is used instead.
        Vec3 side = new Vec3(0, 1, 0).m_82537_(toCam);
        side = side.m_82556_() < 1e-6 ? new Vec3(1, 0, 0) : side.m_82541_();
        Vec3 up = new Vec3(0, 1, 0);
        double h = (7.0f + 4.0f * data.power) * (0.35 + 0.65 * open); // half length
        double wmax = h * 0.34 * open;                               // half girth
        final int n = 20;
        // The generator is recreated from the strike seed on every call, so the jag shape stays
        // fixed across frames. The order of the three draws per point (jag, left width, right
        // width) defines that shape.
        Random fixed = new Random(data.seed ^ 0x7EA2L);     // jag shape: constant
        Random jit = new Random((long) (t / 2f) * 131 + data.seed); // re-drawn every 2 ticks
        Vec3[] l = new Vec3[n + 1], r = new Vec3[n + 1];
        for (int i = 0; i <= n; i++) {
            float f = i / (float) n;
            double y = Mth.m_14139_(f, -h, h);
            // The width is zero at both ends (sin 0 and sin π), which gives the tear pointed tips.
            double width = wmax * Math.pow(Math.sin(f * Math.PI), 0.8);
            double jag = (fixed.nextFloat() - 0.5) * h * 0.12 + (jit.nextFloat() - 0.5) * h * 0.02;
            Vec3 mid = center.m_82549_(up.m_82490_(y)).m_82549_(side.m_82490_(jag));
            double lw = width * (0.8 + fixed.nextFloat() * 0.4);
            double rw = width * (0.8 + fixed.nextFloat() * 0.4);
            l[i] = mid.m_82546_(side.m_82490_(lw));
            r[i] = mid.m_82549_(side.m_82490_(rw));
        }
        if (fill) {
            // The fill pass and the rim pass each rebuild the outline from the same seeds, so the
            // black mouth and its glowing lips line up exactly even though they are drawn in
            // separate batches.
            for (int i = 0; i < n; i++) Vfx.quad(l[i], 0x05000C, 0.95f, r[i], 0x05000C, 0.95f,
                    r[i + 1], 0x05000C, 0.95f, l[i + 1], 0x05000C, 0.95f);
            return;
        }
        // rim: beam stripes along both jagged edges, violet halo around a white-hot core
        double ew = Math.max(0.12, h * 0.025);
        for (int i = 0; i < n; i++) {
            Vfx.beam(l[i], l[i + 1], ew * 4, ew * 4, VIOLET, 0.5f * open, VIOLET, 0.5f * open);
            Vfx.beam(r[i], r[i + 1], ew * 4, ew * 4, VIOLET, 0.5f * open, VIOLET, 0.5f * open);
            Vfx.beam(l[i], l[i + 1], ew, ew, 0xFFFFFF, open, 0xFFFFFF, open);
            Vfx.beam(r[i], r[i + 1], ew, ew, 0xFFFFFF, open, 0xFFFFFF, open);
        }
        Vfx.glow(center, h * 1.8, VIOLET, 0.35f * open);
        // cosmic rays singing off the lips
        for (int i = 0; i < 3; i++) {
            long seed = (long) (t / 2f) * 977 + i * 31 + data.seed;
            Random rr = new Random(seed);
            if (rr.nextFloat() > 0.65f) continue;
            // This picks index 2..18 of 0..20, so rays never leave from the pointed ends.
            int at = 2 + rr.nextInt(n - 3);
            Vec3 from = rr.nextBoolean() ? l[at] : r[at];
            Vec3 out = from.m_82546_(center).m_82541_();
            Vec3 to = from.m_82549_(out.m_82490_(h * (0.4 + rr.nextDouble() * 0.6)))
                          .m_82520_(0, rr.nextGaussian() * h * 0.3, 0);
            Vfx.lightning(from, to, seed, h * 0.08, ew * 0.8, VIOLET, 0.9f * open, 1);
        }
    }

    /** The passenger: the trapped block as a solid, spinning, spaghettifying cube. */
    private void drawHero(Vec3 cam, float t) {
        float u = Mth.m_14036_((t - 175) / 30f, 0, 1);
        Vec3 p = heroPos(t).m_82546_(cam);
        // The trail direction comes from the block's position 1.5 ticks earlier and strings the
        // after-images out behind it.
        Vec3 back = heroPos(t - 1.5f).m_82546_(cam).m_82546_(p);
        // The cube keeps size 1.4 until u = 0.7, then shrinks to 0.7 at u = 1.
        float size = 1.4f * (1 - 0.5f * Math.max(0, u - 0.7f) / 0.3f);
        int col = Vfx.mix(heroColor, 0xD090FF, Math.max(0, (u - 0.6f) / 0.4f));
        Quaternionf q = new Quaternionf().rotateXYZ(t * 0.31f, t * 0.23f, t * 0.17f);
        Vfx.cube(p, size, q, col, 1f);
        if (u > 0.55f) { // spaghettification: after-images strung out behind
            float stretch = (u - 0.55f) / 0.45f;
            for (int k = 1; k <= 4; k++)
                Vfx.cube(p.m_82549_(back.m_82490_(k * 0.6 * stretch)), size * (1 - k * 0.18f), q, col, 1f);
        }
    }

    /** Hawking-radiation flare as the block is consumed. */
    private void heroGlow(Vec3 cam, float t) {
        float u = Mth.m_14036_((t - 175) / 30f, 0, 1);
        // The flare shows only in the last 40% of the flight, from tick 193.
        if (u < 0.6f) return;
        float k = (u - 0.6f) / 0.4f;
        Vfx.star(heroPos(t).m_82546_(cam), 2f + 4f * k, MAGENTA, 0.8f * k);
    }

    /** Filled accretion disk: a radial grid of quads with radius-keyed color, spiral-waved
     *  alpha and a cosine doppler band -- one side darkens, the other flares. */
    private void disk(Vec3 center, Vec3 u, Vec3 w, double r0, double r1, float t, float a) {
        // This is 12 × 80 = 960 quads per frame.
        final int radial = 12, seg = 80;
        for (int i = 0; i < radial; i++) {
            float f0 = i / (float) radial, f1 = (i + 1) / (float) radial;
            double ra = Mth.m_14139_(f0, r0, r1), rb = Mth.m_14139_(f1, r0, r1);
            int ca = diskColor(f0), cb = diskColor(f1);
            for (int j = 0; j < seg; j++) {
                float a0 = j * TWO_PI / seg, a1 = (j + 1) * TWO_PI / seg;
                Vec3 d0 = u.m_82490_(Math.cos(a0)).m_82549_(w.m_82490_(Math.sin(a0)));
                Vec3 d1 = u.m_82490_(Math.cos(a1)).m_82549_(w.m_82490_(Math.sin(a1)));
                float p00 = diskAlpha(f0, a0, t) * a, p01 = diskAlpha(f0, a1, t) * a;
                float p10 = diskAlpha(f1, a0, t) * a, p11 = diskAlpha(f1, a1, t) * a;
                Vfx.quad(center.m_82549_(d0.m_82490_(ra)), ca, p00, center.m_82549_(d0.m_82490_(rb)), cb, p10,
                        center.m_82549_(d1.m_82490_(rb)), cb, p11, center.m_82549_(d1.m_82490_(ra)), ca, p01);
            }
        }
        Vfx.ring(center, u, w, r0 * 0.96, r0 * 1.08, 64, HOT, 0f, HOT, 0.8f * a); // inner flare
        Vfx.ring(center, u, w, r0 * 1.08, r0 * 1.3, 64, HOT, 0.8f * a, ORANGE, 0f); // trailing wisps
    }

    /** Bright clumps riding the disk on keplerian orbits (inner clumps faster), with doppler
     *  brightness and the disk's temperature ramp by radius. */
    private void clumps(Vec3 center, Vec3 u, Vec3 w, double hr, float t, float a) {
        // The fixed seed keeps each clump's radius and phase the same every frame. Only t moves
        // them.
        Random r = new Random(data.seed ^ 0xC1DL);
        for (int i = 0; i < 16; i++) {
            double f = 0.1 + r.nextDouble() * 0.75;
            double rr = Mth.m_14139_(f, hr * 1.4, hr * 5.0);
            // Angular speed falls with r^-1.5, so inner clumps run faster. At rr = 4 hr it is 0.9
            // / 8, about 0.11 rad per tick.
            double speed = 0.9 / Math.pow(rr / hr, 1.5);
            double ang = r.nextDouble() * TWO_PI + t * speed;
            Vec3 p = center.m_82549_(u.m_82490_(Math.cos(ang) * rr)).m_82549_(w.m_82490_(Math.sin(ang) * rr));
            // Brightness ranges from 0.2 to 1.2, brightest along +u. diskAlpha uses the same
            // cosine, so clumps match the doppler band.
            float doppler = 0.7f + 0.5f * (float) Math.cos(ang);
            Vfx.star(p, hr * (0.25 + 0.3 * (1 - f)), diskColor((float) f), 0.7f * a * doppler);
        }
    }

    /** Disk color ramp: hot inner edge, then orange, then magenta fading to deep violet. */
    private static int diskColor(float f) {
        // The ramp is continuous at f = 0.2 and f = 0.55, since each segment starts with the color
        // the previous one ends on.
        if (f < 0.2f) return Vfx.mix(HOT, ORANGE, f / 0.2f);
        if (f < 0.55f) return Vfx.mix(ORANGE, MAGENTA, (f - 0.2f) / 0.35f);
        return Vfx.mix(MAGENTA, 0x3A1080, (f - 0.55f) / 0.45f);
    }

    /** Disk brightness field: radial falloff, three-arm spiral wave, doppler cosine. */
    private static float diskAlpha(float f, float ang, float t) {
        // Edge brightness is zero at the inner rim, reaches full by f = 1/8, then fades to zero at
        // the outer rim.
        float edge = (float) Math.pow(1 - f, 1.3) * Mth.m_14036_(f * 8, 0, 1);
        // This draws three spiral arms. Outer rings turn more slowly (0.5 - 0.3f), so the arms
        // wind up over time.
        float spiral = 0.55f + 0.45f * Mth.m_14031_(3f * ang - t * (0.5f - 0.3f * f) + f * 10);
        float doppler = 0.7f + 0.5f * Mth.m_14089_(ang);
        return Mth.m_14036_(edge * spiral * doppler, 0, 1);
    }

    // ===== post: the relativistic eye =====

    @Override
    public void post(PostFx.Params p, float t, Vec3 cam) {
        final boolean cin = cinematic();
        final int det = data.type.impactTick;
        // screen effects fade with distance from the engine, except in the cutscene
        double dist = cam.m_82554_(center);
        // Off-cinematic screen effects fade linearly to nothing at 450 blocks from the center.
        float near = Mth.m_14036_((float) (1 - dist / 450.0), 0, 1);
        float k = cin ? 1f : near;
        float size = StrikeType.horizonSize(t);
        float hr = holeRadius(t);

        // the lens: the horizon gravitates the picture with it
        if (hr > 0.05f) {
            float[] s = FrameState.project(center);
            float r = FrameState.projectedRadius(center, hr);
            // The lens is applied only when the projection succeeds and the hole's on-screen
            // radius is between 0.001 and 1.5.
            if (s != null && r > 0.001f && r < 1.5f) {
                p.lensX = s[0];
                p.lensY = s[1];
                p.lensR = r;
                p.lens = Math.min(1f, 0.5f + size * 0.6f);
                // The swirl strength is multiplied by 1.8 once the collapse begins at 230.
                p.swirl = (0.6f + 1.4f * size) * (t >= StrikeType.HORIZON_COLLAPSE ? 1.8f : 1f);
            }
        }
        // the tear: a violet light blowing out of the sky at the fracture
        float open = riftOpen(t);
        if (open > 0.01f) {
            screenFlare(p, center, 0.6f * open * k, 0.75f, 0.55f, 1f);
            p.aberration = Math.max(p.aberration, 0.5f * open * k);
            // heat shimmer around the tear
            screenHeat(p, center, (7.0f + 4.0f * data.power) * 1.4, 0.7f * open * k);
        }
        // capture flash as the tear seals
        p.addFlash(0.6f * pulse(t, 75, 3) * k, 0xF0E0FF);
        // while the engine runs: desaturation, violet tint, vignette, contrast and bloom
        if (t > 30 && t < det + 40) {
            // The grade fades in over ticks 30..70 and out over det..det+40.
            float g = Mth.m_14036_((t - 30) / 40f, 0, 1) * Mth.m_14036_(1 - (t - det) / 40f, 0, 1) * k;
            p.saturation *= 1 - 0.35f * g;
            p.tint(0xD2B8FF, 0.35f * g);
            p.vignette = Math.max(p.vignette, 0.55f * g);
            p.contrast *= 1 + 0.12f * g;
            p.bloom = Math.max(p.bloom, 0.4f * g);
        }
        // the collapse: radial blur toward the hole and darkening as it nears
        if (cin && t >= StrikeType.HORIZON_COLLAPSE && t < det) {
            float u = (t - StrikeType.HORIZON_COLLAPSE) / (det - StrikeType.HORIZON_COLLAPSE);
            float[] s = FrameState.project(center);
            if (s != null) {
                p.blurX = s[0];
                p.blurY = s[1];
                p.blur = Math.max(p.blur, 0.7f * u);
            }
            p.brightness *= 1 - 0.35f * u;
        }
        // detonation: whiteout, exposure spike, aberration, shockwaves
        p.addFlash(pulse(t, det, 6) * k, 0xF2E6FF);
        p.addExposure(3.2f * pulse(t, det, 10) * k);
        p.aberration = Math.max(p.aberration, 1.5f * pulse(t, det, 16) * k);
        if (t >= det && t < det + 30) {
            float u = Mth.m_14036_((t - det) / 24f, 0, 1);
            screenShock(p, center, radius * 2.4 * easeOut(u), (1 - u) * 1.3f * k);
        }
        if (t >= det + 4 && t < det + 44) { // second wave, from the ground up
            float u = Mth.m_14036_((t - det - 4f) / 36f, 0, 1);
            screenShock(p, target, radius * 3.2 * easeOut(u), (1 - u) * 0.6f * k);
        }
    }

    @Override
    public float sky(float t, float[] rgb) {
        final int det = data.type.impactTick;
        // rgb is written only when the returned weight can be nonzero. The weight fades in over 80
        // ticks from 30, out over 70 ticks after det, and peaks at 0.8.
        if (t < 30) return 0;
        rgb[0] = 0.08f;
        rgb[1] = 0.02f;
        rgb[2] = 0.16f;
        float in = Mth.m_14036_((t - 30) / 80f, 0, 1);
        float out = Mth.m_14036_(1 - (t - det) / 70f, 0, 1);
        return 0.8f * in * out;
    }

    // ===== camera =====

    @Override
    public List<Shot> shots() {
        List<Shot> s = new ArrayList<>();
        final int det = data.type.impactTick;
        s.add(lockOnShot(0, 30));

        Vec3 in = new Vec3(center.f_82479_ - groundCam.f_82479_, 0, center.f_82481_ - groundCam.f_82481_).m_82541_();
        // the walk in
        s.add(new Shot(30, StrikeType.HORIZON_RIFT_END, (t, u) -> {
            Vec3 pos = groundCam.m_82549_(in.m_82490_(ease(u) * 10f)).m_82520_(0, u * 2f, 0);
            return CamState.lookAt(pos, center.m_82520_(0, -1, 0),
                    Mth.m_14031_(u * (float) Math.PI) * 3f, Mth.m_14179_(ease(u), 62f, 50f));
        }).handheld(0.5f));
        // the orbit around the forming hole
        float a0 = (float) Math.atan2(away.f_82481_, away.f_82479_);
        s.add(new Shot(StrikeType.HORIZON_RIFT_END, 110, (t, u) -> {
            float a = a0 - 0.5f + u * 0.4f;
            double d = Mth.m_14179_(ease(u), 44f, 36f);
            Vec3 pos = aboveGround(center.m_82520_(Math.cos(a) * d, Mth.m_14179_(u, -6f, -3f), Math.sin(a) * d), 2);
            return CamState.lookAt(pos, center, Mth.m_14179_(u, -4f, 0f), 56f);
        }).blend(6).handheld(0.6f));
        // the approach: spiral in while widening the lens so the hole holds its screen size
        double kz = Math.tan(Math.toRadians(15)) * 62; // constant screen size of the hole
        s.add(new Shot(110, 175, (t, u) -> {
            double d = Mth.m_14179_(ease(u), 62f, 26f);
            float fov = (float) Math.toDegrees(2 * Math.atan(kz / d));
            float a = a0 + ease(u) * 2.1f;
            Vec3 pos = aboveGround(center.m_82520_(Math.cos(a) * d, Mth.m_14179_(u, -8f, 3f), Math.sin(a) * d), 2);
            return CamState.lookAt(pos, center, Mth.m_14179_(ease(u), 0f, 11f), fov);
        }).blend(10));
        // the block's flight: held in the eye, spinning, then lost into the engine
        s.add(new Shot(175, 205, (t, u) -> {
            Vec3 h = heroPos(t);
            Vec3 out = new Vec3(h.f_82479_ - center.f_82479_, 0, h.f_82481_ - center.f_82481_);
            out = out.m_82556_() < 1e-4 ? away : out.m_82541_();
            Vec3 trail = heroPos(t - 2.5f).m_82546_(h);
            Vec3 pos = aboveGround(h.m_82549_(out.m_82490_(7f + 4f * (1 - u)))
                    .m_82520_(0, 2.5, 0).m_82549_(trail.m_82490_(1.2)), 1.5);
            Vec3 look = h.m_165921_(center, 0.25f + 0.5f * ease(u));
            return CamState.lookAt(pos, look, Mth.m_14179_(u, 0f, 18f), Mth.m_14179_(u, 70f, 84f));
        }).blend(6).handheld(0.8f));
        // the hole from below, looking up along the jet axis
        s.add(new Shot(205, StrikeType.HORIZON_COLLAPSE, (t, u) -> {
            Vec3 pos = aboveGround(target.m_82549_(away.m_82490_(radius * 0.5 + 6)).m_82520_(0, 2, 0), 2);
            Vec3 look = center.m_82549_(diskNormal(t).m_82490_(holeRadius(t) * 2.5 + 2));
            return CamState.lookAt(pos, look, Mth.m_14179_(u, 0f, 28f), Mth.m_14179_(ease(u), 88f, 76f));
        }).blend(8).handheld(0.7f));
        // the collapse: closing in on the hole
        float aEnd = a0 + 2.1f;
        s.add(new Shot(StrikeType.HORIZON_COLLAPSE, det, (t, u) -> {
            double d = Mth.m_14179_(easeIn(u), 26f, 11f);
            Vec3 pos = aboveGround(center.m_82520_(Math.cos(aEnd) * d, 3 - u, Math.sin(aEnd) * d), 2);
            return CamState.lookAt(pos, center, 11f + u * 8f, 65f - 12f * u);
        }).blend(8));
        // the blast throws the camera outward
        Vec3 outEnd = new Vec3(Math.cos(aEnd), 0, Math.sin(aEnd));
        s.add(new Shot(det, det + 28, (t, u) -> {
            float k = easeOut(Math.min(1, u * 1.5f));
            // It starts at distance 11 and 2 up, which is where the collapse shot ends (d = 11,
            // height 3 - 1). Keep the two in step or the camera pops at detonation.
            Vec3 pos = aboveGround(center.m_82549_(outEnd.m_82490_(11f + 30f * k))
                    .m_82520_(0, 2f + 8f * k, 0), 2);
            return CamState.lookAt(pos, center.m_165921_(target, k * 0.6f),
                    Mth.m_14031_(u * 9f) * 4f * (1 - u), 60f + 22f * Math.min(1, u * 5) - 10f * u);
        }));
        // the aftermath: the world where the sphere was
        s.add(new Shot(det + 28, data.type.cutsceneEnd - Director.RETURN_TICKS, (t, u) -> {
            float a = aEnd + 0.6f + u * 0.6f;
            double rad = radius * 2.3 + 24 + 14 * easeOut(Math.min(1, u * 2));
            Vec3 pos = aboveGround(target.m_82520_(Math.cos(a) * rad,
                    radius * 1.4 + 20 + 8 * easeOut(Math.min(1, u * 2)), Math.sin(a) * rad), 8);
            return CamState.lookAt(pos, target.m_82520_(0, -radius * 0.3, 0), 0f, 62f);
        }).blend(12));
        return s;
    }

    @Override
    public List<Caption> captions() {
        return List.of(
            new Caption(6, 28, "UPLINK", "Target painted. Authorizing singularity engine."),
            new Caption(34, 72, "ENGINE CONTROL", "Containment field up. Tearing the fabric now."),
            new Caption(84, 122, "ENGINE CONTROL", "Singularity stable. Feeding it."),
            new Caption(150, 192, "UPLINK", "The ground... it's lifting into it."),
            new Caption(206, 232, "ENGINE CONTROL", "Mass threshold reached. Initiating collapse."),
            new Caption(296, 332, "ENGINE CONTROL", "Singularity evaporated. Zone erased.")
        );
    }

    @Override
    protected List<String> report() {
        // 1.485e-27 m/kg is 2G/c². The peak uses the hole radius at size 1, so power 0 gives about
        // 1.6 × 10^27 kg.
        double peak = (2.4 + 1.4 * data.power) / 1.485e-27; // Schwarzschild radius -> mass (M = c^2 R / 2G)
        int exp = (int) Math.floor(Math.log10(peak));
        return List.of(
            String.format("SPHERE   %dm ACROSS", Math.round(radius * 2)),
            String.format("ERASED   %,d m3", (long) (4.1887902047863905 * radius * radius * radius)), // 4/3 pi r^3
            String.format("PEAK     %.2f x 10^%d kg", peak / Math.pow(10, exp), exp));
    }

    @Override
    public void hud(GuiGraphics g, Font font, float t, int w, int h) {
        final int det = data.type.impactTick;
        int x = (int) (w * 0.06f), y = hudTop(h);
        if (t >= 36 && t < StrikeType.HORIZON_RIFT_END) { // the breach: engine spool-up + tear strain
            // Strain counts from tick 30 but shows from 36, so the bar opens at 12.5%.
            float strain = Mth.m_14036_((t - 30) / 48f, 0, 1);
            int bars = (int) (strain * 24);
            g.m_280056_(font, "SINGULARITY ENGINE  //  METRIC BREACH", x, y, 0xFFBBBBBB, false);
            g.m_280056_(font, "STRAIN " + "|".repeat(bars) + ".".repeat(24 - bars)
                    + String.format(" %3d%%", (int) (strain * 100)), x, y + 11,
                    0xFF000000 | data.type.color, false);
            g.m_280056_(font, String.format("TEAR LENGTH %.1fm",
                    2f * (7.0f + 4.0f * data.power) * (0.35 + 0.65 * riftOpen(t))),
                    x, y + 22, 0xFFFF70C0, false);
            return;
        }
        if (t < StrikeType.HORIZON_RIFT_END || t > det) return;
        float size = StrikeType.horizonSize(t);
        double rs = holeRadius(t);
        double mass = rs / 1.485e-27; // M = c^2 R / (2G)
        // The floor of 1 keeps log10 finite when the hole radius is zero. The HUD then shows 0.00
        // x 10^0.
        int exp = (int) Math.floor(Math.log10(Math.max(mass, 1)));
        g.m_280056_(font, String.format("SINGULARITY  //  M = %.2f x 10^%d kg",
                mass / Math.pow(10, exp), exp), x, y, 0xFFBBBBBB, false);
        g.m_280056_(font, String.format("SCHWARZSCHILD RADIUS %.2fm", rs), x, y + 11,
                0xFF000000 | data.type.color, false);
        // Size is capped at 1 here, so the bar never exceeds 24 cells.
        int bars = (int) (Mth.m_14036_(size, 0, 1) * 24);
        // "TIDAL  " is padded to eight characters like "COLLAPSE", so the bars keep their column.
        String label = t >= StrikeType.HORIZON_COLLAPSE ? "COLLAPSE" : "TIDAL  ";
        g.m_280056_(font, label + " " + "|".repeat(bars) + ".".repeat(24 - bars), x, y + 22,
                0xFFFF70C0, false);
    }
}
