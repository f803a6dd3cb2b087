/*
 * Plays one strike on the client as a timed show: a distant star swells, collapses and detonates,
 * and then the surviving pulsar's beam is brought down onto the target. The constructor fixes all
 * geometry once: target and star positions, a frame of directions around the star axis, a seeded
 * nebula and three camera spots. After that, every hook derives its state from time alone,
 * measured against SWELL, COLLAPSE, DET, AIM and the type's impactTick. The sky, space and world
 * passes share drawStar and drawBeams, and the mode argument decides which part of the aimed beam
 * each pass draws. onTick handles sound, debris and smoke, while post, sky, shots, captions and
 * hud follow the same timeline.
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

import org.joml.Matrix4f;

/**
 * A dying star: it swells, collapses and goes supernova. The surviving pulsar's beams sweep the
 * sky until one is steered onto the target as a gamma-ray burst.
 */
public final class SupernovaVisual extends StrikeVisual {

    /**
     * Packed 0xRRGGBB colours with no alpha byte; the star ramps BLUE to GIANT to DEEP to HOT, and
     * VIOLET and HOT colour the remnant and beams.
     */
    private static final int BLUE = 0xCFE4FF;
    private static final int GIANT = 0xFF7A35;
    private static final int DEEP = 0xFF3A1A;
    private static final int VIOLET = 0xC7A6FF;
    private static final int HOT = 0xF2E8FF;
    private static final int FIRE = 0xFF7A2A;

    /**
     * Phase starts in ticks, in increasing order; the aim ramps in beamAxis and hud divide by
     * impactTick - 6 - AIM, so they assume impactTick lies beyond AIM + 6.
     */
    private static final int SWELL = 60, COLLAPSE = 132, DET = 166, AIM = 250;
    /** Distance from the target, along the star direction, where the aimed beam is split between the sky and world passes. */
    private static final double SKY_SPLIT = 520;

    /**
     * toStar points from the target side toward the star; right and across are unit vectors
     * perpendicular to toStar, giving the plane for rings, the nebula and the beam precession;
     * away is the horizontal direction from the target toward the caster.
     */
    private final Vec3 target, star, toStar, away, right, across;
    private final float radius;
    /**
     * offset is measured from the star position along the star frame; phase shifts each cloud's
     * shimmer so the clouds do not pulse together.
     */
    private record Cloud(Vec3 offset, double radius, int color, float phase) {}
    private final List<Cloud> nebula = new ArrayList<>();
    private final Vec3 groundCam, impactCam, nearCam;

    SupernovaVisual(StrikeData d, ClientLevel level, boolean mine) {
        super(d, level, mine);
        target = d.target;
        radius = d.radius();
        star = d.starPos();
        toStar = d.starDir();

        // The caster's offset is flattened to the ground plane. When it is too short (under 1),
        // the reversed forward vector is used instead, so away never comes from normalising a
        // near-zero vector.
        Vec3 aw = new Vec3(casterEye.f_82479_ - target.f_82479_, 0, casterEye.f_82481_ - target.f_82481_);
        away = aw.m_82556_() < 1 ? d.forward().m_82490_(-1) : aw.m_82541_();
        // right is perpendicular to toStar and to the vertical; across is then perpendicular to
        // both, completing the frame.
        right = toStar.m_82537_(new Vec3(0, 1, 0)).m_82541_();
        across = right.m_82537_(toStar).m_82541_();

        // Seeding from the strike seed gives every client with the same StrikeData the same
        // nebula; the XOR gives this stream a seed distinct from d.seed itself.
        Random rng = new Random(d.seed ^ 0x50F4L);
        int[] col = {0xC050FF, 0x40B0FF, 0xFF5090, 0x60FFD0, 0xFFA040, 0x8070FF};
        // Fourteen clouds with a Gaussian spread: widest along right (2200), then across (1600),
        // shallowest along the star axis (800). Radii run from 1800 to 5400 blocks, and phases
        // from 0 to 6 radians.
        for (int i = 0; i < 14; i++) {
            Vec3 off = right.m_82490_(rng.nextGaussian() * 2200)
                    .m_82549_(across.m_82490_(rng.nextGaussian() * 1600))
                    .m_82549_(toStar.m_82490_(rng.nextGaussian() * 800));
            nebula.add(new Cloud(off, 1800 + rng.nextDouble() * 3600, col[rng.nextInt(col.length)],
                    rng.nextFloat() * 6f));
        }

        // Camera distances grow with the radius; for radius 10, groundCam is sought about 52
        // blocks and impactCam about 74 blocks out along away, while nearCam sits 23 blocks out,
        // lifted clear of the ground.
        groundCam = findCameraSpot(target, away, radius * 2.2 + 30, 3, target.m_82520_(0, 12, 0));
        impactCam = findCameraSpot(target, away, radius * 3.4 + 40, 8, target.m_82520_(0, 10, 0));
        nearCam = aboveGround(target.m_82549_(away.m_82490_(radius * 1.5 + 8)).m_82520_(0, 1.5, 0), 1.5);
        // Only the client for which mine is true prepares the space scene.
        if (mine) SpaceScene.prepare();
    }

    // ------------------------------------------------------------------- the dying star

    /** Visual radius of the star in blocks: steady, swelling, collapsing, then gone at detonation. */
    private double starRadius(float t) {
        // Before SWELL the radius wobbles 4% around 220. Through the swell it eases to 2600.
        // Through the collapse it falls with u cubed, so it stays large and then drops late: at t
        // = 149, u = 0.5 and only an eighth of the 2570-block shrink has happened (about 2279).
        if (t < SWELL) return 220 * (1 + 0.04 * Math.sin(t * 0.6));
        if (t < COLLAPSE) {
            float u = (t - SWELL) / (COLLAPSE - SWELL);
            return Mth.m_14179_(StrikeType.smooth(u), 220f, 2600f) * (1 + 0.03 * Math.sin(t * 0.9));
        }
        if (t < DET) {
            float u = (t - COLLAPSE) / (DET - COLLAPSE);
            return Mth.m_14179_(u * u * u, 2600f, 30f);
        }
        return 0;
    }

    private int starColor(float t) {
        // Blue until SWELL. Over the swell, the first half blends blue to orange and the second
        // orange to deep red, so t = 96 gives exactly GIANT. Over the collapse, it heats toward
        // HOT, and the clamp keeps HOT after DET.
        if (t < SWELL) return BLUE;
        if (t < COLLAPSE) {
            float u = (t - SWELL) / (COLLAPSE - SWELL);
            return u < .5f ? Vfx.mix(BLUE, GIANT, u * 2) : Vfx.mix(GIANT, DEEP, (u - .5f) * 2);
        }
        return Vfx.mix(DEEP, HOT, Mth.m_14036_((t - COLLAPSE) / (DET - COLLAPSE), 0, 1));
    }

    /** Pulsar beam axis — precesses roughly once per second, locking on at the aim stage. */
    private Vec3 beamAxis(float t) {
        int impact = data.type.impactTick;
        // The beam axis circles a cone of 0.75 rad half-angle around the star-to-target line. From
        // AIM the cone eases shut, reaching zero at impact - 6, the tick at which drawBeams ends
        // the aimed beam on the target. phi advances 0.32 rad per tick, one turn in about 19.6
        // ticks.
        double cone = t < AIM ? 0.75 : 0.75 * (1 - StrikeType.smooth((t - AIM) / (impact - 6 - AIM)));
        double phi = t * 0.32;
        Vec3 toT = toStar.m_82490_(-1);
        return toT.m_82490_(Math.cos(cone))
                .m_82549_(right.m_82490_(Math.cos(phi) * Math.sin(cone)))
                .m_82549_(across.m_82490_(Math.sin(phi) * Math.sin(cone)))
                .m_82541_();
    }

    private float beamAlpha(float t) {
        int impact = data.type.impactTick;
        // Zero until DET + 20 (tick 186). It fades in over 15 ticks, holds at 1 until impact + 30,
        // then fades out over 20 ticks.
        if (t < DET + 20) return 0;
        float in = Mth.m_14036_((t - (DET + 20)) / 15f, 0, 1);
        float out = t < impact + 30 ? 1 : 1 - Mth.m_14036_((t - (impact + 30)) / 20f, 0, 1);
        return in * out;
    }

    // ------------------------------------------------------------------- layers

    private void drawStar(Vec3 cam, float t) {
        // Vfx takes positions relative to the camera, so the star is offset by cam here and
        // everywhere else.
        Vec3 p = star.m_82546_(cam);
        double r = starRadius(t);
        if (r > 0) {
            int c = starColor(t);
            float pulse = 0.85f + 0.15f * Mth.m_14031_(t * 0.5f);
            Vfx.glow(p, r * 5, c, 0.25f * pulse);
            Vfx.glow(p, r * 2.4, c, 0.5f);
            Vfx.sphere(p, r, c, 1f, -0.8f, 18, 32);
            Vfx.sphere(p, r * 0.96, Vfx.mix(c, 0xFFFFFF, 0.5f), 0.8f, -1.6f, 18, 32);

            // Convective flares once it begins to go.
            if (t > COLLAPSE) {
                // Three flare rings start at 1.4, 2.0 and 2.6 times the star radius. Each shrinks
                // toward half size as the fractional part of 0.08t plus a third per ring climbs,
                // then snaps back, so the rings are staggered; their alpha grows with collapse
                // progress.
                float u = (t - COLLAPSE) / (DET - COLLAPSE);
                for (int k = 0; k < 3; k++) {
                    double rr = r * (1.4 + k * 0.6) * (1 - (t * 0.08 + k * 0.33) % 1 * 0.5);
                    Vfx.shockRing(p, right, across, rr, r * 0.08, HOT, 0.6f * u);
                }
            }
        }

        // The supernova remnant: core flash, expanding shells, jet, nebula and pulsar.
        float since = t - DET;
        if (since >= 0) {
            // The remnant layers fade out linearly over 150 ticks after DET.
            float fade = Mth.m_14036_(1 - since / 150f, 0, 1);

            // Flash of the core, then the expanding shells...
            Vfx.star(p, 9000f * pulse(t, DET, 12), 0xFFFFFF, pulse(t, DET, 14));
            // The shell grows 380 blocks per tick and stops at 24000, reached about 63 ticks after
            // detonation.
            double shell = Math.min(24000, since * 380);
            Vfx.sphere(p, shell, VIOLET, 0.55f * fade, 2.6f, 22, 40);
            Vfx.sphere(p, shell * 0.7, 0x80D0FF, 0.35f * fade, 2.2f, 18, 32);
            // ...and the bright shock front out ahead of them.
            Vfx.shockRing(p, right, across, shell * 1.25, shell * 0.08, HOT, 0.7f * fade);

            // A jet through the remnant, reaching out to both sides.
            Vec3 jet = right.m_82490_(0.3).m_82549_(across).m_82541_();
            // The jet grows 600 blocks per tick up to 30000 and is drawn from -jl to +jl along a
            // direction tilted off across toward right.
            double jl = Math.min(30000, since * 600);
            Vfx.beam(p.m_82546_(jet.m_82490_(jl)), p.m_82549_(jet.m_82490_(jl)), 1400f * fade, 1400f * fade,
                    0x80B0FF, 0.35f * fade, 0x80B0FF, 0.35f * fade);

            // Nebula shells, bubbling out around the remnant.
            float neb = Mth.m_14036_((since - 10) / 80f, 0, 1);
            for (Cloud cl : nebula) {
                // neb ramps from 0 to 1 between 10 and 90 ticks after DET. grow starts at 0.6,
                // reaches 1 as neb saturates and keeps creeping up by 0.0006 per tick, so cloud
                // offsets and sizes expand together.
                double grow = 0.6 + 0.4 * neb + since * 0.0006;
                Vfx.glow(p.m_82549_(cl.offset.m_82490_(grow)), cl.radius * grow, cl.color,
                        0.16f * neb * (0.8f + 0.2f * Mth.m_14031_(t * 0.05f + cl.phase)));
            }

            // The new neutron star — a violent little pulsar.
            float blink = 0.6f + 0.4f * Mth.m_14031_(t * 2.2f);
            // The pulsar's alpha ramps in over the first 10 ticks after DET; blink only changes
            // its size.
            Vfx.star(p, 700 + 300 * blink, 0xE8F4FF, Math.min(1, since / 10f));
        }
    }

    /**
     * mode 1 is the sky pass, 2 the space pass and 0 the world pass. The far segment draws for
     * modes 1 and 2, and the near segment for modes 0 and 2 once aimed. The two beams point
     * opposite ways along the axis (k = -1 and +1), each as long as the star-to-target distance.
     */
    private void drawBeams(Vec3 cam, float t, int mode) {
        float al = beamAlpha(t);
        if (al <= 0) return;
        Vec3 axis = beamAxis(t);
        int impact = data.type.impactTick;
        double len = star.m_82554_(target);
        for (int k = -1; k <= 1; k += 2) {
            Vec3 dir = axis.m_82490_(k);
            Vec3 from = star;
            Vec3 to = star.m_82549_(dir.m_82490_(len));
            // The aimed beam (k=+1) reaches the ground near impact.
            if (k == 1 && t >= impact - 6) to = target;

            // Once aimed, the sky pass draws the far part of the beam and the world pass the part near the ground.
            Vec3 split = (k == 1 && t >= impact - 6)
                    ? target.m_82549_(toStar.m_82490_(SKY_SPLIT)) : null;
            // The width is 300 at the star and 2400 at the far end; once aimed, the ground end
            // narrows to 9 + 4 * power, which is 17 for power 2.
            double w0 = 300, w1 = k == 1 && t >= impact - 6 ? 9 + 4 * data.power : 2400;

            if (mode != 0) {
                Vec3 end = split != null ? split : to;
                // The far segment's end width is taken at the split's fraction of the beam length
                // between the ground and star widths. For len 10400 and w1 17 that gives 17 + 0.05
                // * 283, about 31.
                double we = split != null ? Mth.m_14139_(SKY_SPLIT / len, w1, w0) : w1;
                Vfx.beam(from.m_82546_(cam), end.m_82546_(cam), w0 * 3, we * 3,
                        VIOLET, 0.25f * al, VIOLET, 0.25f * al);
                Vfx.beam(from.m_82546_(cam), end.m_82546_(cam), w0, we,
                        0xFFFFFF, 0.85f * al, HOT, 0.8f * al);
            }
            if (mode != 1 && split != null) {
                Vfx.beam(split.m_82546_(cam), target.m_82546_(cam), w1 * 3, w1 * 3,
                        VIOLET, 0.35f * al, VIOLET, 0.4f * al);
                Vfx.beam(split.m_82546_(cam), target.m_82546_(cam), w1, w1, 0xFFFFFF, al, 0xFFFFFF, al);
                // The helix winds around the near segment and turns with t, so it needs the same
                // split point as the two beams above.
                Vfx.helix(target.m_82546_(cam), split.m_82546_(cam), w1 * 1.6, 30, t * 0.4f,
                        w1 * 0.25, 0x9AD8FF, 0.7f * al, 220);
            }
        }
    }

    // ------------------------------------------------------------------- engine

    @Override
    protected void onTick(int age) {
        int impact = data.type.impactTick;

        // Act 1 — uplink.
        if (age < 36 && age % 5 == 0) {
            // Eight rising cues at ages 0 to 35 in steps of 5; pitch climbs from 1.2 to 1.9.
            cue(SoundEvents.f_12170_.m_203334_(), 0.7f, 1.2f + age * 0.02f);
        }
        if (age == 40) cue(SoundEvents.f_11736_, 1f, 0.6f);
        if (age == 60) cue(SoundEvents.f_11737_, 1f, 0.5f);

        // Act 2 — collapse: cues come faster and climb in pitch.
        if (age > COLLAPSE && age < DET && age % Math.max(2, 10 - (age - COLLAPSE) / 4) == 0) {
            cue(SoundEvents.f_215762_, 1f, 0.6f + (age - COLLAPSE) * 0.02f);
        }
        // The detonation.
        if (age == DET) {
            cue(SoundEvents.f_215771_, 1f, 0.5f);
            cue(SoundEvents.f_12090_, 1f, 0.4f);
            cue(SoundEvents.f_11860_, 1f, 0.8f);
            // Director kicks and global shake only run in cinematic view.
            if (cinematic()) { Director.kick(16); Shake.add(0.8f); }
        }

        // Act 3/4 — the pulsar's sweep: a pulsing whirr.
        if (age > DET + 20 && age < impact && age % 7 == 0) {
            // Every 7 ticks through the sweep; the pitch lifts by 0.3 once the aim stage begins.
            cue(SoundEvents.f_11739_, 0.5f, 1.6f + (age > AIM ? 0.3f : 0));
        }

        // Aim: debris levitates, the rumble builds.
        if (age > AIM && age < impact) {
            if (age % 4 == 0) Debris.levitate(level, target, radius * 1.6, 5);
            // The rumble ramps linearly from 0 just after AIM toward 0.25 at impact.
            if (cinematic()) Shake.rumble(0.25f * (age - AIM) / (impact - AIM));
            if (age % 10 == 0) cue(SoundEvents.f_11737_, 1f, 0.6f + (age - AIM) * 0.02f);
        }

        // The burst.
        if (age == impact - 6) cue(SoundEvents.f_11767_, 1f, 0.5f);
        if (age == impact) {
            boom(SoundEvents.f_11913_, target, 40, 0.35f);
            boom(SoundEvents.f_215771_, target, 30, 0.6f);
            boom(SoundEvents.f_12089_, target, 30, 0.5f);
            if (cinematic()) { Shake.add(1.4f); Director.kick(18f); }
            else Shake.addAt(camDistTo(target), 1.4f, radius * 16 + 200);
            Debris.impulse(target, radius * 2.5, 1.6);
            // The debris count grows with power: 420 pieces at power 2.
            Debris.burst(level, target, radius * 0.8, (int) (260 + 80 * data.power), 1.6, 0.5f);
            Debris.embers(target.m_82520_(0, 2, 0), radius * 0.7, 160, 0xC7A6FF, 0.5);
            Smoke.dustRing(target.m_82520_(0, 1, 0), radius * 1.2, 100, 1.1 + radius * 0.02, 0x6A5A70);
            for (int i = 0; i < 6; i++)
                particle(ParticleTypes.f_123812_, target.m_82520_(rand.m_188583_() * radius * 0.4,
                        rand.m_188500_() * 4, rand.m_188583_() * radius * 0.4), 0, 0, 0);
        }
        if (age > impact && age < impact + 30) {
            Smoke.column(target, radius * 0.5, 4, 1.6, 0x5A4A66, 1f);
            if (cinematic()) Shake.rumble(0.6f);
            else Shake.rumbleAt(camDistTo(target), 0.5f, 240);
        }

        // Dust rolling out along the shock wave, then ash falling around the camera.
        if (age > impact && age < impact + StrikeType.NOVA_WAVE_TICKS && age % 2 == 0) {
            // Uses the same waveRadius call as renderWorld and post, so the dust, the rendered
            // rings and the screen shock stay on one front. Ten puffs per even tick sit at random
            // angles on it, dropped to ground height and pushed outward.
            double wr = StrikeType.waveRadius(age, impact + 2, StrikeType.NOVA_WAVE_TICKS, radius * 0.7, radius * 3.6);
            for (int i = 0; i < 10; i++) {
                double ang = rand.m_188500_() * Math.PI * 2;
                Vec3 at = target.m_82520_(Math.cos(ang) * wr, 0, Math.sin(ang) * wr);
                at = new Vec3(at.f_82479_, groundAt(at), at.f_82481_);
                Smoke.puff(at.m_82520_(0, 1, 0), new Vec3(Math.cos(ang) * 0.5, 0.25, Math.sin(ang) * 0.5),
                        3, 0.08f, 70, 0x4A3A3A, 0.8f, 0.8f, 0.97f, 0.01f);
            }
        }
        if (cinematic() && age > impact && age % 2 == 0) {
            CamState cs = Director.current();
            // Director.current() is null-checked because ashfall needs a camera position.
            if (cs != null) ashfall(cs.pos, 3, true);
        }
    }

    /** Ground y under horizontal point {@code p}. */
    private double groundAt(Vec3 p) {
        // Coordinates are floored to the block column; the height ignores leaves, so dust settles
        // on terrain rather than tree tops.
        return level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                Mth.m_14107_(p.f_82479_), Mth.m_14107_(p.f_82481_));
    }

    @Override
    public void renderSky(Vec3 cam, float t) {
        // The star, its remnant and the far part of the beams.
        Matrix4f view = new Matrix4f(Vfx.M);
        Vfx.beginAdditive(true);
        drawStar(cam, t);
        drawBeams(cam, t, 1);
        Vfx.end();
        Vfx.M = view;
    }

    @Override
    public boolean usesSpace() { return age >= DET - 62 && age < DET + 40; }

    @Override
    public void renderSpace(Matrix4f view, Vec3 cam, float t) {
        // The space pass draws the star and both beam segments (mode 2) using the caller's view
        // matrix.
        Vfx.M = view;
        Vfx.beginAdditive(true);
        drawStar(cam, t);
        drawBeams(cam, t, 2);
        Vfx.end();
        Vfx.M = view;
    }

    @Override
    public boolean hidesClouds(float t) { return t >= SWELL - 20 && t < data.type.impactTick + 1; }

    @Override
    public void renderWorld(Vec3 cam, float t) {
        // partial is the fractional part of t, passed on to renderLock.
        float partial = t - Mth.m_14143_(t);
        int impact = data.type.impactTick;
        Vec3 g = target.m_82546_(cam);
        Matrix4f view = new Matrix4f(Vfx.M);
        Vfx.beginAdditive(true);

        renderLock(cam, t, partial);
        renderGlyph(cam, t, SWELL, impact, radius);
        // The part of the aimed beam near the ground.
        drawBeams(cam, t, 0);

        // Aim: the ground charges violet.
        if (t > AIM && t < impact) {
            // Over the aim stage, the ground glow grows from 0.4 to 1.6 radii while the ring
            // contracts from 2.2 to 0.6 radii, both brightening with u.
            float u = (t - AIM) / (impact - AIM);
            Vfx.glow(g.m_82520_(0, 1, 0), radius * (0.4 + 1.2 * u), VIOLET, 0.5f * u);
            Vfx.shockRing(g.m_82520_(0, 0.4, 0), radius * (2.2 - 1.6 * u), 1.5, VIOLET, 0.5f * u);
        }

        // THE BURST: a white-hot dome, a quick violet core and the impact flash.
        if (t >= impact && t < impact + 70) {
            float s = t - impact;

            // The white dome reaches 2.8 radii in 16 ticks, fading as it grows. The violet core
            // hits full size in 6 ticks and fades over 40.
            float u1 = Mth.m_14036_(s / 16f, 0, 1);
            Vfx.sphere(g, radius * 2.8 * easeOut(u1), 0xF4EEFF, 0.85f * (1 - u1), 2.4f, 18, 30);
            float u2 = Mth.m_14036_(s / 40f, 0, 1);
            Vfx.sphere(g.m_82520_(0, radius * 0.25, 0), radius * 1.0 * easeOut(Math.min(1, s / 6)),
                    VIOLET, 0.9f * (1 - u2), -1.6f, 16, 26);

            Vfx.star(g.m_82520_(0, 6, 0), radius * 7 * pulse(t, impact, 7), 0xFFFFFF, pulse(t, impact, 8));
        }

        // THE SHOCKWAVE: two rings rolling outward with flame spikes along the front, fading once it stops.
        if (t > impact && t < impact + StrikeType.NOVA_WAVE_TICKS + 20) {
            // The wave runs NOVA_WAVE_TICKS and then fades over 20 more. 48 spikes are spaced
            // evenly, drift 0.01 rad per tick, and rise 2 to 14 blocks; the top alpha is 0, so
            // each spike fades upward.
            double wr = StrikeType.waveRadius(t, impact + 2, StrikeType.NOVA_WAVE_TICKS, radius * 0.7, radius * 3.6);
            float fade = 1 - Mth.m_14036_((t - impact - StrikeType.NOVA_WAVE_TICKS) / 20f, 0, 1);
            Vfx.shockRing(g.m_82520_(0, 1, 0), wr, 5 + radius * 0.12, FIRE, 0.8f * fade);
            Vfx.shockRing(g.m_82520_(0, 3, 0), wr * 0.98, 3 + radius * 0.08, 0xFFE0B0, 0.6f * fade);
            for (int k = 0; k < 48; k++) {
                double ang = k * Math.PI * 2 / 48 + t * 0.01;
                Vec3 p = g.m_82520_(Math.cos(ang) * wr, 0, Math.sin(ang) * wr);
                Vfx.beam(p, p.m_82520_(0, 8 + 6 * Math.sin(ang * 5 + t), 0), 6, 1, FIRE, 0.6f * fade, 0xFFD080, 0);
            }
        }

        // Scorched remnant: a violet afterglow that fades over the strike's lifetime.
        if (t >= impact) {
            // The afterglow fades linearly from impact to the end of the type's lifetime, which
            // must lie after impact.
            float glow = Mth.m_14036_(1 - (t - impact) / (data.type.lifetime - impact), 0, 1);
            Vfx.glow(g.m_82520_(0, -radius * 0.2, 0), radius * 1.2, VIOLET, 0.4f * glow);
        }

        Vfx.end();
        Vfx.M = view;
    }

    @Override
    public void post(PostFx.Params p, float t, Vec3 cam) {
        int impact = data.type.impactTick;
        boolean cin = cinematic();
        double dist = cam.m_82554_(target);
        // near is 1 in the cinematic. Otherwise it is full at one radius from the target and zero
        // at radius * 9 + 300; for radius 20, that is 20 and 480 blocks.
        float near = cin ? 1 : Mth.m_14036_((float) (1 - (dist - radius) / (radius * 8 + 300)), 0, 1);

        // The swelling star flares on screen and warms the image.
        if (t < DET) {
            // swell is 0 before SWELL and 1 from COLLAPSE on, driving the flare's strength and
            // colour; the warm tint only starts after SWELL.
            float swell = Mth.m_14036_((t - SWELL) / (COLLAPSE - SWELL), 0, 1);
            screenFlare(p, star, 0.3f + 0.4f * swell, 1, Mth.m_14179_(swell, 0.9f, 0.55f), Mth.m_14179_(swell, 1, 0.35f));
            if (t > SWELL) p.tint(0xFFC0A0, 0.2f * swell);
        }

        // Detonation flash.
        p.addFlash(1.0f * pulse(t, DET, 10), 0xFFFFFF);
        p.addExposure(3.0f * pulse(t, DET, 16));

        // After detonation: a cool tint and a flare from the remnant and the beams.
        if (t > DET) {
            // k stays at 1 until impact + 120 and then fades over 160 ticks, so the cool tint
            // outlasts the beams.
            float k = Mth.m_14036_(1 - (t - impact - 120) / 160f, 0, 1);
            p.tint(0xD8C8FF, 0.3f * k);
            screenFlare(p, star, 0.6f * beamAlpha(t) + 0.3f * k, 0.85f, 0.75f, 1f);
        }
        // Aim: aberration, vignette and heat haze build toward the burst.
        if (t > AIM && t < impact) {
            float u = (t - AIM) / (impact - AIM);
            p.aberration = Math.max(p.aberration, 0.8f * u * near);
            p.vignette = Math.max(p.vignette, 0.45f * u * near);
            screenHeat(p, target.m_82520_(0, 10, 0), radius * 2, 0.6f * u * near);
        }
        // The hard flash of impact.
        p.addFlash(1.0f * pulse(t, impact, 7) * near, 0xF4EEFF);
        p.addExposure(3.4f * pulse(t, impact, 12) * near);
        p.aberration = Math.max(p.aberration, 1.6f * pulse(t, impact, 18) * near);

        // A ring of heat rolling across the ground after the burst.
        if (t >= impact && t < impact + StrikeType.NOVA_WAVE_TICKS) {
            double wr = StrikeType.waveRadius(t, impact + 2, StrikeType.NOVA_WAVE_TICKS, radius * 0.7, radius * 3.6);
            // The screen shock strength falls linearly from 1.2 to 0 across the wave's duration,
            // scaled by near.
            screenShock(p, target.m_82520_(0, 1, 0), wr, (1 - (t - impact) / StrikeType.NOVA_WAVE_TICKS) * 1.2f * near);
        }
    }

    @Override
    public float sky(float t, float[] rgb) {
        int impact = data.type.impactTick;
        // No sky tint before the swell, a warm tint until detonation, then violet, easing off after the burst.
        if (t < SWELL) return 0;
        if (t < DET) {
            rgb[0] = 0.50f; rgb[1] = 0.28f; rgb[2] = 0.20f;
            // The warm tint ramps to 0.4 over 60 ticks, saturating at tick 120, well before DET.
            return 0.4f * Mth.m_14036_((t - SWELL) / 60f, 0, 1);
        }
        rgb[0] = 0.42f; rgb[1] = 0.30f; rgb[2] = 0.72f;
        // The violet tint holds at 0.6 until impact + 120, then eases down to the 0.25 floor
        // (strength 0.15) by impact + 270.
        return 0.6f * Mth.m_14036_(1 - (t - impact - 120) / 200f, 0.25f, 1);
    }

    // ------------------------------------------------------------------- cinematography

    @Override
    public List<Shot> shots() {
        List<Shot> s = new ArrayList<>();
        int impact = data.type.impactTick;
        // Shots chain end to start with no gaps, from 0 to end; stopping RETURN_TICKS short of
        // cutsceneEnd leaves the Director its return time.
        int end = data.type.cutsceneEnd - Director.RETURN_TICKS;

        s.add(lockOnShot(0, 40));
        // Ground view of the swelling star.
        s.add(new Shot(40, 104, (t, u) -> {
            // The look blends from the star direction toward the target by 0.35 at the start and
            // turns fully to the star by the end, while the last argument narrows from 66 to 30.
            Vec3 look = groundCam.m_82549_(toStar.m_82490_(100))
                    .m_165921_(groundCam.m_82549_(target.m_82546_(groundCam).m_82541_().m_82490_(100)), 0.35 * (1 - u));
            return CamState.lookAt(groundCam.m_82520_(0, u * 1.5, 0), look, 0,
                    Mth.m_14179_(ease(u), 66, 30));
        }).handheld(0.25f).fadeOut(8));

        // Space: a slow pan high above the target, looking at the collapsing star.
        Vec3 flat = new Vec3(toStar.f_82479_, 0, toStar.f_82481_).m_82541_();
        // The orbit point sits 1400 blocks behind the target, opposite the star's horizontal
        // direction and 2700 up; the pan sweeps from -260 to +260 along right.
        Vec3 orbit = target.m_82546_(flat.m_82490_(1400)).m_82520_(0, 2700, 0);
        s.add(new Shot(DET - 62, DET - 4, (t, u) -> {
            Vec3 pos = orbit.m_82549_(right.m_82490_(Mth.m_14179_(ease(u), -260, 260)));
            return CamState.lookAt(pos, pos.m_82549_(star.m_82546_(pos).m_82541_().m_82490_(100)),
                    Mth.m_14179_(u, -3, 3), 46);
        }).fadeIn(8));
        // The detonation watched from space, widening out.
        s.add(new Shot(DET - 4, DET + 40, (t, u) -> {
            // Continues from the end of the pan (+260) and drifts a further 120 blocks out,
            // widening from 26 to 58.
            Vec3 pos = orbit.m_82549_(right.m_82490_(260 + 120 * u));
            return CamState.lookAt(pos, pos.m_82549_(star.m_82546_(pos).m_82541_().m_82490_(100)), 0,
                    Mth.m_14179_(easeOut(u), 26, 58));
        }).blend(6).handheld(0.4f).fadeOut(6));

        // Ground watches the pulsar's beam locking on.
        s.add(new Shot(DET + 40, AIM + 12, (t, u) -> {
            Vec3 look = groundCam.m_82549_(toStar.m_82490_(100)).m_82520_(0, -18 + 12 * u, 0);
            return CamState.lookAt(groundCam.m_82520_(0, 1 + u, 0), look, Mth.m_14031_(u * 2) * 2, 84);
        }).fadeIn(6).handheld(0.35f));

        // Close to the target while the beam is steered down.
        s.add(new Shot(AIM + 12, impact - 2, (t, u) -> {
            // The look starts halfway between a point above the target and one 200 blocks toward
            // the star, ending mostly on the target.
            Vec3 look = target.m_82520_(0, 8, 0).m_165921_(target.m_82549_(toStar.m_82490_(200)), 0.5 - 0.4 * u);
            return CamState.lookAt(nearCam.m_82520_(0, u * 2, 0), look, 0, Mth.m_14179_(u, 70, 86));
        }).handheld(0.6f));

        // Impact: push in toward the target, then pull back and rise.
        Vec3 inward = target.m_82546_(impactCam).m_82541_();
        s.add(new Shot(impact - 2, impact + 36, (t, u) -> {
            // The push completes at about u = 0.71, moving 16 blocks in and 4 up, with a roll
            // wobble that dies away by u = 1.
            float k = easeOut(Math.min(1, u * 1.4f));
            Vec3 pos = impactCam.m_82546_(inward.m_82490_(16 * k)).m_82520_(0, 4 * k, 0);
            return CamState.lookAt(pos, target.m_82520_(0, radius * 0.6, 0), Mth.m_14031_(u * 9) * 3 * (1 - u),
                    64 + 12 * Math.min(1, u * 5));
        }));
        s.add(new Shot(impact + 36, impact + 92, (t, u) -> {
            float e = ease(u);
            // Moving against inward pulls the camera 20 to 50 blocks away from the target while it
            // rises 6 to 66 blocks.
            Vec3 pos = aboveGround(impactCam.m_82546_(inward.m_82490_(20 + 30 * e))
                    .m_82520_(0, 6 + 60 * e, 0), 3);
            return CamState.lookAt(pos, target.m_82520_(0, 4, 0), 0, Mth.m_14179_(e, 70, 62));
        }).blend(8).handheld(0.4f));

        // A slow orbit around the crater, looking out toward the star.
        float a0 = (float) Math.atan2(away.f_82481_, away.f_82479_);
        s.add(new Shot(impact + 92, end, (t, u) -> {
            float az = a0 + 0.4f + ease(u) * 0.6f;
            Vec3 pos = aboveGround(target.m_82520_(Math.cos(az) * (radius * 2.6 + 40), radius + 30,
                    Math.sin(az) * (radius * 2.6 + 40)), 8);
            Vec3 look = target.m_82549_(toStar.m_82490_(120)).m_82520_(0, -40, 0);
            return CamState.lookAt(pos, look, 0, 70);
        }).blend(14));
        return s;
    }

    @Override
    public List<Caption> captions() {
        int impact = data.type.impactTick;
        // Caption windows are in ticks, tied to the phase constants so they move with them.
        return List.of(
                new Caption(6, 38, "UPLINK", "Target painted. Stellar conduit open."),
                new Caption(SWELL - 12, SWELL + 40, "OBSERVATORY",
                        "The star is destabilising. It's swelling past its own planets."),
                new Caption(COLLAPSE - 22, COLLAPSE + 28, "OBSERVATORY",
                        "Core collapse... it's caving in on itself!"),
                new Caption(DET + 2, DET + 38, "OBSERVATORY", "DETONATION. Supernova confirmed."),
                new Caption(DET + 46, DET + 92, "OBSERVATORY",
                        "A pulsar survived. Its beams are sweeping our sky."),
                new Caption(AIM + 14, impact - 4, "UPLINK", "Steering the burst. Beam aligned. Brace!"),
                new Caption(impact + 40, impact + 86, "UPLINK", "Gamma-ray burst on target. The ground is glass."),
                new Caption(impact + 96, impact + 136, "OBSERVATORY",
                        "That remnant will light our nights for a thousand years."));
    }

    @Override
    protected List<String> report() {
        // The crater is reported as 2 × radius across, and the scorch as 3.6 × radius, the wave's
        // outer radius; radius 12 gives 24m and 43m.
        return List.of(String.format("CRATER   %dm ACROSS", Math.round(radius * 2)),
                String.format("SCORCHED %dm RADIUS", Math.round(radius * 3.6)),
                "STAR     DESTROYED");
    }

    @Override
    public void hud(GuiGraphics g, Font font, float t, int w, int h) {
        int x = (int) (w * 0.06f), y = hudTop(h);
        // The type colour gets an opaque alpha byte, since drawString needs ARGB.
        int col = 0xFF000000 | data.type.color;
        int impact = data.type.impactTick;

        if (t > SWELL - 10 && t < DET) {
            g.m_280056_(font, "STAR  //  CLASS O SUPERGIANT", x, y, 0xFFBBBBBB, false);
            // Rescales the star radius so the resting 220 reads 18 and the full 2600 reads about
            // 213.
            g.m_280056_(font, String.format("RADIUS   %.0f SOL", starRadius(t) / 220.0 * 18), x, y + 11, col, false);
            g.m_280056_(font, t > COLLAPSE ? "CORE     COLLAPSING"
                    : String.format("CORE     %.1f GK", 2.6 + (t - SWELL) * 0.04), x, y + 22, 0xFFFF7060, false);
        }
        if (t >= DET + 20 && t < impact) {
            // Mirrors beamAxis's easing, so 100% coincides with the cone closing at impact - 6.
            float align = t < AIM ? 0 : StrikeType.smooth((t - AIM) / (impact - 6 - AIM));
            g.m_280056_(font, "PULSAR  //  716 ROTATIONS/S", x, y, 0xFFBBBBBB, false);
            g.m_280056_(font, String.format("BEAM ALIGNMENT  %d%%", (int) (align * 100)), x, y + 11, col, false);
            // Ticks are divided by 20 to show seconds.
            g.m_280056_(font, String.format("BURST T-%.1fs", (impact - t) / 20), x, y + 22, 0xFFFF6060, false);
        }
    }
}
