package com.syleren.client.visual;

import com.syleren.client.cinema.CamState;
import com.syleren.client.cinema.Director;
import com.syleren.client.cinema.Shot;
import com.syleren.client.fx.Debris;
import com.syleren.client.fx.FrameState;
import com.syleren.client.fx.PostFx;
import com.syleren.client.fx.SatelliteModel;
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
import org.joml.Vector3f;

/**
 * Helios: a weapons-array satellite slews onto the target, charges, and fires
 * a beam from orbit down into the ground.
 * <p>
 * Every movement is driven by pure functions of the animation tick:
 * <ul>
 *   <li>{@code yaw(t)}, {@code tilt(t)} - the satellite's attitude. An eased
 *       slew onto the target, with a damped wobble after firing.</li>
 *   <li>{@code recoil(t)} - a short upward kick when the shot fires.</li>
 *   <li>{@code charge(t)} - capacitor fill.</li>
 *   <li>{@code tipAlt(t)} - the lance tip falling from orbit to the ground.</li>
 * </ul>
 * The satellite is rendered in three pieces ({@link SatelliteModel}): the body
 * rides the attitude, the ring spins at its own rate, and the wings feather.
 */
public final class HeliosVisual extends StrikeVisual {
    private static final double SAT_ALT = 1800.0;
    private static final int GOLD = 0xFFB347, WHITE_HOT = 0xFFF6E0, CORE = 0xFFE7B0, EMBER = 0xFF6A1A;
    private static final int CYAN = 0x8FE4FF, DUST = 0x7A6A58, SOOT = 0x3E3632;

    // ---- timeline (ticks) ----
    private static final float SLEW_TILT = 0.66f;
    /**
     * Every window below assumes FIRE < impactTick < BEAM_END, with impactTick after GROUND_CUT.
     * BEAM_END - RETRACT (402) is where the sustained beam starts pulling up.
     */
    private static final int LOCK_END = 40, ASCENT_END = 110, REVEAL_END = 165, FIRE = 230,
            DESCENT = 248, GROUND_CUT = 282, BEAM_END = 420, RETRACT = 18;

    private final float R;
    private final Vec3 T, sat, away, groundCam;
    private final float baseAng;
    private final float satYaw;
    private int cloudPunch = -1;

    HeliosVisual(StrikeData strike, ClientLevel level, boolean mine) {
        super(strike, level, mine);
        this.R = strike.radius();
        this.T = strike.target;
        this.sat = T.m_82520_(0, SAT_ALT, 0);

        Vec3 awayH = new Vec3(casterEye.f_82479_ - T.f_82479_, 0, casterEye.f_82481_ - T.f_82481_);
        // A caster almost straight above or below the target gives no horizontal direction to
        // normalize, so +Z is used instead.
        this.away = awayH.m_82556_() < 1 ? new Vec3(0, 0, 1) : awayH.m_82541_();

        this.groundCam = findCameraSpot(T, away, R * 2.3 + 22, 3.2, T.m_82520_(0, R * 0.8 + 4, 0));

        // angle pointing away from the sun, offset a little
        Vec3 sunH = new Vec3(SpaceScene.SUN.f_82479_, 0, SpaceScene.SUN.f_82481_).m_82541_();
        // The angle of the horizontal direction facing away from the sun, turned a further 0.7
        // rad. The orbit shots measure their angles from baseAng, and satYaw adds another 0.4 rad.
        this.baseAng = (float) Math.atan2(-sunH.f_82481_, -sunH.f_82479_) + 0.7f;
        this.satYaw = baseAng + 0.4f;
    }

    @Override public boolean usesSpace() { return true; }

    // ------------------------------------------------------------------
    // Attitude. All of posture derives from t.
    // ------------------------------------------------------------------

    /** Yaw in radians, with a slow constant drift. */
    private float yaw(float t) {
        // A little residual drift - nothing in orbit holds still.
        return satYaw + t * 0.0012f;
    }

    /** Pitch in radians: eases from the slew tilt onto the target, then a
     *  damped wobble after firing. */
    private float tilt(float t) {
        // The argument to smooth crosses 0..1 over ticks 112..160, the same window thrusters()
        // uses for its jets.
        float slew = SLEW_TILT * (1f - StrikeType.smooth((t - 112f) / 48f));
        // small damped wobble after the shot
        float s = t - FIRE;
        // Amplitude 0.05 rad, shrinking by a factor of e every 12 ticks, so about 0.018 rad at
        // FIRE + 12.
        float wobble = s > 0 ? 0.05f * (float) Math.exp(-s / 12.0f) * Mth.m_14031_(s * 0.6f) : 0;
        return slew + wobble;
    }

    /** Upward recoil offset: a sharp kick then a slow return. */
    private double recoil(float t) {
        float s = t - FIRE;
        if (s <= 0) return 0;
        // Rises with a 1.5-tick constant and decays with 16. It peaks at about 5.1 blocks roughly
        // 3.7 ticks after FIRE and is back under 1 block near FIRE + 32.
        return 7.0 * (1.0 - Math.exp(-s / 1.5)) * Math.exp(-s / 16.0);
    }

    /** 0..1 capacitor fill. */
    private float charge(float t) {
        return Mth.m_14036_((t - REVEAL_END) / (FIRE - REVEAL_END), 0, 1);
    }

    /** Ring spin angle radians: slow always, accelerating hard into the shot. */
    private float ringSpin(float t) {
        // span equals FIRE - REVEAL_END. At full charge the cubic term adds 0.34 × 65 / 3 ≈ 7.37
        // rad, slowly at first and fast near the shot.
        float span = 65f;
        float u = charge(t);
        float spin = 0.002f * t + 0.34f * span / 3f * u * u * u;
        // This term is 0 at FIRE, so the spin stays continuous across the shot. It then adds up to
        // 6.8 rad with a 20-tick constant.
        if (t > FIRE) spin += 6.8f * (1f - (float) Math.exp(-(t - FIRE) / 20f));
        return spin;
    }

    /** Wing feathering: opens to track during solar tracking, then a damped
     *  flex after firing. */
    private float wing(float t) {
        float track = 0.55f * StrikeType.smooth((t - 116f) / 40f);
        float s = t - FIRE;
        float flex = s > 0 ? 0.12f * (float) Math.exp(-s / 10f) * Mth.m_14031_(s * 0.9f) : 0;
        return track + flex;
    }

    // ------------------------------------------------------------------
    // Satellite model-space -> world. Used by both the render pass and the VFX.
    // ------------------------------------------------------------------

    private Matrix4f attitude(float t) {
        // Yaw first, then tilt. renderSpace builds the body matrix in the same order, so points
        // placed through at() sit on the drawn model.
        return new Matrix4f().rotateY(yaw(t)).rotateX(tilt(t));
    }

    /** Current world position of the satellite centre, recoil included. */
    private Vec3 satCenter(float t) {
        return sat.m_82520_(0, recoil(t), 0);
    }

    private Vec3 at(Matrix4f m, float t, double x, double y, double z) {
        Vector3f v = m.transformPosition(new Vector3f((float) x, (float) y, (float) z));
        // Offsets ride on satCenter, so everything attached to the body follows the recoil kick.
        return satCenter(t).m_82520_(v.x, v.y, v.z);
    }

    private static Vec3 axis(Matrix4f m, double x, double y, double z) {
        Vector3f v = m.transformDirection(new Vector3f((float) x, (float) y, (float) z));
        return new Vec3(v.x, v.y, v.z);
    }

    /** Barrel muzzle, world space. */
    private Vec3 muzzle(float t) {
        // Thirty units along the model's -Y axis, carried through the current tilt and recoil.
        return at(attitude(t), t, 0, SatelliteModel.MUZZLE_Y, 0);
    }

    /** A point in the satellite's yaw frame (no tilt, no recoil). */
    private Vec3 around(float t, double x, double y, double z) {
        // Only yaw is applied, so camera framing built on this ignores both the slew tilt and the
        // recoil.
        Vector3f v = new Matrix4f().rotateY(yaw(t))
                .transformPosition(new Vector3f((float) x, (float) y, (float) z));
        return sat.m_82520_(v.x, v.y, v.z);
    }

    /** Altitude of the lance tip above the target during descent. */
    private double tipAlt(float t) {
        double top = 1770;
        int impact = data.type.impactTick;
        // Assumes the strike type's impactTick comes after FIRE. The fall then spans
        // FIRE..impactTick exactly and holds at 0 afterwards.
        float u = Mth.m_14036_((t - FIRE) / (impact - FIRE), 0, 1);
        // Worked numbers: u = 0 gives 1770, u = 0.5 gives 1770 × 0.5 × 0.825 ≈ 730, and u = 1
        // gives 0. The (1 - 0.35u) factor makes the drop speed up toward the ground.
        return top * (1 - u) * (1 - 0.35 * u);
    }

    // ------------------------------------------------------------------
    // Timeline: sound, particles and shake
    // ------------------------------------------------------------------

    @Override protected void onTick(int age) {
        final int impact = data.type.impactTick;

        // tracking: stepping attitude thrusters as it latches on
        if (age < LOCK_END - 4 && age % 5 == 0)
            cue(SoundEvents.f_12170_.m_203334_(), 0.7f, 1.2f + age * 0.03f);
        // Thruster steps before this play every 5 ticks, with pitch rising 0.03 per tick from 1.2
        // at tick 0 to 2.25 at tick 35.
        if (age == LOCK_END - 4) { cue(SoundEvents.f_11736_, 1f, 1.4f); cue(SoundEvents.f_144243_, 1f, 0.8f); }
        if (age == LOCK_END) { cue(SoundEvents.f_11930_, 1f, 0.5f); cue(SoundEvents.f_11886_, 0.8f, 0.75f); }
        if (age == 74)
            cue(SoundEvents.f_11886_, 0.5f, 1.4f);

        // slew begins
        if (age == ASCENT_END) {
            cue(SoundEvents.f_11767_, 1f, 0.6f);
            cue(SoundEvents.f_11737_, 1f, 0.5f);
            if (!cinematic()) boom(SoundEvents.f_11736_, T.m_82520_(0, 40, 0), 8, 0.5f);
        }
        // attitude thruster bursts during the slew
        if (age >= ASCENT_END + 4 && age <= 158 && age % 7 == 0)
            cue(SoundEvents.f_11937_, 0.3f, 1.4f + rand.m_188501_() * 0.3f);

        // charge: capacitors engaging one after another
        if (age == REVEAL_END - 4) { cue(SoundEvents.f_12312_, 0.9f, 0.5f); cue(SoundEvents.f_12055_, 0.7f, 0.55f); }
        // Nine-tick steps from 165 give eight cues (k = 0..7) at ages 165 through 228, each one
        // higher in pitch.
        if (age >= REVEAL_END && age < FIRE && (age - REVEAL_END) % 9 == 0) {
            int k = (age - REVEAL_END) / 9;
            cue(SoundEvents.f_11739_, 0.8f, 0.6f + k * 0.18f);
            cue(SoundEvents.f_12376_, 0.7f, 0.6f + k * 0.15f);
        }
        // The chance of a crackle grows with charge, from 0.12 to 0.42 per tick.
        if (age > REVEAL_END + 10 && age < FIRE && rand.m_188501_() < 0.12f + 0.3f * charge(age))
            cue(SoundEvents.f_12089_, 0.15f, 1.7f + rand.m_188501_() * 0.3f);
        if (age == REVEAL_END + 31)
            boom(SoundEvents.f_215772_, T.m_82520_(0, 20, 0), 10, 0.8f);

        // FIRE
        if (age == FIRE) {
            cue(SoundEvents.f_215771_, 1f, 0.6f);
            cue(SoundEvents.f_11913_, 0.5f, 0.4f);
            if (cinematic()) { Shake.add(0.5f); Director.kick(12); }
        }
        if (age == DESCENT) {
            cue(SoundEvents.f_11886_, 1f, 0.55f);
            cue(SoundEvents.f_11702_, 0.8f, 0.5f);
        }

        // punch hole through the overcast
        double ch = cloudHeightAbove(T);
        // Fires at most once. cloudPunch stays -1 until the falling tip first reaches the cloud
        // height, and it needs a cloud layer (not NaN) more than 4 blocks up. The recorded tick
        // drives the 50-tick ring in renderWorld.
        if (cloudPunch < 0 && !Double.isNaN(ch) && ch > 4 && age > FIRE && tipAlt(age) <= ch) {
            cloudPunch = age;
            Smoke.cloudBurst(T.m_82520_(0, ch, 0), Math.max(8, R * 0.6), 60);
            boom(SoundEvents.f_12090_, T.m_82520_(0, ch, 0), 16, 0.8f);
        }
        if (age == GROUND_CUT) boom(SoundEvents.f_12090_, T.m_82520_(0, 80, 0), 24, 0.6f);

        // ---- ground drilling: levitation + quake ----
        if (age >= 266 && age < impact) {
            // The denominator equals impact - 266, so u runs from 0 at tick 266 to 1 on the impact
            // tick.
            float u = (float) (age - 266) / (impact - GROUND_CUT + 16);
            if (age % 3 == 0) Debris.levitate(level, T, R * 1.3, 8);
            if (cinematic()) Shake.rumble(0.2f + 0.45f * u);
            else Shake.rumbleAt(camDistTo(T), 0.2f + 0.4f * u, R * 10 + 80);
        }
        // rising vapour around the rim from the charge until impact
        if (age >= REVEAL_END && age < impact && age % 2 == 0) {
            double a = rand.m_188500_() * Math.PI * 2;
            particle(ParticleTypes.f_123810_, T.m_82520_(Math.cos(a) * R, 0.5, Math.sin(a) * R), 0, 0.25, 0);
        }

        if (age == impact) {
            boom(SoundEvents.f_11913_, T, 32, 0.45f);
            boom(SoundEvents.f_12089_, T, 32, 0.5f);
            boom(SoundEvents.f_11858_, T, 24, 0.55f);
            boom(SoundEvents.f_215771_, T, 24, 0.5f);
            if (cinematic()) { Shake.add(1.1f); Director.kick(16); }
            else Shake.addAt(camDistTo(T), 1.3f, R * 14 + 120);
            Debris.impulse(T, R * 2.5, 1.3);
            Debris.burst(level, T, R * 0.8, (int) (240 + 60 * data.power), 1.25 + 0.2 * data.power, 0.35f);
            Debris.embers(T.m_82520_(0, 2, 0), R * 0.7, 180, EMBER, 0.35);
            Smoke.dustRing(T.m_82520_(0, 1, 0), R * 1.1, 90, 0.9 + R * 0.02, DUST);
            Smoke.column(T, R * 0.7, 30, 1.2 + R * 0.02, DUST, 1.0f);
            for (int i = 0; i < 8; i++) {
                Vec3 p = T.m_82520_(rand.m_188583_() * R * 0.4, rand.m_188500_() * 4, rand.m_188583_() * R * 0.4);
                particle(ParticleTypes.f_123812_, p, 0, 0, 0);
            }
            for (int i = 0; i < 3; i++) particle(ParticleTypes.f_123747_, T.m_82520_(0, 3 + i * 4, 0), 0, 0, 0);
        }

        // ---- sustained burn ----
        if (age > impact && age < BEAM_END) {
            int s = age - impact;
            if (age % 10 == 0) boom(SoundEvents.f_11702_, T, 10, 0.45f);
            if (age % 23 == 0) boom(SoundEvents.f_12030_, T, 6, 0.6f);
            if (rand.m_188501_() < 0.18f) cue(SoundEvents.f_12089_, 0.12f, 1.4f + rand.m_188501_() * 0.4f);

            // flames close to the vent
            for (int i = 0; i < 3; i++)
                particle(ParticleTypes.f_123756_, T.m_82520_(rand.m_188583_() * R * 0.2, 1, rand.m_188583_() * R * 0.2), 0, 0, 0);
            // smoke rising from a ring around the shaft
            if (age % 2 == 0) {
                double a = rand.m_188500_() * Math.PI * 2, d = R * (0.5 + rand.m_188500_() * 0.6);
                particle(ParticleTypes.f_123778_, T.m_82520_(Math.cos(a) * d, 1, Math.sin(a) * d), 0, 0.12, 0);
            }
            if (age % 4 == 0) Debris.embers(T.m_82520_(0, 1, 0), R * 0.35, 6, EMBER, 0.25);

            // The thick phase lasts 55 ticks. The cap appears after 12 ticks and climbs 0.45
            // blocks per tick, and both fade linearly.
            if (s < 55) {
                // the blast column: thick at first, thinning out, with a cap climbing above it
                float k = s / 55f;
                Smoke.column(T.m_82520_(0, 2, 0), R * 0.55, 2, 1.2 + R * 0.02, DUST, 0.9f * (1 - k));
                if (s > 12)
                    Smoke.cap(T.m_82520_(0, R * 1.3 + 18 + s * 0.45, 0), R * 0.9, 2, DUST, 0.5f * (1 - k));
            } else if (age % 2 == 0) {
                Smoke.column(T, R * 0.4, 1, 1.0, SOOT, 0.6f);
            }
            if (cinematic()) Shake.rumble(0.24f);
            else Shake.rumbleAt(camDistTo(T), 0.2f, R * 8 + 60);
        }
        // Tick 402, the same tick the beam starts retracting in beamWidth and renderWorld.
        if (age == BEAM_END - RETRACT) {
            boom(SoundEvents.f_11738_, T, 10, 0.5f);
            cue(SoundEvents.f_11824_, 1f, 0.5f);
        }
        if (age > BEAM_END && age % 3 == 0) {
            double a = rand.m_188500_() * Math.PI * 2, d = R * rand.m_188500_() * 0.9;
            particle(ParticleTypes.f_123778_, T.m_82520_(Math.cos(a) * d, 0, Math.sin(a) * d), 0, 0.08, 0);
            // Smoke columns stop 60 ticks before the lifetime ends, while the vapour wisps
            // continue to the end.
            if (age < data.type.lifetime - 60 && age % 6 == 0)
                Smoke.column(T, R * 0.5, 1, 0.5, SOOT, 0.25f);
        }

        // From tick 391 in the cinematic, ash falls around the current camera. With no camera
        // state, no ash is spawned.
        if (cinematic() && age > BEAM_END - 30 && age % 2 == 0) {
            CamState cs = Director.current();
            if (cs != null) ashfall(cs.pos, 3, true);
        }
    }

    // ------------------------------------------------------------------
    // World rendering
    // ------------------------------------------------------------------

    /** Width of the beam column: narrow while descending, swelling at impact. */
    private float beamWidth(float t) {
        final int impact = data.type.impactTick;
        // The 2.5 floor keeps small strikes visible. For example, R = 20 gives w = 6, or 3.3 while
        // descending.
        float w = Math.max(2.5f, R * 0.3f);
        if (t < impact) return w * 0.55f;            // descending
        // post-impact: a brief swell, then sustained firing with a gentle breath
        float grow = 1f + 0.6f * pulse(t, impact, 6);
        // the tail end tapers as the beam retracts
        float ret = Mth.m_14036_((t - (BEAM_END - RETRACT)) / RETRACT, 0, 1);
        // The retract tapers the width to 35% at BEAM_END. The two sines add at most ±11% of
        // breathing.
        return w * grow * (1 - 0.65f * ret) * (1 + 0.07f * Mth.m_14031_(t * 2.3f) + 0.04f * Mth.m_14031_(t * 5.1f));
    }

    @Override public void renderWorld(Vec3 cam, float t) {
        final float partial = t - Mth.m_14143_(t);
        final int impact = data.type.impactTick;
        // All world geometry is drawn relative to the camera, with the target at base.
        final Vec3 base = T.m_82546_(cam);

        Vfx.beginAdditive(true);
        renderLock(cam, t, partial);
        renderGlyph(cam, t, REVEAL_END, impact, R);

        // ---- reveal column + target reticle ----
        if (t > REVEAL_END && t < GROUND_CUT) {
            float a = Mth.m_14036_((t - REVEAL_END) / 20f, 0, 1) * (0.5f + 0.5f * Mth.m_14031_(t * 1.7f));
            Vec3 top = clampFar(base, base.m_82520_(0, 900, 0));
            // The column fades in over 20 ticks and then pulses between zero and full alpha.
            Vfx.beam(base, top, 0.25, 0.6, 0xFF4020, 0.55f * a, 0xFF4020, 0);
        }
        if (t > 262 && t < impact) {
            // The denominator equals impact - 262, so u reaches 1 exactly at impact.
            float u = (t - 262) / (impact - GROUND_CUT + 20);
            Vfx.glow(base.m_82520_(0, 0.6, 0), R * (0.4 + 0.6 * u), GOLD, 0.25f + 0.5f * (u * u));
            // strike reticle ring tightening
            for (int i = 0; i < 18; i++) {
                float a = i * (float) (Math.PI * 2) / 18 + t * 0.09f;
                // Each spoke cycles every ~22 ticks, staggered by index. It shrinks from 1.7R
                // toward the centre while fading.
                float f = ((t * 0.045f + i * 0.37f) % 1f);
                double rr = R * 1.7 * (1 - f);
                Vec3 p0 = base.m_82520_(Math.cos(a) * rr, 0.6, Math.sin(a) * rr);
                Vec3 p1 = base.m_82520_(Math.cos(a - 0.35) * rr * 0.72, 0.6, Math.sin(a - 0.35) * rr * 0.72);
                Vfx.beam(p0, p1, 0.6, 0.2, 0xC8A070, 0, GOLD, 0.35f * u * (1 - f));
            }
        }

        // ---- the lance, carried down on its pillar ----
        double tipA = tipAlt(t);
        // The lance appears only once the tip drops below 1500 blocks, the same height the pillar
        // top is capped at.
        if (t >= FIRE && t < impact && tipA < 1500) {
            Vec3 tip = base.m_82520_(0, tipA, 0);
            // the pillar stays connected to the sky above the falling tip
            Vec3 top = clampFar(base, base.m_82520_(0, 1500, 0));
            // skip once the clamped top is no longer above the tip
            if (top.f_82480_ > tip.f_82480_ + 1) {
                float w = beamWidth(t);
                Vfx.beam(top, tip, w * 2.2, w * 1.6, GOLD, 0.35f, GOLD, 0.5f);
                Vfx.tube(top, tip, w * 0.8, 24, GOLD, 0.6f);
                Vfx.beam(top, tip, w * 0.5, w * 0.45, WHITE_HOT, 1f, 0xFFFFFF, 1f);
                // spiral on the descent
                Vec3 hTop = tip.m_82520_(0, Math.min(180, top.f_82480_ - tip.f_82480_), 0);
                // The spiral covers at most the lowest 180 blocks above the tip.
                Vfx.helix(hTop, tip, w * 1.4, 4, t * 0.55f, w * 0.18, GOLD, 0.8f, 90);
                Vfx.helix(hTop, tip, w * 1.4, 4, t * 0.55f + (float) Math.PI, w * 0.18, CYAN, 0.6f, 90);
                Vfx.star(tip, w * 4, GOLD, 1f);
                Vfx.sphere(tip, w * 1.8, 0xFFD9A0, 0.55f, 2.2f, 10, 16);
                for (int k = 0; k < 3; k++)
                    Vfx.shockRing(tip.m_82520_(0, k * w * 1.6, 0), w * (1.2 + k * 0.9), w * 0.45, GOLD, 0.5f * (1 - k / 3f));
            }
        }

        // ---- cloud punch ----
        double ch = cloudHeightAbove(T);
        if (cloudPunch >= 0 && !Double.isNaN(ch) && t - cloudPunch < 50) {
            float s = (t - cloudPunch) / 50f;
            Vec3 c = base.m_82520_(0, ch, 0);
            Vfx.shockRing(c, Math.max(8, R * 0.6) + s * 70, 9, 0xFFFFFF, 0.65f * (1 - s));
            Vfx.ring(c, Vfx.X, Vfx.Z, 0, Math.max(8, R * 0.6) + s * 30, 48, GOLD, 0.5f * (1 - s), GOLD, 0);
        }

        // ---- sustained beam ----
        if (t >= impact && t < BEAM_END) {
            float w = beamWidth(t);
            float ret = Mth.m_14036_((t - (BEAM_END - RETRACT)) / RETRACT, 0, 1);
            // column retracts upward as the cycle ends
            Vec3 top = clampFar(base, base.m_82520_(0, 1500, 0));
            // While firing, the bottom sits 0.6R below the surface. During the retract it rises by
            // up to 700 blocks, which is why the top/bottom check below can fail.
            Vec3 bottom = base.m_82520_(0, -R * 0.6 + easeIn(ret) * 700, 0);
            // a beam whose top has fallen below its bottom would draw backwards - skip it
            if (top.f_82480_ > bottom.f_82480_ + 1) {
                // outer envelope
                Vfx.beam(top, bottom, w * 3.2, w * 3.6, GOLD, 0.22f, EMBER, 0.3f);
                Vfx.tube(top, bottom, w, 28, GOLD, 0.75f);
                // hot core
                Vfx.tube(top, bottom, w * 0.55, 20, CORE, 0.9f);
                Vfx.beam(top, bottom, w * 0.45, w * 0.5, 0xFFFFFF, 1f, 0xFFFFFF, 1f);
                // energy vortex spiralling up the column
                Vec3 hTop = bottom.m_82520_(0, Math.min(170, top.f_82480_ - bottom.f_82480_), 0);
                Vfx.helix(bottom, hTop, w * 1.5, 5, t * 0.6f, w * 0.16, GOLD, 0.75f, 110);
                Vfx.helix(bottom, hTop, w * 1.5, 5, t * 0.6f + (float) Math.PI, w * 0.16, WHITE_HOT, 0.6f, 110);
            }

            // The ground flare, climbing rings and bolts draw only while the beam is fully down.
            // During the retract, a shrinking star marks the rising bottom instead.
            if (ret <= 0) {
                // flare where the beam meets the ground
                Vfx.star(base.m_82520_(0, 1, 0), w * 3.5, GOLD, 0.9f);
                Vfx.ring(base.m_82520_(0, 0.3, 0), Vfx.X, Vfx.Z, 0, w * 2.4, 40, WHITE_HOT, 0.8f, EMBER, 0);

                // rings climbing the column, and bolts arcing from it to the ground
                for (int i = 0; i < 4; i++) {
                    // Four rings staggered a quarter apart, each climbing 60 blocks every 25
                    // ticks.
                    float k = ((t * 0.04f) + i * 0.25f) % 1f;
                    Vfx.shockRing(base.m_82520_(0, k * 60, 0), w * (1.3 + k), w * 0.5, GOLD, 0.35f * (1 - k));
                }
                for (int k = 0; k < 2; k++) {
                    // The seed changes only every 3 ticks, so each bolt keeps one shape across all
                    // frames in that window instead of re-rolling per frame. data.seed keeps
                    // separate strikes from drawing the same bolts.
                    long seed = (long) (t / 3) * 7919L + k * 104729L + data.seed;
                    Random r = new Random(seed);
                    // Each of the two slots draws a bolt in about 55% of windows.
                    if (r.nextFloat() > 0.55f) continue;
                    double a = r.nextDouble() * Math.PI * 2;
                    double h = 8 + r.nextDouble() * 40;
                    Vec3 from = base.m_82520_(Math.cos(a) * w * 0.6, h, Math.sin(a) * w * 0.6);
                    double d = R * (0.8 + r.nextDouble() * 0.5);
                    Vec3 to = base.m_82520_(Math.cos(a) * d, 1, Math.sin(a) * d);
                    Vfx.lightning(from, to, seed, 2.6, 0.22, GOLD, 0.85f, 2);
                }
            } else {
                Vfx.star(bottom, w * 4 * (1 - ret), WHITE_HOT, 1 - ret);
            }
        }

        // ---- impact shock ----
        if (t >= impact && t < impact + 45) {
            float s = t - impact;
            float u1 = Mth.m_14036_(s / 16f, 0, 1);
            // The bright shell grows over 16 ticks. The inner fireball reaches full size in 5
            // ticks and fades over 30. The rings spread over 22 and 34 ticks, and the ember ring
            // starts 4 ticks late and runs 38.
            Vfx.sphere(base, R * 2.3 * easeOut(u1), 0xDDEBFF, 0.8f * (1 - u1), 2.2f, 16, 28);
            float u2 = Mth.m_14036_(s / 30f, 0, 1);
            Vfx.sphere(base.m_82520_(0, R * 0.1, 0), R * 0.75 * easeOut(Math.min(1, s / 5f)), 0xFF8A2A, 0.85f * (1 - u2), -1.6f, 14, 24);
            Vfx.shockRing(base.m_82520_(0, 0.5, 0), R * 2.6 * easeOut(Mth.m_14036_(s / 22f, 0, 1)), R * 0.5, WHITE_HOT, 0.9f * (1 - Mth.m_14036_(s / 22f, 0, 1)));
            Vfx.shockRing(base.m_82520_(0, 0.5, 0), R * 1.7 * easeOut(Mth.m_14036_(s / 34f, 0, 1)), R * 0.35, GOLD, 0.7f * (1 - Mth.m_14036_(s / 34f, 0, 1)));
            float u4 = Mth.m_14036_((s - 4) / 38f, 0, 1);
            if (s > 4) Vfx.shockRing(base.m_82520_(0, 1.2, 0), R * 3.4 * easeOut(u4), R * 0.25, EMBER, 0.55f * (1 - u4));
            Vfx.star(base.m_82520_(0, 4, 0), R * 5 * pulse(t, impact, 6), WHITE_HOT, pulse(t, impact, 7));
        }

        // ---- molten ground ----
        if (t >= impact) {
            // Fades linearly from full at impact to zero at the end of the strike's lifetime.
            float glow = Mth.m_14036_(1f - (t - impact) / (data.type.lifetime - impact), 0, 1);
            Vfx.glow(base.m_82520_(0, -R * 0.15, 0), R * 1.1, EMBER, (0.35f + 0.05f * Mth.m_14031_(t * 0.4f)) * glow);
        }
        Vfx.end();

        // dust ring spreading out from the impact
        if (t >= impact && t < impact + 60) {
            float s = (t - impact) / 60f;
            // A separate alpha-blended pass, since additive blending can only brighten and would
            // lose the dull dust colours.
            Vfx.beginAlpha(true, false);
            Vec3 c = base.m_82520_(0, 1.5, 0);
            double r = R * (0.9 + 1.8 * easeOut(s));
            // The inner band fades in toward r and the outer band fades out beyond it, giving a
            // soft-edged ring.
            Vfx.ring(c, Vfx.X, Vfx.Z, r - R * 0.6, r, 64, 0x6A5A48, 0, 0x8A7A66, 0.45f * (1 - s));
            Vfx.ring(c, Vfx.X, Vfx.Z, r, r + R * 0.25, 64, 0x8A7A66, 0.45f * (1 - s), 0x8A7A66, 0);
            Vfx.end();
        }
    }

    /** Pulls an endpoint back along the segment so geometry stays inside the
     *  far plane. */
    private static Vec3 clampFar(Vec3 from, Vec3 to) {
        // Points here are camera-relative, so a point's length is its distance from the eye.
        // Anything within 92% of the far plane is returned unchanged.
        double max = Director.farPlane() * 0.92;
        double len = to.m_82553_();
        if (len <= max) return to;
        Vec3 d = to.m_82546_(from);
        double lo = 0, hi = 1;
        // Bisects the fraction along from→to. Twenty halvings fix the crossing to within about a
        // millionth of the segment, and lo always stays on the side inside the limit. If from
        // itself lies beyond the limit, lo stays 0 and from is returned.
        for (int i = 0; i < 20; i++) {
            double m = (lo + hi) * 0.5;
            if (from.m_82549_(d.m_82490_(m)).m_82553_() > max) hi = m; else lo = m;
        }
        return from.m_82549_(d.m_82490_(lo));
    }

    // ------------------------------------------------------------------
    // Space rendering
    // ------------------------------------------------------------------

    @Override public void renderSpace(Matrix4f view, Vec3 cam, float t) {
        // the array is only drawn while the orbital shots can see it
        if (t < ASCENT_END - 50 || t > GROUND_CUT + 2) return;

        // Only reached between ticks 60 and 284, covering the climb, the orbit shots and a little
        // past GROUND_CUT.
        Vec3 rel = satCenter(t).m_82546_(cam);
        Matrix4f att = attitude(t);
        Matrix4f body = new Matrix4f(view)
                .translate((float) rel.f_82479_, (float) rel.f_82480_, (float) rel.f_82481_)
                .rotateY(yaw(t))
                .rotateX(tilt(t));
        Matrix4f ring = new Matrix4f(body).rotateY(ringSpin(t));
        Matrix4f wings = new Matrix4f(body).rotateX(wing(t));

        // model pass first so its depth writes stand, translucent VFX second
        SatelliteModel.render(body, ring, wings, RenderSystem.getProjectionMatrix());

        // The VFX below are placed with the space view matrix.
        Vfx.M = view;
        Vfx.beginAdditive(true);
        // nav strobes
        for (int side = -1; side <= 1; side += 2) {
            // Each strobe is bright for 6 ticks and dim for 6, with the two sides in opposite
            // phase.
            float blink = ((int) (t / 6) + (side > 0 ? 1 : 0)) % 2 == 0 ? 1f : 0.15f;
            Vec3 tip = at(att, t, side * SatelliteModel.WING_TIP, 0, 0).m_82546_(cam);
            Vfx.star(tip, 2.4, side > 0 ? 0x30FF60 : 0xFF3030, blink);
        }
        // attitude thruster flares during the slew
        if (t > ASCENT_END + 2 && t < 162) thrusters(att, cam, t);
        // capacitor emitter + pull lines while charging
        if (t >= REVEAL_END - 10 && t < FIRE) chargeFx(att, cam, t);
        // the beam leaving the barrel
        if (t >= FIRE) fireFx(cam, t);
        Vfx.end();
    }

    /** Cold-gas attitude jets: one fires to start the slew, the opposite one
     *  to stop it; the others idle with a faint flicker. */
    private void thrusters(Matrix4f att, Vec3 cam, float t) {
        float u = (t - 112f) / 48f;
        // Same slew window as tilt(). Jet 1 fires for the first 45%, until about tick 133.6, and
        // jet 3 from there until 95%, about tick 157.6.
        boolean starting = u < 0.45f;
        float burst = 0.55f + 0.45f * Mth.m_14031_(t * 2.1f);
        for (int i = 0; i < 4; i++) {
            double ang = i * Math.PI / 2;
            double lx = Math.cos(ang), lz = Math.sin(ang);
            boolean firing = (i == 1 && starting) || (i == 3 && !starting && u < 0.95f);
            // Idle jets show only the positive half of a sine, and any under 0.02 are skipped.
            float a = firing ? burst : 0.18f * Math.max(0f, Mth.m_14031_(t * 0.9f + i * 2));
            if (a < 0.02f) continue;
            Vec3 p = at(att, t, lx * 6.4, 7.6, lz * 6.4).m_82546_(cam);
            Vec3 dir = axis(att, lx, 0, lz);
            Vfx.beam(p, p.m_82549_(dir.m_82490_(firing ? 9 : 4)), 1.5, 0.2, 0xDDEEFF, 0.75f * a, 0x88AACC, 0);
            Vfx.star(p, firing ? 2.2 : 1.2, 0xCFE6FF, a);
        }
    }

    /** Everything that telegraphs a shot being loaded: the field ring around
     *  the body, charge lines feeding the emitter, stray arcs, and the barrel
     *  collar rings igniting in sequence. */
    private void chargeFx(Matrix4f att, Vec3 cam, float t) {
        float charge = charge(t);
        Vec3 c = satCenter(t).m_82546_(cam);
        Vec3 mz = muzzle(t).m_82546_(cam);
        Vec3 ax = axis(att, 1, 0, 0), az = axis(att, 0, 0, 1);
        double rr = SatelliteModel.RING_RADIUS;

        // field ring brightening with the charge
        Vfx.ring(c, ax, az, rr - 1.5, rr + 3.5, 64, CYAN, 0.6f * charge, CYAN, 0);

        // charge lines: power streams in from the six nodes and is fed to the muzzle
        Matrix4f ringM = new Matrix4f(att).rotateY(ringSpin(t));
        for (int i = 0; i < 6; i++) {
            // Six nodes 60° apart, offset by 0.26 rad, placed in the ring's spinning frame so they
            // turn with it.
            float a = i * (float) (Math.PI * 2) / 6 + 0.26f;
            Vec3 node = at(ringM, t, Math.cos(a) * rr, 0, Math.sin(a) * rr).m_82546_(cam);
            Vfx.star(node, 3 + charge * 4, CYAN, 0.4f + 0.6f * charge);
            // a ribbon of streaming pulses toward the centre
            Vfx.pulses(node, c, 2, t * 0.07f + i * 0.17f, 1.4 + charge, CYAN, 0.8f * charge);

            // flickering feed line from the node to the muzzle
            float flick = 0.6f + 0.4f * Mth.m_14031_(t * 3 + i);
            Vfx.beam(node, mz, 0.6, 0.3, CYAN, 0.7f * charge * flick,
                    WHITE_HOT, 0.9f * charge * flick);
        }

        // stray lightning from the node ring down the barrel
        if (charge > 0.15f) {
            for (int k = 0; k < 3; k++) {
                // Same seeding as the ground bolts, re-rolled every 2 ticks. The chance a slot
                // arcs climbs with charge, from 0.25 up to 0.85 at full charge.
                long seed = (long) (t / 2) * 7919L + k * 104729L + data.seed;
                Random r = new Random(seed);
                if (r.nextFloat() > 0.25f + 0.6f * charge) continue;
                double a = r.nextDouble() * Math.PI * 2;
                Vec3 from = at(ringM, t, Math.cos(a) * rr, 0, Math.sin(a) * rr).m_82546_(cam);
                Vec3 to = at(att, t, Math.cos(a) * 4.5, -11 - r.nextDouble() * 16, Math.sin(a) * 4.5).m_82546_(cam);
                Vfx.lightning(from, to, seed, 2.2, 0.16, CYAN, 0.9f, 1);
            }
        }

        // barrel collar rings lighting in sequence toward the muzzle
        for (int i = 0; i < SatelliteModel.BARREL_RINGS.length; i++) {
            // Collar i lights at tick 204 + 3.5i and reaches full brightness over 3 ticks, so the
            // rings ignite one after another up to FIRE.
            float on = Mth.m_14036_((t - (204f + i * 3.5f)) / 3f, 0, 1);
            if (on <= 0) continue;
            Vec3 rc = at(att, t, 0, SatelliteModel.BARREL_RINGS[i], 0).m_82546_(cam);
            Vfx.ring(rc, ax, az, 4.6, 6.4, 32, GOLD, 0.9f * on, GOLD, 0);
            Vfx.ring(rc, ax, az, 3.4, 4.6, 32, WHITE_HOT, 0, WHITE_HOT, 0.7f * on);
        }

        // the emitter itself building
        Vfx.star(mz, 3 + charge * charge * 22, GOLD, 0.4f + 0.6f * charge);
        Vfx.sphere(mz, 1.5 + charge * charge * 7, WHITE_HOT, 0.6f * charge * charge, 1.8f, 10, 16);

        // inflow particles on a Fibonacci sphere, every one falling into the muzzle
        for (int i = 0; i < 14; i++) {
            // Each particle loops every 20 ticks, staggered by i/14. As f falls from 1 to 0, it
            // moves from 46 units out to 6 and brightens.
            float f = 1 - (t * 0.05f + i / 14f) % 1f;
            // The golden-ratio fraction sets the polar spread and the golden angle (≈2.39996 rad)
            // the azimuth, spreading the 14 points evenly over the sphere.
            double th = Math.acos(1 - 2 * ((i * 0.618034) % 1));
            double ph = i * 2.39996;
            Vec3 d = new Vec3(Math.sin(th) * Math.cos(ph), Math.cos(th), Math.sin(th) * Math.sin(ph));
            Vfx.star(mz.m_82549_(d.m_82490_(6 + 40 * f)), 0.8 + 1.4 * (1 - f), WHITE_HOT, charge * (1 - f) * 0.9f);
        }
    }

    private void fireFx(Vec3 cam, float t) {
        float s = t - FIRE;
        Vec3 mz = muzzle(t).m_82546_(cam);
        Vec3 tip = T.m_82520_(0, tipAlt(t), 0).m_82546_(cam);
        // the lance runs from the muzzle to the falling tip
        float w = 14f * (1 + 0.1f * Mth.m_14031_(t * 3));
        if (mz.m_82554_(tip) > 1) {
            Vfx.beam(mz, tip, w * 2.5, w * 2.5, GOLD, 0.35f, GOLD, 0.35f);
            Vfx.tube(mz, tip, w, 24, GOLD, 0.7f);
            Vfx.beam(mz, tip, w * 0.5, w * 0.5, 0xFFFFFF, 1, 0xFFFFFF, 1);
            // The helix runs at most 420 units from the muzzle down the lance.
            Vec3 hEnd = mz.m_82549_(tip.m_82546_(mz).m_82541_().m_82490_(Math.min(420, mz.m_82554_(tip))));
            Vfx.helix(mz, hEnd, w * 1.4, 6, t * 0.5f, 1.8, CYAN, 0.7f, 120);
            Vfx.helix(mz, hEnd, w * 1.4, 6, t * 0.5f + (float) Math.PI, 1.8, GOLD, 0.7f, 120);
            Vfx.star(tip, w * 3.5, GOLD, 1f);
        }
        // muzzle flash and discharge rings
        Vfx.star(mz, 60 * pulse(t, FIRE, 4) + 20, WHITE_HOT, 1);
        // The rings grow 25 and 12 units per tick and fade out over 10 and 7 ticks.
        Vfx.shockRing(mz, Vfx.X, Vfx.Z, 30 + s * 25, 12, GOLD, Mth.m_14036_(1 - s / 10, 0, 1));
        Vfx.shockRing(mz, Vfx.X, Vfx.Z, 12 + s * 12, 6, WHITE_HOT, Mth.m_14036_(1 - s / 7, 0, 1));
    }

    // ------------------------------------------------------------------
    // Post-FX
    // ------------------------------------------------------------------

    @Override public void post(PostFx.Params p, float t, Vec3 cam) {
        final int impact = data.type.impactTick;
        final boolean cin = cinematic();
        double dist = cam.m_82554_(T);
        // 1 at the target and 0 at R × 16 + 200 blocks. For example, R = 20 gives 520.
        float near = Mth.m_14036_((float) (1.0 - dist / (R * 16 + 200)), 0, 1);

        // the camera climbs to orbit - motion blur, and a white-out passing the cloud layer
        if (cin && t > LOCK_END && t < ASCENT_END) {
            float u = (t - LOCK_END) / (ASCENT_END - LOCK_END);
            p.blur = Math.max(p.blur, 0.55f * Mth.m_14031_(u * (float) Math.PI));
            CamState cs = Director.current();
            double ch = cloudHeightAbove(T);
            if (cs != null && !Double.isNaN(ch)) {
                // The whiteout peaks when the camera is at cloud height above the target and is
                // gone 28 blocks either side.
                float k = Mth.m_14036_((float) (1.0 - Math.abs(cs.pos.f_82480_ - T.f_82480_ - ch) / 28), 0, 1);
                p.tint(0xE8F0FF, 0.5f * k);
                p.brightness *= 1 + 0.4f * k;
                p.saturation *= 1 - 0.4f * k;
            }
        }

        // in orbit: a cooler, punchier grade
        if (cin && t >= ASCENT_END && t < GROUND_CUT) {
            p.saturation *= 0.9f;
            p.contrast *= 1.1f;
            p.vignette = Math.max(p.vignette, 0.42f);
            p.bloom = Math.max(p.bloom, 0.45f);
        }

        // charging: a strengthening flare on the muzzle, and aberration
        // climbing with the charge
        if (cin && t > REVEAL_END && t < FIRE + 4) {
            float c = charge(t);
            screenFlare(p, muzzle(t), 0.25f + 0.65f * c * c, 0.8f, 0.9f, 1f);
            p.aberration = Math.max(p.aberration, 0.4f * c * c);
        }

        // firing flash
        if (cin) {
            p.addFlash(0.55f * pulse(t, FIRE, 3), 0xFFE8C0);
            p.addExposure(1.6f * pulse(t, FIRE, 5));
        }

        // descent: warm grade, heat haze around the lance tip, blur centred on it
        if (cin && t >= DESCENT && t < GROUND_CUT) {
            Vec3 tip = T.m_82520_(0, tipAlt(t), 0);
            p.tint(0xFFC890, 0.22f);
            p.vignette = Math.max(p.vignette, 0.5f);
            p.aberration = Math.max(p.aberration, 0.45f);
            screenHeat(p, tip, beamWidth(t) * 8, 0.8f);
            float[] s = FrameState.project(tip);
            if (s != null) {
                p.blurX = s[0]; p.blurY = s[1];
                p.blur = Math.max(p.blur, 0.3f);
            }
        }

        // ground drilling inside the viewport
        if (t >= GROUND_CUT && t < impact) {
            float u = (t - GROUND_CUT) / (impact - GROUND_CUT);
            p.aberration = Math.max(p.aberration, 0.35f * near);
            p.tint(0xFFD9A0, 0.25f * near);
            p.addExposure(0.5f * u * u * (cin ? 1 : near));
            screenHeat(p, T.m_82520_(0, 2, 0), R * 1.2, 0.5f * u * (cin ? 1 : near));
        }

        // Outside the cinematic, the impact flash, exposure and aberration scale with proximity.
        float impactK = cin ? 1f : near;
        p.addFlash(0.8f * pulse(t, impact, 5) * impactK, 0xFFF6E8);
        p.addExposure(3f * pulse(t, impact, 9) * impactK);
        p.aberration = Math.max(p.aberration, 1.3f * pulse(t, impact, 16) * impactK);
        // shockwave rings that cover the viewport when they reach it
        if (t >= impact && t < impact + 30) {
            float s = Mth.m_14036_((t - impact) / 22f, 0, 1);
            screenShock(p, T.m_82520_(0, 1, 0), R * 2.6 * easeOut(s), (1 - s) * 1.2f);
        }
        if (t >= impact + 5 && t < impact + 45) {
            float s = Mth.m_14036_((t - impact - 5) / 38f, 0, 1);
            screenShock(p, T.m_82520_(0, 1, 0), R * 3.4 * easeOut(s), (1 - s) * 0.6f);
        }

        // glare from the ground point of the beam
        if (t >= GROUND_CUT && t < 430 && near > 0) {
            // Before impact this is a steady 0.4. Afterwards it is 0.9, fading out from tick 405
            // to 430.
            float k = t < impact ? 0.4f : 0.9f * Mth.m_14036_((430 - t) / 25f, 0, 1);
            screenFlare(p, T.m_82520_(0, 2, 0), k * near, 1f, 0.75f, 0.4f);
        }

        // sustained firing: heat shimmer over the shaft and extra bloom
        if (t >= impact && t < BEAM_END) {
            float k = cin ? 1f : near;
            screenHeat(p, T.m_82520_(0, 6, 0), beamWidth(t) * 5 + R * 0.4, 0.9f * k);
            p.bloom = Math.max(p.bloom, 0.5f * k);
        }
        // warm tint near the crater, fading out
        if (t > impact) {
            float heat = Mth.m_14036_(1 - (t - impact) / 120f, 0, 1) * near;
            p.tint(0xFFC890, 0.3f * heat);
        }
    }

    @Override public float sky(float t, float[] rgb) {
        final int impact = data.type.impactTick;
        // rgb is left untouched before LOCK_END.
        if (t < LOCK_END) return 0;
        // the sky darkens while the array works
        if (t < FIRE) {
            rgb[0] = 0.05f; rgb[1] = 0.04f; rgb[2] = 0.03f;
            // Darkening reaches 0.7 over the climb. After FIRE it blends toward the beam's orange
            // while dropping to 0.4 at impact.
            return 0.7f * Mth.m_14036_((t - LOCK_END) / (ASCENT_END - LOCK_END), 0, 1);
        }
        if (t < impact) {
            float u = (t - FIRE) / (impact - FIRE);
            rgb[0] = Mth.m_14179_(u, 0.05f, 1f); rgb[1] = Mth.m_14179_(u, 0.04f, 0.72f); rgb[2] = Mth.m_14179_(u, 0.03f, 0.38f);
            return 0.7f - 0.3f * u;
        }
        if (t < BEAM_END) {
            rgb[0] = 0.95f; rgb[1] = 0.55f; rgb[2] = 0.22f;
            return 0.45f + 0.05f * Mth.m_14031_(t * 1.3f);
        }
        // Fades from 0.45 to 0 between BEAM_END and the end of the lifetime.
        float u = Mth.m_14036_((t - BEAM_END) / (data.type.lifetime - BEAM_END), 0, 1);
        rgb[0] = 0.3f; rgb[1] = 0.17f; rgb[2] = 0.1f;
        return 0.45f * (1 - u);
    }

    // ------------------------------------------------------------------
    // Camera: climb to orbit → reveal → the slew → the charge from a wide
    // angle so the field ring shows → firing → following the lance down →
    // a ground shot as it lands → the crater forming → a high sweep of the scar.
    // ------------------------------------------------------------------

    @Override public List<Shot> shots() {
        List<Shot> s = new ArrayList<>();
        final int impact = data.type.impactTick;

        s.add(lockOnShot(0f, LOCK_END));

        // climb straight up toward orbit, tipping back along the caster's heading near the top
        Vec3 back = new Vec3(Mth.m_14031_(casterYaw * 0.017453292f), 0, -Mth.m_14089_(casterYaw * 0.017453292f));
        s.add(new Shot(LOCK_END, ASCENT_END, (t, u) -> {
            // 16 × 93.75^(u^1.12) gives 16 blocks above the target at u = 0 and 1500 at u = 1,
            // still 300 below the satellite.
            double alt = 16 * Math.pow(93.75, Math.pow(u, 1.12));
            // The camera tips back only over the last 40% of the climb, with pitch going from a
            // near-vertical 89.4 to 36.
            float tilt = ease(Mth.m_14036_((u - 0.6f) / 0.4f, 0, 1));
            Vec3 pos = T.m_82549_(back.m_82490_(alt * 0.35 * tilt)).m_82520_(0, alt, 0);
            float yaw = casterYaw + u * 110;
            float pitch = Mth.m_14179_(tilt, 89.4f, 36);
            return new CamState(pos, yaw, pitch, Mth.m_14031_(u * (float) Math.PI) * 7, Mth.m_14179_(u, 70, 64));
        }).fadeOut(6));

        // the reveal: sweeping in on the array as it slews
        s.add(new Shot(ASCENT_END, REVEAL_END, (t, u) -> {
            float e = ease(u);
            Vec3 pos = around(t, Mth.m_14179_(e, 118, 44),
                    Mth.m_14179_(e, 4, -12), Mth.m_14179_(e, 24, 62));
            Vec3 look = around(t, Mth.m_14179_(e, 60, 0), Mth.m_14179_(e, 0, -8), 0);
            return CamState.lookAt(pos, look, Mth.m_14179_(e, -14, 3), Mth.m_14179_(e, 48, 60));
        }).fadeIn(8).handheld(0.25f));

        // the charge: far out so the field ring has room
        s.add(new Shot(REVEAL_END, 205, (t, u) -> {
            float a = baseAng + ease(u) * 0.9f;
            double rad = Mth.m_14179_(ease(u), 112, 86);
            Vec3 pos = sat.m_82520_(Math.cos(a) * rad, 62 - u * 14, Math.sin(a) * rad);
            return CamState.lookAt(pos, sat.m_82520_(0, -6, 0), Mth.m_14179_(u, -6, 4), 58);
        }).blend(10));

        // closing in on the barrel before the shot
        s.add(new Shot(205, FIRE, (t, u) -> {
            float e = ease(u);
            float a = baseAng + 0.9f + u * 0.25f;
            Vec3 dir = new Vec3(Math.cos(a), 0, Math.sin(a));
            Vec3 pos = sat.m_82549_(dir.m_82490_(34 - 10 * e)).m_82520_(0, 16 - 8 * e, 0);
            return CamState.lookAt(pos, muzzle(t).m_82520_(0, -70, 0),
                    Mth.m_14179_(u, 4, -3), Mth.m_14179_(e, 62, 48));
        }).blend(12).handheld(0.35f));

        // side-on as the lance leaves the barrel
        s.add(new Shot(FIRE, DESCENT, (t, u) -> {
            Vec3 side = new Vec3(Math.cos(baseAng + 1.4), 0, Math.sin(baseAng + 1.4));
            Vec3 pos = sat.m_82549_(side.m_82490_(78 + u * 20)).m_82520_(0, -20 - u * 30, 0);
            return CamState.lookAt(pos, sat.m_82520_(0, -30 - u * 150, 0), -8, 66 + u * 10);
        }));

        // descent: the camera falls with the tip
        s.add(new Shot(DESCENT, GROUND_CUT, (t, u) -> {
            Vec3 tip = T.m_82520_(0, tipAlt(t), 0);
            float a = baseAng + 1.4f + u * 1.1f;
            Vec3 side = new Vec3(Math.cos(a), 0, Math.sin(a));
            Vec3 pos = tip.m_82549_(side.m_82490_(Mth.m_14179_(u, 70, 38))).m_82520_(0, Mth.m_14179_(u, 90, 55), 0);
            Vec3 look = tip.m_82520_(0, -Mth.m_14179_(u, 140, 90), 0);
            return CamState.lookAt(pos, look, Mth.m_14031_(u * 3) * 4, Mth.m_14179_(u, 74, 82));
        }).handheld(0.9f));

        // ground: a camera near the target, tilting down with the lance
        Vec3 inward = T.m_82546_(groundCam).m_82541_();
        s.add(new Shot(GROUND_CUT, impact, (t, u) -> {
            // The look height starts on the lance tip, capped at 160, and eases down to R × 1.2 +
            // 8.
            double h = Mth.m_14139_(ease(u), Math.min(tipAlt(t), 160), R * 1.2 + 8);
            return CamState.lookAt(groundCam.m_82549_(inward.m_82490_(u * 5)), T.m_82520_(0, h, 0),
                    0, 64);
        }).handheld(0.6f));

        // the crater forming: pulled back along the axis so the blast fills frame
        s.add(new Shot(impact, impact + 30, (t, u) -> {
            float k = easeOut(Math.min(1, u * 1.6f));
            Vec3 pos = groundCam.m_82549_(inward.m_82490_(5)).m_82546_(inward.m_82490_(13 * k)).m_82520_(0, 2.5 * k, 0);
            float fov = 64 + 14 * Math.min(1, u * 5) - 6 * u;
            return CamState.lookAt(pos, T.m_82520_(0, R * 0.7, 0),
                    Mth.m_14031_(u * 9) * 3 * (1 - u), fov);
        }));

        // rising away as the smoke column climbs
        s.add(new Shot(impact + 30, impact + 85, (t, u) -> {
            float e = ease(u);
            Vec3 pos = groundCam.m_82546_(inward.m_82490_(8 + 10 * e)).m_82520_(0, 2.5 + 26 * e, 0);
            pos = aboveGround(pos, 3);
            return CamState.lookAt(pos, T.m_82520_(0, R * 0.7 + 55 * e, 0),
                    0, Mth.m_14179_(e, 70, 62));
        }).blend(6).handheld(0.4f));

        // close-out: circling high above the scar, looking down
        float awayAng = (float) Math.atan2(away.f_82481_, away.f_82479_);
        // Ends 34 ticks before the cutscene ends.
        s.add(new Shot(impact + 85, data.type.cutsceneEnd - Director.RETURN_TICKS, (t, u) -> {
            float e = ease(u);
            float a = awayAng + 0.4f + e * 1.2f;
            double rad = R * 2.5 + 30;
            Vec3 pos = aboveGround(T.m_82520_(Math.cos(a) * rad,
                    R * 1.5 + 34 - u * 6, Math.sin(a) * rad), 8);
            return CamState.lookAt(pos, T.m_82520_(0, -R * 0.15 + 20 * (1 - e), 0),
                    0, 60);
        }).blend(14));
        return s;
    }

    // ------------------------------------------------------------------
    // Captions
    // ------------------------------------------------------------------

    @Override public List<Caption> captions() {
        return List.of(
                new Caption(6, 38, "UPLINK", "Target painted. Requesting orbital fire support."),
                new Caption(48, 96, "HELIOS CONTROL", "Solution received. Waking the array."),
                new Caption(ASCENT_END + 4, REVEAL_END - 5, "HELIOS ARRAY", "Attitude jets firing. Slewing onto target."),
                new Caption(REVEAL_END + 3, FIRE - 26, "HELIOS ARRAY", "Lens train aligned. Capacitors charging."),
                new Caption(208, FIRE, "HELIOS CONTROL", "All stations, clear the impact zone."),
                new Caption(250, 281, "HELIOS CONTROL", "Lance is away. Atmospheric entry in three... two..."),
                new Caption(338, 380, "HELIOS CONTROL", "Direct hit. Ground temperature past three thousand kelvin."),
                new Caption(BEAM_END - 28, BEAM_END + 20, "HELIOS ARRAY", "Discharge complete. Returning to standby."));
    }

    @Override protected List<String> report() {
        // Yield is cubic in radius: R = 20 at power 1 reads 3.6 kt.
        return List.of(
                String.format("CRATER   %dm ACROSS", Math.round(R * 2)),
                String.format("SHAFT    %dm DEEP", Math.round(R * 1.9)),
                String.format("YIELD    %.1f kt", 0.00045 * R * R * R * data.power));
    }

    @Override public void hud(GuiGraphics g, Font font, float t, int w, int h) {
        int x = (int) (w * 0.06f), y = hudTop(h), col = 0xFF000000 | data.type.color;

        // tracking telemetry during the slew
        if (t > ASCENT_END && t < REVEAL_END) {
            // Radians to degrees. Below 1° the line turns green.
            float deg = tilt(t) * 57.295776f;
            g.m_280056_(font, String.format("HELIOS ARRAY  //  ALT %,dm", (int) SAT_ALT), x, y, 0xFFBBBBBB, false);
            g.m_280056_(font, String.format("ATTITUDE  %5.1f°  OFF TARGET", deg), x, y + 11,
                    deg < 1 ? 0xFF60FF80 : col, false);
            g.m_280056_(font, String.format("SOLAR TRACKING  %3d%%",
                    (int) (100 * StrikeType.smooth((t - (ASCENT_END + 6)) / 40f))), x, y + 22, 0xFF8FE4FF, false);
        }

        // the charge bar
        if (t >= REVEAL_END && t < FIRE + 4) {
            float charge = charge(t);
            int bars = (int) (charge * 24);
            // The 6.99 factor makes the sixth bank light once charge reaches about 0.86, not only
            // at 1.
            g.m_280056_(font, String.format("HELIOS ARRAY  //  CAPACITOR BANK %d/6",
                    Math.min(6, (int) (charge * 6.99f))), x, y, 0xFFBBBBBB, false);
            g.m_280056_(font, "CHARGE " + "|".repeat(bars) + ".".repeat(24 - bars)
                    + String.format(" %3d%%", (int) (charge * 100)), x, y + 11, col, false);
            // Ticks to seconds at 20 ticks per second.
            float eta = (data.type.impactTick - t) / 20f;
            g.m_280056_(font, String.format("IMPACT T-%.1fs", eta), x, y + 22, 0xFFFF6060, false);
        }

        // blinking, double-size banner as the shot fires
        if (t >= FIRE && t < FIRE + 16 && ((int) t % 4 < 2)) {
            // The banner shows for 2 of every 4 ticks during the 16 ticks after FIRE.
            String s = "FIRING";
            // Push and pop bracket the translate and 2× scale so the rest of the HUD is drawn
            // unscaled.
            g.m_280168_().m_85836_();
            g.m_280168_().m_252880_(w / 2f, h * 0.3f, 0);
            g.m_280168_().m_85841_(2f, 2f, 1f);
            g.drawString(font, s, -font.m_92895_(s) / 2f, 0f, col, true);
            g.m_280168_().m_85849_();
        }

        // descent telemetry
        if (t >= DESCENT && t < data.type.impactTick) {
            double alt = tipAlt(t);
            g.m_280056_(font, "LANCE  //  ATMOSPHERIC ENTRY", x, y, 0xFFBBBBBB, false);
            g.m_280056_(font, String.format("ALT %5.0fm", alt), x, y + 11, col, false);
            g.m_280056_(font, String.format("IMPACT T-%.1fs", (data.type.impactTick - t) / 20f), x, y + 22, 0xFFFF6060, false);
        }

        if (t >= data.type.impactTick + 30 && t < BEAM_END) {
            float u = Mth.m_14036_((t - data.type.impactTick) / 60f, 0, 1);
            g.m_280056_(font, "HELIOS  //  SUSTAINED BURN", x, y, 0xFFBBBBBB, false);
            // Ramps from 800 to 3400 K over the 60 ticks after impact. It is shown from impact +
            // 30, so it first appears mid-ramp.
            g.m_280056_(font, String.format("CORE TEMP  %,dK", (int) (800 + 2600 * easeOut(u))), x, y + 11, col, false);
            // 24 cells draining from impact to BEAM_END.
            int left = (int) Mth.m_14036_((BEAM_END - t) / (BEAM_END - data.type.impactTick) * 24, 0, 24);
            g.m_280056_(font, "RESERVE " + "|".repeat(left) + ".".repeat(24 - left), x, y + 22, 0xFFFF9050, false);
        }
    }
}
