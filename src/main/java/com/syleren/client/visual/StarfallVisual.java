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
import java.util.Random;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;

/**
 * Starfall Barrage. A gate opens in the sky above the target and a line of meteors falls through it, each
 * landing as its own explosion across the ground. The last one is the largest.
 */
public final class StarfallVisual extends StrikeVisual {

    private static final int FIRE = 0xFF6A1F, HOT = 0xFFE2A0, PLASMA = 0xFFB060, BLOOD = 0x9A1A06;
    private static final int ROCK = 0x2B1C14, SOOT = 0x2E2624, DUST = 0x6E5A48;

    private static final int LOCK_END = 30;
    private static final int OMEN_END = 85;

    private final Vec3 T, dir, horiz, perp;
    private final List<Streak> streaks = new ArrayList<>();
    private final Vec3 rift;
    private final float riftR;

    // Camera anchors.
    private final Vec3 omenCam, sideCam, impactCam, bigCam;
    private final StrikeData.Meteor first, finale;

    private record Streak(Vec3 from, Vec3 vel, int born, int life, float width) {}

    StarfallVisual(StrikeData d, ClientLevel level, boolean mine) {
        super(d, level, mine);
        this.T = d.target;
        this.dir = d.meteorDir();
        this.horiz = new Vec3(dir.f_82479_, 0, dir.f_82481_).m_82541_();
        // perp is horiz turned 90° about the vertical, so it stays horizontal and has the same
        // length as horiz.
        this.perp = new Vec3(-horiz.f_82481_, 0, horiz.f_82479_);

        // The gate hangs 420 blocks back up the fall line from the target.
        this.rift = T.m_82546_(dir.m_82490_(StrikeType.STARFALL_TRAVEL));
        // For example, power 2 gives a radius of 78 blocks.
        this.riftR = 34 + d.power * 22;

        // first and finale are null only when the list is empty, and with one body they are the
        // same object.
        this.first = d.meteors.isEmpty() ? null : d.meteors.get(0);
        this.finale = d.meteors.isEmpty() ? null : d.meteors.get(d.meteors.size() - 1);

        this.omenCam = findCameraSpot(T, horiz, 28, 1.8, T.m_82520_(0, 6, 0));

        Vec3 side = perp.m_82490_(70).m_82549_(horiz.m_82490_(-30));
        this.sideCam = findCameraSpot(T, side, side.m_82553_(), 5.0, T.m_82520_(0, 30, 0));

        Vec3 focus = first == null ? T : first.impact();
        Vec3 back = horiz.m_82490_(-48).m_82549_(perp.m_82490_(-22));
        this.impactCam = findCameraSpot(focus, back, back.m_82553_(), 3.0, focus.m_82520_(0, (first == null ? 8 : first.radius()) * 0.6, 0));

        Vec3 fFocus = finale == null ? T : finale.impact();
        Vec3 fSide = perp.m_82490_(-72).m_82549_(horiz.m_82490_(18));
        this.bigCam = findCameraSpot(fFocus, fSide, fSide.m_82553_(), 3.0, fFocus.m_82520_(0, 40, 0));
    }

    // ------------------------------------------------------------------ derived state

    /**
     * Aperture 0..1. Starts opening at tick 34, fully open by tick 85, and closes shortly after the finale
     * starts its fall.
     */
    private float riftOpen(float t) {
        // Aperture runs 0 at tick 34 to 1 at tick 85 (34 + 51); at tick 59.5 the eased input is
        // 0.5.
        float open = ease(Mth.m_14036_((t - 34f) / 51f, 0, 1));
        if (finale != null) {
            // Closing starts 10 ticks after the finale begins to fall and finishes 26 ticks later,
            // so the gate is shut by fallStart + 36.
            float close = Mth.m_14036_((t - (finale.fallStart() + 10)) / 26f, 0, 1);
            open *= (1 - easeIn(close));
        }
        return open;
    }

    private boolean isFinale(StrikeData.Meteor m) {
        // A single body is both first and finale, but it only counts as the finale when there are
        // at least two, so a lone meteor never gets the finale's extra sound, shake, ring or trail
        // length.
        return m == finale && data.meteors.size() > 1;
    }

    // ------------------------------------------------------------------ events

    @Override
    protected void onTick(int age) {
        // Rising notes while the lock winds up.
        if (age < 26 && age % 4 == 0) {
            // Notes fire at ages 0, 4, …, 24, with pitch rising 0.04 per tick to 1.96.
            cue(SoundEvents.f_12170_.m_203334_(), 0.7f, 1.0f + age * 0.04f);
        }
        if (age == 26) {
            cue(SoundEvents.f_11700_, 1.0f, 0.6f);
        }

        // The gate opens.
        if (age == 34) {
            boom(SoundEvents.f_12563_, T.m_82520_(0, 60, 0), 6.0f, 0.5f);
            cue(SoundEvents.f_12288_, 0.6f, 0.5f);
        }
        if (age == 62) {
            boom(SoundEvents.f_11894_, T.m_82520_(0, 80, 0), 10.0f, 0.4f);
        }

        // Low drone while the gate is up.
        if (age > 34 && age < 300 && age % 22 == 0) {
            // The drone repeats every 22 ticks, from age 44 up to 286.
            cue(SoundEvents.f_215762_, 1.0f, 0.8f);
        }

        // The finale announces itself before it arrives.
        if (age > 34 && finale != null) {
            int fs = finale.fallStart();
            // The first finale warning can only fall on age 56, since it needs age > 34 and a
            // multiple of 28.
            if (age < fs + 30 && age % 28 == 0) {
                cue(SoundEvents.f_12286_, 0.7f, 0.5f);
            }
        }

        if (finale != null && age == finale.fallStart() + 12) {
            cue(SoundEvents.f_11738_, 1.0f, 0.4f);
            boom(SoundEvents.f_11894_, T.m_82520_(0, 90, 0), 12.0f, 0.3f);
        }

        // Entry streaks glancing off the upper atmosphere.
        if (age > 30 && age < 300 && rand.m_188501_() < 0.35f) {
            double ang = rand.m_188500_() * Math.PI * 2;
            // Streaks start 120 to 320 blocks out and 160 to 280 up, moving 9 to 15 blocks per
            // tick.
            double r = 120 + rand.m_188500_() * 200;
            Vec3 from = T.m_82520_(Math.cos(ang) * r, 160 + rand.m_188500_() * 120, Math.sin(ang) * r);
            Vec3 vel = dir.m_82520_(rand.m_188583_() * 0.15, 0, rand.m_188583_() * 0.15).m_82541_()
                    .m_82490_(9 + rand.m_188500_() * 6);
            // Each streak lives 8 to 17 ticks and is 0.4 to 1.2 wide.
            streaks.add(new Streak(from, vel, age, 8 + rand.m_188503_(10), (float) (0.4 + rand.m_188500_() * 0.8)));
        }
        // A streak is dropped once age - born exceeds life, so it survives life + 1 ticks. The
        // render loop also skips k > 1.
        streaks.removeIf(s -> age - s.born > s.life);

        for (int i = 0; i < data.meteors.size(); i++) {
            StrikeData.Meteor m = data.meteors.get(i);
            boolean big = isFinale(m);
            int fs = m.fallStart();

            // Entry through the gate.
            if (age == fs) {
                // Outside the cinematic the sound is placed where the body will be 20 ticks later.
                if (cinematic()) whoosh(big ? 1.0f : 0.6f);
                else boom(SoundEvents.f_11874_, data.meteorPos(m, age + 20), 12.0f, 0.5f);
                if (big) cue(SoundEvents.f_12558_, 0.8f, 0.4f);
            }

            // Warning a little ahead of each impact, earlier for the finale.
            if (age == m.impactTick() - (big ? 22 : 14)) {
                if (cinematic()) whoosh(1.0f);
                else boom(SoundEvents.f_11705_, m.impact().m_82520_(0, 30, 0), 14.0f, 0.45f);
                if (big) {
                    boom(SoundEvents.f_11923_, m.impact().m_82520_(0, 40, 0), 14.0f, 0.4f);
                }
            }

            if (age > fs && age < m.impactTick()) {
                Vec3 p = data.meteorPos(m, age);
                if (p != null) {
                    // Fire, smoke and trailing soot along the fall.
                    particle(ParticleTypes.f_123755_, p, 0, 0.05, 0);
                    particle(ParticleTypes.f_123744_, p, rand.m_188583_() * 0.2, rand.m_188583_() * 0.2, rand.m_188583_() * 0.2);
                    if (age % 2 == 0) {
                        particle(ParticleTypes.f_123778_, p, 0, 0.02, 0);
                        Smoke.trail(p.m_82546_(dir.m_82490_(m.radius() * 0.8)), m.radius() * (big ? 0.6f : 0.45f),
                                SOOT, 0.45f);
                    }
                    // Ablation sparks streaming back from the body.
                    for (int k = 0; k < (big ? 4 : 2); k++) {
                        Vec3 v = dir.m_82490_(-0.3 - rand.m_188500_() * 0.4)
                                .m_82520_(rand.m_188583_() * 0.15, rand.m_188583_() * 0.15, rand.m_188583_() * 0.15);
                        Debris.spark(p.m_82520_(rand.m_188583_() * m.radius() * 0.2,
                                rand.m_188583_() * m.radius() * 0.2, rand.m_188583_() * m.radius() * 0.2),
                                v, FIRE, 0.25f + rand.m_188501_() * 0.3f, 14 + rand.m_188503_(14), 0.01f);
                    }
                    // The finale rumbles while it is in the air.
                    if (big) {
                        double dd = camDistTo(p);
                        // Rumble falls off linearly to zero at 400 blocks and is capped at 0.6; at
                        // 200 blocks it is 0.5.
                        if (cinematic()) Shake.rumble(Mth.m_14036_(1f - (float) dd / 400f, 0, 0.6f));
                        else Shake.rumbleAt(dd, 0.5f, 300);
                    }
                }
            }

            // Age is a whole tick compared for equality, so each impact fires exactly once.
            if (age == m.impactTick()) impact(m, big);

            // The finale column and its cap.
            if (big && age > m.impactTick() && age < m.impactTick() + 45) {
                // s runs 1 to 44 and both layers fade by 1 - s / 45. The cap only appears after 10
                // ticks and rises 0.4 blocks per tick.
                int s = age - m.impactTick();
                Smoke.column(m.impact().m_82520_(0, 2, 0), m.radius() * 0.6, 2, 1.1 + m.radius() * 0.02, DUST, 0.9f * (1 - s / 45f));
                if (s > 10) Smoke.cap(m.impact().m_82520_(0, m.radius() * 1.4 + 14 + s * 0.4, 0), m.radius() * 0.9, 2, DUST, 0.5f * (1 - s / 45f));
            }

            // Lingering smoke from each crater, staggered per body.
            if (age > m.impactTick() && age < m.impactTick() + 120 && age % 5 == i % 5) {
                Vec3 c = m.impact();
                double ang = rand.m_188500_() * Math.PI * 2;
                double d = m.radius() * rand.m_188500_();
                particle(ParticleTypes.f_123778_, c.m_82520_(Math.cos(ang) * d, 0, Math.sin(ang) * d), 0, 0.07, 0);
                if (age % 15 == i % 15) Smoke.column(c, m.radius() * 0.4, 1, 0.5, SOOT, 0.3f);
            }
        }

        // Ash around the camera after the finale.
        if (cinematic() && finale != null && age > finale.impactTick() + 20 && age % 2 == 0) {
            CamState cs = Director.current();
            if (cs != null) ashfall(cs.pos, 4, true);
        }
    }

    private void whoosh(float v) {
        cue(SoundEvents.f_11874_, v, 0.5f);
        cue(SoundEvents.f_11886_, v * 0.5f, 1.4f);
    }

    private void impact(StrikeData.Meteor m, boolean big) {
        Vec3 p = m.impact();
        float r = m.radius();

        // Layered impact sound; the finale gets extra layers.
        boom(SoundEvents.f_11913_, p, 28, 0.5f + rand.m_188501_() * 0.15f);
        boom(SoundEvents.f_12089_, p, 20, 0.6f);
        if (big) {
            boom(SoundEvents.f_11858_, p, 24, 0.6f);
            boom(SoundEvents.f_215771_, p, 24, 0.45f);
            boom(SoundEvents.f_11913_, p, 32, 0.35f);
        }

        if (cinematic()) {
            // The directed camera gets a fixed shake rather than a distance-scaled one.
            Shake.add(big ? 1.2f : 0.7f);
            Director.kick(big ? 16 : 6);
        } else {
            // The shake reach grows with the body, at 80 blocks plus 16 per unit of radius.
            Shake.addAt(camDistTo(p), big ? 1.3f : 0.8f, 80 + r * 16);
        }

        Debris.impulse(p, r * 2.5, 1.0);
        // Fragment count is 90 plus 12 per unit of radius for the finale, or 6 per unit for the
        // others.
        Debris.burst(level, p, r * 0.7, (int) (90 + r * (big ? 12 : 6)), 1.0 + r * 0.03, 0.3f);
        Debris.embers(p.m_82520_(0, 1, 0), r * 0.6, big ? 140 : 50, FIRE, 0.3);

        Smoke.dustRing(p.m_82520_(0, 1, 0), r * 1.2, big ? 90 : 34, 0.7 + r * 0.03, DUST);
        Smoke.column(p, r * 0.6, big ? 30 : 12, 0.9 + r * 0.02, DUST, 0.9f);

        for (int k = 0; k < (big ? 6 : 3); k++)
            particle(ParticleTypes.f_123812_, p.m_82520_(rand.m_188583_() * r * 0.3, 1, rand.m_188583_() * r * 0.3), 0, 0, 0);
        particle(ParticleTypes.f_123747_, p.m_82520_(0, 3, 0), 0, 0, 0);
        // Glowing shrapnel thrown from the crater.
        for (int k = 0; k < 12; k++) {
            particle(ParticleTypes.f_123756_, p.m_82520_(rand.m_188583_() * r * 0.3,
                    0.5, rand.m_188583_() * r * 0.3), 0, 0, 0);
        }
    }

    // ------------------------------------------------------------------ render

    @Override
    public void renderWorld(Vec3 cam, float t) {
        float partial = t - Mth.m_14143_(t);
        double cloud = cloudLine();

        // Rock bodies below the cloud line, depth-tested and depth-written.
        Vfx.beginAlpha(true, true);
        for (StrikeData.Meteor m : data.meteors) {
            Vec3 pw = data.meteorPos(m, t);
            // The >= here and the < in the later pass are complements, so each body's rock is
            // drawn exactly once: depth-tested below the cloud line, and without depth testing
            // above it.
            if (pw == null || pw.f_82480_ >= cloud) continue;
            drawRock(m, pw.m_82546_(cam), t);
        }
        Vfx.end();

        Vfx.beginAdditive(true);
        renderLock(cam, t, partial);

        // Without a finale the glyph stays up until tick 170.
        int last = finale == null ? StrikeType.STARFALL_FIRST_IMPACT : finale.impactTick();
        renderGlyph(cam, t, 40, last, 24 * data.power);

        for (StrikeData.Meteor m : data.meteors) {
            float r = m.radius();
            Vec3 pw = data.meteorPos(m, t);

            // Fall trail for bodies below the cloud line.
            if (pw != null && pw.f_82480_ < cloud) drawMeteor(m, pw.m_82546_(cam), t);

            // Finale only: a ground ring at the impact point that brightens as the body closes in.
            if (isFinale(m) && pw != null) {
                // u is 1 at the impact point and 0 at 260 blocks away. Squaring it keeps the ring
                // faint until the body is close.
                float u = Mth.m_14036_(1f - (float) (pw.m_82554_(m.impact()) / 260.0), 0, 1);
                Vec3 g = m.impact().m_82546_(cam).m_82520_(0, 0.4, 0);
                Vfx.ring(g, Vfx.X, Vfx.Z, 0, r * 3.5, 48, FIRE, 0.55f * u * u, FIRE, 0);
            }

            float s = t - m.impactTick();
            if (s >= 0 && s < 50) {
                Vec3 c = m.impact().m_82546_(cam);

                // Detonation flash.
                float u = Mth.m_14036_(s / 14f, 0, 1);
                Vfx.sphere(c, r * 2.2 * easeOut(u), 0xFFE6C8, 0.7f * (1 - u), 2.2f, 12, 22);

                // Fireball on the ground.
                float u2 = Mth.m_14036_(s / 26f, 0, 1);
                // The fireball reaches full size in 4 ticks and fades over 26.
                Vfx.sphere(c.m_82520_(0, r * 0.2, 0), r * 1.0 * easeOut(Math.min(1, s / 4f)), 0xFF7A26,
                        0.85f * (1 - u2), -1.5f, 12, 20);

                float u3 = Mth.m_14036_(s / 22f, 0, 1);
                Vfx.shockRing(c.m_82520_(0, 0.5, 0), r * 3.2 * easeOut(u3),
                        r * 0.6, HOT, 0.85f * (1 - u3));
                // The second ring starts 3 ticks late and runs for 34.
                float u4 = Mth.m_14036_((s - 3) / 34f, 0, 1);
                if (s > 3) Vfx.shockRing(c.m_82520_(0, 1.2, 0), r * 4.2 * easeOut(u4), r * 0.3, FIRE, 0.5f * (1 - u4));

                Vfx.star(c.m_82520_(0, 3, 0), r * 5 * pulse(t, m.impactTick(), 5), 0xFFF2DA, pulse(t, m.impactTick(), 6));

                // Ejecta rays thrown up and out from the crater.
                if (s < 20) {
                    for (int k = 0; k < 8; k++) {
                        // The fan is rotated by the impact tick, so bodies landing on different
                        // ticks throw differently angled rays.
                        float ang = k * Mth.TWO_PI / 8 + m.impactTick();
                        Vec3 d = new Vec3(Mth.m_14089_(ang), 1.6, Mth.m_14031_(ang)).m_82541_();
                        Vfx.beam(c, c.m_82549_(d.m_82490_(r * 2.4 * easeOut(s / 20f))), r * 0.3, r * 0.05,
                                HOT, 0.7f * (1 - s / 20f), FIRE, 0);
                    }
                }
            }

            // Residual heat in the crater, fading out over 160 ticks.
            if (s >= 0) {
                // The flicker adds ±0.04 to the glow, phased by radius so bodies flicker out of
                // step.
                float glow = Mth.m_14036_(1 - s / 160f, 0, 1);
                Vfx.glow(m.impact().m_82546_(cam).m_82520_(0, -r * 0.2, 0), r * 1.2, FIRE,
                        (0.3f + 0.04f * Mth.m_14031_(t * 0.5f + r)) * glow);
            }
        }
        Vfx.end();

        // Shockwaves: translucent, so they can only live in this pass.
        Vfx.beginAlpha(true, false);
        for (StrikeData.Meteor m : data.meteors) {
            float s = t - m.impactTick();
            // Each shockwave lasts 55 ticks while its radius grows from 0.8 to 3.2 body radii.
            if (s < 0 || s > 55) continue;
            float k = s / 55f;
            Vec3 c = m.impact().m_82546_(cam).m_82520_(0, 1.2, 0); // lifted off the ground
            double r = m.radius() * (0.8 + easeOut(k) * 2.4);
            // The inner band fades to nothing toward the centre and the outer band fades outward,
            // so the ring has soft edges on both sides.
            Vfx.ring(c, Vfx.X, Vfx.Z, r - m.radius() * 0.7, r, 48,
                    0x5E4A3A, 0, 0x7A6452, 0.5f * (1 - k));
            Vfx.ring(c, Vfx.X, Vfx.Z, r, r + m.radius() * 0.3, 48,
                    0x7A6452, 0.5f * (1 - k), 0x7A6452, 0);
        }
        Vfx.end();

        // The rift's dark disc and the rock bodies at or above the cloud line, without depth testing.
        Vfx.beginAlpha(false, false);
        renderRift(cam, t, true);
        for (StrikeData.Meteor m : data.meteors) {
            Vec3 pw = data.meteorPos(m, t);
            if (pw == null || pw.f_82480_ < cloud) continue;
            drawRock(m, pw.m_82546_(cam), t);
        }
        Vfx.end();

        Vfx.beginAdditive(false);
        renderRift(cam, t, false);

        // Inbound streaks through the upper field.
        for (Streak s : streaks) {
            // k is the streak's life fraction, and sin(kπ) fades it in and out with a peak at
            // half-life.
            float k = (t - s.born) / s.life;
            if (k < 0 || k > 1) continue;
            Vec3 head = s.from.m_82549_(s.vel.m_82490_(t - s.born)).m_82546_(cam);
            // The tail sits 3.5 ticks of travel behind the head.
            Vec3 tail = head.m_82546_(s.vel.m_82490_(3.5));
            float a = Mth.m_14031_(k * 3.1415927F);
            Vfx.beam(head, tail, s.width, s.width * 0.2, HOT, 0.8f * a, FIRE, 0);
            Vfx.glow(head, s.width * 3, PLASMA, 0.6f * a);
        }

        // Fall trails for the bodies at or above the cloud line.
        for (StrikeData.Meteor m : data.meteors) {
            Vec3 pw = data.meteorPos(m, t);
            if (pw == null || pw.f_82480_ < cloud) continue;
            drawMeteor(m, pw.m_82546_(cam), t);
        }
        Vfx.end();
    }

    /** Six blocks under the cloud height, or unbounded when there are no clouds. */
    private double cloudLine() {
        float h = level.m_104583_().m_108871_();
        // A NaN cloud height gives an unbounded line, so every body takes the below-cloud,
        // depth-tested path.
        return Float.isNaN(h) ? Double.MAX_VALUE : h - 6.0;
    }

    /**
     * The gate in the sky: a dark disc, a hot rim with wheeling arms, and lightning at the lip. It is fitted
     * to the far distance with {@link #fitFar}.
     *
     * @param darkPass draw only the dark disc
     */
    private void renderRift(Vec3 cam, float t, boolean darkPass) {
        float open = riftOpen(t);
        // Below 1% aperture the gate is not drawn in either pass.
        if (open <= 0.01f) return;
        // The position goes in as a one-element array and is read back from it after fitFar, while
        // the returned factor scales the radius.
        Vec3[] rel = new Vec3[]{rift.m_82546_(cam)};
        double k = fitFar(rel, 0.85);
        Vec3 c = rel[0];
        double r = riftR * open * k;
        Vec3 u = perpU(), w = perpW();

        if (darkPass) {
            Vfx.ring(c, u, w, 0, r * 0.8, 64, 0x060000, 0.92f * open, 0x1E0300, 0.85f * open);
            Vfx.ring(c, u, w, r * 0.8, r * 1.05, 64, 0x1E0300, 0.85f * open, 0x1E0300, 0);
            return;
        }

        // Each body flares the gate as it comes through.
        float flare = 0;
        // The flare follows whichever body's entry pulse is strongest at this moment.
        for (StrikeData.Meteor m : data.meteors) flare = Math.max(flare, pulse(t, m.fallStart(), 8));
        Vfx.ring(c, u, w, r * 0.72, r * 0.95, 72, FIRE, 0, HOT, 0.9f * open);
        Vfx.ring(c, u, w, r * 0.95, r * 1.25, 72, HOT, 0.9f * open, BLOOD, 0);
        for (int arm = 0; arm < 5; arm++) {
            Vec3 prev = null;
            for (int i = 0; i <= 14; i++) {
                float f = i / 14f;
                // Five arms rotate 0.035 rad per tick, each spiralling 2.6 rad inward from 0.92 to
                // 0.17 of the radius.
                double ang = arm * Mth.TWO_PI / 5 + t * 0.035 + f * 2.6;
                double rr = r * (0.92 - f * 0.75);
                Vec3 p = c.m_82549_(u.m_82490_(Math.cos(ang) * rr)).m_82549_(w.m_82490_(Math.sin(ang) * rr));
                if (prev != null) {
                    float a = 0.5f * (1 - f) * open;
                    Vfx.beam(prev, p, r * 0.05 * (1 - f * 0.6), r * 0.05 * (1 - f * 0.6), FIRE, a, PLASMA, a);
                }
                prev = p;
            }
        }
        Vfx.glow(c, r * 2.6, BLOOD, 0.4f * open);
        Vfx.glow(c, r * 1.4, FIRE, (0.25f + 0.5f * flare) * open);

        // Lightning at the lip while it is open, reseeded every two ticks.
        for (int i = 0; i < 3; i++) {
            // (long)(t / 2) changes every two ticks, so a bolt holds its shape for two ticks.
            // Including data.seed makes the bolts follow the strike's seed, and the i * 977 term
            // gives each of the three bolts its own stream.
            long seed = (long) (t / 2) * 31 + i * 977L + data.seed;
            Random rr = new Random(seed);
            // Each bolt is skipped when its roll is above 0.6, so roughly 60% of them are drawn.
            if (rr.nextFloat() > 0.6f) continue;
            // Each bolt spans 0.4 to 1.2 rad and ends slightly outside the rim, at 1.05 radii.
            double a0 = rr.nextDouble() * Mth.TWO_PI, a1 = a0 + 0.4 + rr.nextDouble() * 0.8;
            Vec3 p0 = c.m_82549_(u.m_82490_(Math.cos(a0) * r)).m_82549_(w.m_82490_(Math.sin(a0) * r));
            Vec3 p1 = c.m_82549_(u.m_82490_(Math.cos(a1) * r * 1.05)).m_82549_(w.m_82490_(Math.sin(a1) * r * 1.05));
            // The width is floored at 0.15 so small gates still show their bolts.
            Vfx.lightning(p0, p1, seed, r * 0.08, Math.max(0.15, r * 0.006), HOT, 0.8f * open, 1);
        }
    }

    /** In-flight body: three tumbling cubes. */
    private void drawRock(StrikeData.Meteor m, Vec3 p, float t) {
        double hw = m.radius() * 0.38;
        for (int k = 0; k < 3; k++) {
            Quaternionf q = new Quaternionf().rotateXYZ(t * 0.21f + k, t * 0.17f + k * 2, t * 0.13f);
            Vec3 off = new Vec3(Mth.m_14089_(k * 2.1f), Mth.m_14031_(k * 1.7f), Mth.m_14089_(k * 1.3f + 1)).m_82490_(hw * 0.35);
            Vfx.cube(p.m_82549_(off), hw * (0.55 - k * 0.1), q, ROCK, 1f);
        }
    }

    private void drawMeteor(StrikeData.Meteor m, Vec3 p, float t) {
        float r = m.radius();
        float s = t - m.fallStart();
        float u = s / m.fallTicks();

        // The trail grows as the fall progresses; the finale's is longer.
        double trail = (40 + 110 * u) * (isFinale(m) ? 1.4 : 1);
        Vec3 tail = p.m_82546_(dir.m_82490_(trail));
        Vec3 mid = p.m_82546_(dir.m_82490_(trail * 0.35));
        double hw = r * 0.38;

        // The wake: three layers, outer to core.
        Vfx.beam(p, tail, hw * 2.6, hw * 0.6, FIRE, 0.45f, BLOOD, 0);
        Vfx.beam(p, mid, hw * 1.2, hw * 0.4, HOT, 0.9f, FIRE, 0.1f);
        Vfx.beam(p, mid, hw * 0.4, hw * 0.1, 0xFFFFFF, 1, HOT, 0);

        Vfx.sphere(p, hw * 1.25, PLASMA, 0.85f, 1.6f, 10, 16);

        // The glowing front ahead of the body, and the bow-shock rings.
        Vec3 bow = p.m_82549_(dir.m_82490_(hw * 0.9));
        Vfx.star(bow, r * (0.8 + 0.12 * Mth.m_14031_(t * 2.7f)), FIRE, 1);
        Vfx.ring(p.m_82549_(dir.m_82490_(hw * 0.6)), perpU(), perpW(), hw * 1.1, hw * 2.4, 24, HOT, 0.45f, FIRE, 0);
        Vfx.ring(p.m_82549_(dir.m_82490_(hw * 0.1)), perpU(), perpW(), hw * 1.8, hw * 3.4, 24, FIRE, 0.25f, BLOOD, 0);
    }

    /** Unit vector across the fall direction; falls back to +X when falling straight down. */
    private Vec3 perpU() {
        // The cross product with up vanishes when the fall is vertical. The 1e-4 test is on
        // squared length.
        Vec3 u = dir.m_82537_(new Vec3(0, 1, 0));
        return u.m_82556_() < 1e-4 ? new Vec3(1, 0, 0) : u.m_82541_();
    }

    private Vec3 perpW() {
        // perpW completes the frame, so dir, perpU and perpW are mutually perpendicular and the
        // rings lie across the fall.
        return dir.m_82537_(perpU()).m_82541_();
    }

    // ------------------------------------------------------------------ post

    @Override
    public void post(PostFx.Params p, float t, Vec3 cam) {
        boolean cin = cinematic();
        // sky fills a scratch array that is discarded; only its strength is used here.
        float redness = sky(t, new float[3]);
        double dist = cam.m_82554_(T);
        // Outside the cinematic the wash fades with distance from the target.
        float near = cin ? 1 : Mth.m_14036_((float) (1 - dist / 500), 0, 1);
        if (redness > 0) {
            float k = redness * near;
            p.tint(0xFF9A7A, 0.5f * k);
            p.saturation *= 1 + 0.15f * k;
            p.contrast *= 1 + 0.1f * k;
            p.vignette = Math.max(p.vignette, 0.35f * k);
            p.bloom = Math.max(p.bloom, 0.35f * k);
        }

        // The rift: a hot spot that grows as it opens.
        float open = riftOpen(t);
        if (open > 0.05f) {
            screenFlare(p, rift, 0.45f * open * near, 1f, 0.45f, 0.25f);
        }

        for (StrikeData.Meteor m : data.meteors) {
            boolean big = isFinale(m);

            // Detonation flash, exposure and aberration; outside the cinematic only near the impact.
            double md = cam.m_82554_(m.impact());
            // Falloff reaches zero at 18 radii plus 120 blocks; a radius of 10 gives 300.
            float k = cin ? 1 : Mth.m_14036_((float) (1 - md / (m.radius() * 18 + 120)), 0, 1);
            p.addFlash((big ? 0.85f : 0.6f) * pulse(t, m.impactTick(), 4) * k, 0xFFEBD2);
            p.addExposure((big ? 3.0f : 1.6f) * pulse(t, m.impactTick(), big ? 9 : 6) * k);
            p.aberration = Math.max(p.aberration, (big ? 1.4f : 0.9f) * pulse(t, m.impactTick(), 12) * k);

            float s = t - m.impactTick();
            if (s >= 0 && s < 26) {
                float u = Mth.m_14036_(s / 22f, 0, 1);
                screenShock(p, m.impact().m_82520_(0, 1, 0), m.radius() * 3.2 * easeOut(u), (1 - u) * 1.0f * k);
            }

            if (s >= 0 && s < 60) {
                screenHeat(p, m.impact().m_82520_(0, m.radius() * 0.5, 0), m.radius() * 2.2, 0.6f * (1 - s / 60f) * k);
            }

            // Flare and heat haze from a body in flight, stronger the closer it is.
            Vec3 pos = data.meteorPos(m, t);
            if (pos != null) {
                float close = Mth.m_14036_((float) (1 - cam.m_82554_(pos) / 260), 0, 1);
                screenFlare(p, pos, close * (big ? 1f : 0.8f), 1f, 0.6f, 0.3f);
                if (close > 0.2f) screenHeat(p, pos, m.radius() * 2.5, 0.7f * close);
            }
        }

        // Building blur and aberration while riding the first body down.
        if (cin && first != null && t >= 120 && t < first.impactTick() - 3) {
            // u runs 0 at tick 120 to 1 at impactTick - 3. The guard above keeps the divisor
            // positive, since it needs impactTick > 123.
            float u = (t - 120) / (first.impactTick() - 123f);
            p.blur = Math.max(p.blur, 0.25f + 0.45f * u);
            p.aberration = Math.max(p.aberration, 0.3f + 0.5f * u);
        }
    }

    @Override
    public float sky(float t, float[] rgb) {
        // Zero before tick 26. It fades in over 50 ticks, holds at 0.88, then fades out from last
        // + 20 to last + 100.
        if (t < 26) return 0;
        rgb[0] = 0.62f;
        rgb[1] = 0.07f;
        rgb[2] = 0f;
        // Holds for the whole fall and fades after the last one lands.
        int last = finale == null ? 160 : finale.impactTick();
        float in = Mth.m_14036_((t - 26) / 50f, 0, 1);
        float out = Mth.m_14036_(1 - (t - last - 20) / 80f, 0, 1);
        return 0.88f * in * out;
    }

    // ------------------------------------------------------------------ shots

    @Override
    public List<Shot> shots() {
        List<Shot> s = new ArrayList<>();
        s.add(lockOnShot(0, LOCK_END));

        // With no meteors, only the lock-on shot is returned and none of the camera anchors are
        // used.
        if (first == null) return s;
        int i0 = first.impactTick();
        // finale is non-null here because first and finale come from the same list, which is
        // non-empty once first is set.
        int fi = finale.impactTick();
        // The finale shot takes the last 26 ticks before its impact. The shots are laid end to
        // end, each starting where the previous one ends.
        int bigStart = fi - 26;

        // 1. Omen. From downrange, the look tilts from the target up to the gate.
        s.add(new Shot(LOCK_END, OMEN_END, (t, u) -> {
            // The tilt holds until u = 0.1 and is complete at u = 0.85.
            float e = ease(Mth.m_14036_((u - 0.1f) / 0.75f, 0, 1));
            Vec3 look = T.m_82520_(0, 4, 0).m_165921_(rift, e);
            Vec3 pos = omenCam.m_82520_(0, u * 1.5, 0);
            return CamState.lookAt(pos, look, Mth.m_14179_(u, 0, -5), Mth.m_14179_(e, 72, 58));
        }).handheld(0.7f));

        // 2. From the side, the aim moves from the gate onto the first body as it comes through.
        s.add(new Shot(OMEN_END, 125, (t, u) -> {
            // Time is clamped to just after the body enters, so the position is never asked for
            // before its fall starts.
            Vec3 m = data.meteorPos(first, Math.max(t, first.fallStart() + 0.01f));
            Vec3 look = m == null ? rift : m;
            // The aim starts moving 6 ticks before the first body enters and reaches it 14 ticks
            // later.
            Vec3 aim = rift.m_165921_(look, ease(Mth.m_14036_((t - first.fallStart() + 6) / 14f, 0, 1)));
            return CamState.lookAt(sideCam.m_82520_(0, u * 3, 0), aim, -4 + u * 3, Mth.m_14179_(u, 64, 70));
        }));

        // 3. Riding behind and beside the first body, looking ahead along its fall.
        s.add(new Shot(125, i0 - 3, (t, u) -> {
            Vec3 m = data.meteorPos(first, t);
            if (m == null) m = first.impact();
            // The riding camera sits 26 blocks back up the fall line, 13 to the side and 6 up.
            Vec3 pos = aboveGround(m.m_82546_(dir.m_82490_(26)).m_82549_(perpU().m_82490_(13)).m_82520_(0, 6, 0), 3);
            Vec3 ahead = m.m_82549_(dir.m_82490_(45));
            return CamState.lookAt(pos, ahead, Mth.m_14031_(t * 0.7f) * 4, 72 + u * 18);
        }).handheld(1.0f));

        // 4. The first crater, with a slow rise.
        s.add(new Shot(i0 - 3, i0 + 30, (t, u) -> {
            Vec3 pos = impactCam.m_82520_(0, easeOut(u) * 4, 0);
            return CamState.lookAt(pos, first.impact().m_82520_(0, first.radius() * 0.6, 0),
                    0, 66 + 8 * Math.min(1, u * 4));
        }).handheld(0.5f));

        // 5. Tracking along the barrage from the side.
        double off = 24 * data.power + 48;
        s.add(new Shot(i0 + 30, bigStart, (t, u) -> {
            float e = ease(u);
            Vec3 pos = aboveGround(T.m_82549_(perp.m_82490_(off)).m_82549_(horiz.m_82490_(Mth.m_14179_(e, -45, 45)))
                    .m_82520_(0, 6, 0), 4);
            Vec3 look = T.m_82549_(horiz.m_82490_(Mth.m_14179_(e, -12, 12))).m_82520_(0, 5, 0);
            return CamState.lookAt(pos, look, Mth.m_14179_(u, -2, 2), 66);
        }).blend(8).handheld(1.1f));

        // 6. The finale coming down.
        s.add(new Shot(bigStart, fi, (t, u) -> {
            Vec3 m = data.meteorPos(finale, t);
            if (m == null) m = finale.impact();
            float e = ease(u);
            // Follow the body, drifting towards the impact as it arrives.
            Vec3 look = m.m_165921_(finale.impact().m_82520_(0, finale.radius(), 0), easeIn(u) * 0.5f);
            return CamState.lookAt(bigCam.m_82520_(0, -e * 0.8, 0), look, Mth.m_14179_(e, 0, 6), Mth.m_14179_(e, 58, 40));
        }).blend(6).handheld(0.8f));

        // 7. The finale impact: the camera pulls back and up away from the blast.
        Vec3 toward = new Vec3(finale.impact().f_82479_ - bigCam.f_82479_, 0, finale.impact().f_82481_ - bigCam.f_82481_).m_82541_();
        s.add(new Shot(fi, fi + 30, (t, u) -> {
            // The pull-back saturates at u = 0.625, leaving the camera 16 blocks back and 3 up.
            float k = easeOut(Math.min(1, u * 1.6f));
            Vec3 pos = bigCam.m_82546_(toward.m_82490_(16 * k)).m_82520_(0, k * 3, 0);
            // FOV widens from 44 to 74 by u = 0.2, then narrows to 66 by the end.
            float fov = 44 + 30 * Math.min(1, u * 5) - 8 * u;
            return CamState.lookAt(pos, finale.impact().m_82520_(0, finale.radius() * 0.9, 0),
                    Mth.m_14031_(u * 9) * 3 * (1 - u), fov);
        }));

        // 8. Aftermath. Circling the target and climbing.
        float base = (float) Math.atan2(-horiz.f_82481_, -horiz.f_82479_) + 0.9f;
        double rad = 24 * data.power + 60;
        // The aftermath shot ends 34 ticks before the cutscene does.
        s.add(new Shot(fi + 30, data.type.cutsceneEnd - Director.RETURN_TICKS, (t, u) -> {
            float e = ease(u);
            float a = base + 0.3f + 0.9f * e;
            double rr = rad + 40 * e;
            Vec3 pos = aboveGround(T.m_82520_(Math.cos(a) * rr, 40 + 50 * e, Math.sin(a) * rr), 10);
            return CamState.lookAt(pos, T.m_82520_(0, 4, 0), 0, 62);
        }).blend(12));

        return s;
    }

    // ------------------------------------------------------------------ overlays

    @Override
    public List<Caption> captions() {
        return List.of(
                new Caption(6, 28, "UPLINK", "Target painted. Calling down the sky."),
                new Caption(36, 82, "STARFALL CONTROL", "Opening the gate. " + data.meteors.size() + " bodies inbound."),
                new Caption(92, 124, "STARFALL CONTROL", "First body through. Mach twenty-five and climbing."),
                new Caption(204, 240, "UPLINK", "Impacts confirmed. It's walking right across the target."),
                new Caption(246, 268, "STARFALL CONTROL", "Last one is the big one. Brace."),
                new Caption(312, 360, "STARFALL CONTROL", "Barrage complete. Gate closed."));
    }

    @Override
    protected List<String> report() {
        float big = finale == null ? 0 : finale.radius();
        double energy = 0; // rough kiloton figure for the readout, summed over every body
        // Energy is summed as 0.0006 r³ per body; a radius of 10 gives 0.6 kt.
        for (StrikeData.Meteor m : data.meteors) energy += 0.0006 * m.radius() * m.radius() * m.radius();
        return List.of(
                String.format("BODIES   %d IMPACTS", data.meteors.size()),
                String.format("LARGEST  %dm CRATER", Math.round(big * 2)),
                String.format("ENERGY   %.1f kt", energy));
    }

    @Override
    public void hud(GuiGraphics g, Font font, float t, int w, int h) {
        int x = (int) (w * 0.06f), y = hudTop(h);

        // The aperture, while it is opening.
        if (t > 40 && t < 115) {
            float open = riftOpen(t);
            // Bars are out of 24, so an aperture of 0.5 shows 12.
            int bars = (int) (open * 24);
            g.m_280056_(font, "STARFALL GATE  //  ORBITAL RIFT", x, y, 0xFFBBBBBB, false);
            g.m_280056_(font, "APERTURE " + "|".repeat(bars) + ".".repeat(24 - bars)
                    + String.format(" %3d%%", (int) (open * 100)), x, y + 11, 0xFF000000 | data.type.color, false);
            g.m_280056_(font, String.format("DIAMETER %4.0fm", riftR * 2 * open), x, y + 22, 0xFFFF7050, false);
            return;
        }

        // Descent readout for the next body to land.
        if (t > 115 && !data.meteors.isEmpty()) {
            int landed = 0;
            // The next body is taken by index from the landed count, so this readout holds only
            // while the meteor list is sorted by impact tick.
            for (StrikeData.Meteor m : data.meteors) if (t >= m.impactTick()) landed++;
            int total = data.meteors.size();
            if (landed >= total) return;
            StrikeData.Meteor next = data.meteors.get(landed);
            boolean big = isFinale(next);
            g.m_280056_(font, big ? "FINAL BODY  //  CLASS IV" : "KINETIC BARRAGE  //  " + total + " BODIES",
                    x, y, big ? 0xFFFF5040 : 0xFFBBBBBB, false);
            g.m_280056_(font, String.format("IMPACTS %d / %d", landed, total),
                    x, y + 11, 0xFF000000 | data.type.color, false);
            Vec3 p = data.meteorPos(next, t);
            if (p != null) {
                // This assumes the 420-block drop from the gate. Over a 60-tick fall that is 420 /
                // 60 * 20 = 140 m/s.
                double v = StrikeType.STARFALL_TRAVEL / next.fallTicks() * 20;
                g.m_280056_(font, String.format("ALT %4.0fm   VEL %4.0fm/s", p.f_82480_ - next.impact().f_82480_, v),
                        x, y + 22, 0xFFFF7050, false);
            }
        }
    }
}
