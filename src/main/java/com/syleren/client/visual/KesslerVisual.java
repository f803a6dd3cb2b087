/*
 * Plays a scripted orbital strike on the client, driven by a tick clock and a fractional render
 * time t. onTick fires sounds and spawns smoke, sparks and space particles at fixed ages.
 * renderSky, renderSpace and renderWorld draw the station, the relay satellites, the shards and
 * the falling debris each frame. post, sky, shots, captions and hud add screen effects, sky tint,
 * camera shots and text over the same timeline. The constructor builds the satellite list once
 * from data.seed, so its layout depends only on the strike data. The space particle list is filled
 * and stepped once per tick in onTick, and the renderers extrapolate it within the tick.
 */
package com.syleren.client.visual;

import com.syleren.client.cinema.CamState;
import com.syleren.client.cinema.Director;
import com.syleren.client.cinema.Shot;
import com.syleren.client.fx.Debris;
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
import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * Kessler Cascade.
 *
 * A hijacked station's debris shield chains through a relay cluster in orbit,
 * the station is hit, loses attitude, re-enters and skids across the target
 * while its debris rains down around it.
 */
public final class KesslerVisual extends StrikeVisual {

    //region palette

    private static final int FOIL = 0xC8A040, PANEL = 0x1C2A6A, HULL = 0x9AA2AE;
    private static final int FIRE = 0xFF7A2A, HOT = 0xFFE2B0, PLASMA = 0xFF5A1A, SPARK = 0xFFD9A0;
    private static final int SMOKE = 0x3A3533;

    //endregion

    //region tunings

    private static final int STATION_HIT = 168, DEORBIT = 180, WINGS_OFF = 214;
    /**
     * Number of ticks the wreck slides after data.type.impactTick. skidEnd = impactTick + 22 marks
     * the final blast, and every skid window in this class is measured from these two ticks.
     */
    private static final int SKID = 22;
    /**
     * Camera distance that splits the station and debris between renderSky (farther than 520) and
     * renderWorld (520 or nearer), so each piece is drawn in only one of those passes.
     */
    private static final double SKY_SPLIT = 520;

    //endregion

    private static final class Particle {
        /**
         * pos and vel are reassigned as onTick steps the particle. Chunk particles are drawn as
         * tumbling boxes about axis in renderSpace's alpha pass. The others are additive glows
         * that fade over life, and burst gives them a null axis.
         */
        Vec3 pos, vel;
        final int born, life, color;
        final float size;
        final boolean chunk;
        final Vector3f axis;

        Particle(Vec3 pos, Vec3 vel, int born, int life, float size, int color, boolean chunk, Vector3f axis) {
            this.pos = pos; this.vel = vel; this.born = born; this.life = life;
            this.size = size; this.color = color; this.chunk = chunk; this.axis = axis;
        }
    }

    private final Vec3 target;
    private final float radius;
    /**
     * heading and entryDir come straight from the strike data. away is the horizontal direction
     * from target toward the caster, side is a horizontal perpendicular to heading turned toward
     * away, and orbit is the station's position at DEORBIT, which anchors every satellite
     * position.
     */
    private final Vec3 heading, entryDir, side, away, orbit;

    // chain order: each satellite is hit by the shard of the one before it
    private final List<Satellite> sats = new ArrayList<>();
    /**
     * Filled only by burst, stepped and pruned in onTick, drawn by renderSpace, and its size feeds
     * the fragment count in hud.
     */
    private final List<Particle> space = new ArrayList<>();

    KesslerVisual(StrikeData data, ClientLevel level, boolean mine) {
        super(data, level, mine);
        target = data.target;
        radius = data.radius();
        heading = data.stationHeading();
        entryDir = data.stationEntry();
        // Horizontal offset from target to the caster's eye, with the vertical part zeroed.
        Vec3 v = new Vec3(casterEye.f_82479_ - target.f_82479_, 0, casterEye.f_82481_ - target.f_82481_);
        // If the caster is less than 1 away horizontally (squared length below 1), the reversed
        // data.forward() is used instead, so a near-zero vector is never normalized.
        away = v.m_82556_() < 1 ? data.forward().m_82490_(-1) : v.m_82541_();
        // heading turned a quarter turn in the horizontal plane: (x, z) becomes (-z, x).
        Vec3 s = new Vec3(-heading.f_82481_, 0, heading.f_82479_);
        // Flipped when it points against away, so side always lies on the caster's half and the
        // offsets and cameras built from it face the viewer.
        side = s.m_82526_(away) < 0 ? s.m_82490_(-1) : s;
        // Computed before the loop below, because satPos and every satellite offset are relative
        // to it.
        orbit = data.stationPos(DEORBIT);

        // The seed is mixed with a fixed constant, so the same strike data always gives the same
        // relay layout.
        Random r = new Random(data.seed ^ 0x5A75L);
        // Six relays are spaced 120 apart along heading, from -330 to +270, with hit ticks 112,
        // 121, ..., 157. The last one lands 11 ticks before STATION_HIT, which leaves room for the
        // 8-tick shard flight to the station.
        for (int i = 0; i < StrikeType.KESSLER_SATELLITES; i++) {
            // Each offset adds a Gaussian sideways spread with standard deviation 90 and a height
            // of 40 ± 50 (one standard deviation) above the orbit point.
            Vec3 rel = heading.m_82490_(-330 + i * 120)
                    .m_82549_(side.m_82490_(r.nextGaussian() * 90))
                    .m_82520_(0, 40 + r.nextGaussian() * 50, 0);
            // Random unit tumble axis. The spin below ranges from 0.004 to 0.024 rad per tick.
            Vector3f axis = new Vector3f((float) r.nextGaussian(), (float) r.nextGaussian(), (float) r.nextGaussian()).normalize();
            sats.add(new Satellite(rel, axis, (float) (0.004 + r.nextDouble() * 0.02), StrikeType.KESSLER_FIRST_HIT + i * StrikeType.KESSLER_HIT_INTERVAL, r.nextLong()));
        }
        // Called only on the caster's own client.
        if (mine) SpaceScene.prepare();
    }

    /**
     * offset is relative to orbit. At hitTick the satellite stops drawing and its burst fires, and
     * seed makes that burst repeat for the same satellite.
     */
    private record Satellite(Vec3 offset, Vector3f axis, float spin, int hitTick, long seed) {}

    // satellites drift along the station's heading
    private Vec3 satPos(Satellite s, float t) {
        // At t = DEORBIT this gives exactly orbit + offset. The drift is 1.2 per tick, so at the
        // first hit tick 112 a satellite sits 81.6 back along heading from that point.
        return orbit.m_82549_(s.offset).m_82549_(heading.m_82490_((t - DEORBIT) * 1.2));
    }

    /**
     * Start of the shard that hits satellite i. The first shard comes from 900 behind and 260
     * below satellite 0's current position, so its origin moves with t. Each later shard starts
     * where the previous satellite was when it was hit.
     */
    private Vec3 projectileOrigin(int i, float t) {
        if (i == 0) return satPos(sats.get(0), t).m_82546_(heading.m_82490_(900)).m_82520_(0, -260, 0);
        return satPos(sats.get(i - 1), sats.get(i - 1).hitTick());
    }

    // slow idle tumble that spins up once the station is hit
    private float tumble(float t) {
        // Idle rotation of 0.002 rad per tick, which gives 0.336 rad by STATION_HIT.
        float slow = t * 0.002F;
        if (t <= STATION_HIT) return slow;
        // The spin-up is quadratic but capped after 140 ticks, so it adds at most 0.00035·140² ≈
        // 6.86 rad. It starts at zero, so the angle has no jump at STATION_HIT.
        float c = Math.min(t - STATION_HIT, 140);
        return slow + 0.00035F * c * c;
    }

    /**
     * JOML multiplies each rotation on the right, so vertices get the tumble first, then the roll,
     * then the yaw toward heading. The roll eases to -0.3 rad over the 40 ticks after DEORBIT.
     */
    private Matrix4f stationMatrix(Matrix4f view, Vec3 rel, float t) {
        return new Matrix4f(view)
                .translate((float) rel.f_82479_, (float) rel.f_82480_, (float) rel.f_82481_)
                .rotateY((float) Math.atan2(-heading.f_82481_, heading.f_82479_))
                .rotateZ(-0.3F * StrikeType.smooth((t - DEORBIT) / 40F))
                .rotateX(tumble(t));
    }

    /**
     * Linear in altitude above target: 1 at 150 or below and 0 at 1550 or above. For example, an
     * altitude of 850 gives 1 - 700/1400 = 0.5.
     */
    private float heat(Vec3 world) {
        double alt = world.f_82480_ - target.f_82480_;
        return Mth.m_14036_((float) (1 - (alt - 150) / 1400), 0, 1);
    }

    // re-entry glow of the station, cut off at impact
    private float stationHeat(float t) {
        // Zero from impactTick on. Before that it ramps up through StrikeType.smooth, starting at
        // tick 192 and spanning 44 ticks.
        if (t >= data.type.impactTick) return 0;
        return StrikeType.smooth((t - 192) / 44F);
    }

    //region wings

    private Vec3 wingPos(Vec3 body, float t) {
        float g = t - WINGS_OFF;
        // At g = 0 the wings sit on the body, so detaching at WINGS_OFF causes no jump. At g = 10
        // they trail 9 back along entryDir, 22 against side and 5 up.
        return body.m_82546_(entryDir.m_82490_(g * g * 0.03 + g * 0.6))
                .m_82546_(side.m_82490_(g * 2.2))
                .m_82520_(0, g * 0.5, 0);
    }

    //endregion

    //region clock

    private boolean destroyed(float t) {
        // True from two ticks after skidEnd. drawStation and both station checks in renderSky and
        // renderWorld stop drawing the station then, matching the end of the ground-glow window in
        // renderWorld.
        return t > data.type.impactTick + SKID + 2;
    }

    @Override
    protected void onTick(int age) {
        // Every trigger below compares age to an exact tick, so each one fires on a single tick.
        int hit = data.type.impactTick, skidEnd = hit + SKID;

        // Ages 0, 5, …, 35 give eight cues, with pitch rising from 1.3 to 2.0.
        if (age < 36 && age % 5 == 0) cue(SoundEvents.f_12170_.m_203334_(), 0.7F, 1.3F + age * 0.02F);
        if (age == 40) { cue(SoundEvents.f_11736_, 1, 1.2F); cue(SoundEvents.f_12216_.m_203334_(), 1, 0.6F); }
        if (age == 92) cue(SoundEvents.f_11737_, 0.8F, 0.5F);

        // Each satellite gets two cues, the second pitched 0.05 higher per chain index, and a
        // 60-particle burst with chunks at its drifted position, seeded by the satellite.
        for (int i = 0; i < sats.size(); i++) {
            Satellite s = sats.get(i);
            if (age == s.hitTick()) {
                cue(SoundEvents.f_11913_, 0.35F, 0.6F);
                cue(SoundEvents.f_11668_, 0.5F, 0.6F + i * 0.05F);
                burst(satPos(s, age), age, 60, 3.5, true, s.seed);
            }
        }

        // Four bursts scattered around the station. Their offsets and seeds come from rand, not
        // from a satellite seed.
        if (age == STATION_HIT) {
            cue(SoundEvents.f_11913_, 0.8F, 0.5F);
            cue(SoundEvents.f_11668_, 1, 0.4F);
            cue(SoundEvents.f_12058_, 1, 0.5F);
            if (cinematic()) { Director.kick(10); Shake.add(0.6F); }
            for (int i = 0; i < 4; i++)
                burst(data.stationPos(age).m_82520_(rand.m_188583_() * 20, rand.m_188583_() * 8, rand.m_188583_() * 20),
                        age, 40, 2.5, true, rand.m_188505_());
        }
        // Fires at 171, 180, 189 and 198, the multiples of 9 between STATION_HIT and 200.
        if (age > STATION_HIT && age < 200 && age % 9 == 0) {
            cue(SoundEvents.f_11913_, 0.3F, 0.7F);
            burst(data.stationPos(age).m_82520_(rand.m_188583_() * 25, rand.m_188583_() * 8, rand.m_188583_() * 25),
                    age, 18, 1.5, false, 0);
        }
        if (age == 200) cue(SoundEvents.f_11886_, 1, 0.5F);
        // WINGS_OFF is where drawStation switches the wings to their own matrix.
        if (age == WINGS_OFF) { cue(SoundEvents.f_11665_, 1, 0.5F); if (cinematic()) Director.kick(6); }
        if (age == WINGS_OFF + 22) { cue(SoundEvents.f_11702_, 1, 0.4F); cue(SoundEvents.f_11886_, 1, 0.7F); }

        // Twenty ticks before impact, the first ground-side boom at the station's position.
        if (age == hit - 20) {
            boom(SoundEvents.f_12090_, data.stationPos(age), 26, 0.5F);
            cue(SoundEvents.f_11886_, 1, 0.35F);
        }

        // Iterates backwards so remove(i) never skips an element. Bursts earlier in this tick are
        // stepped once right away, and a particle is dropped on the first tick where age - born
        // exceeds life.
        for (int i = space.size() - 1; i >= 0; i--) {
            Particle p = space.get(i);
            p.pos = p.pos.m_82549_(p.vel);
            if (age - p.born > p.life) space.remove(i);
        }
        // Re-entry trail runs only between DEORBIT and impact, and only when the glow is above
        // 0.05 and the camera is within 600, so nothing is spawned for a distant or cold station.
        if (age > DEORBIT && age < hit) {
            Vec3 sp = data.stationPos(age);
            float heat = stationHeat(age);
            if (heat > 0.05F && camDistTo(sp) < 600) {
                for (int i = 0; i < 3; i++)
                    Smoke.trail(sp.m_82520_(rand.m_188583_() * 12, rand.m_188583_() * 5, rand.m_188583_() * 12),
                            6 + 6 * heat, SMOKE, heat);
                for (int i = 0; i < 4; i++) {
                    // Sparks leave at 0.6 per tick against entryDir, with a small random jitter,
                    // so they stream behind the falling station.
                    Debris.spark(sp.m_82520_(rand.m_188583_() * 10, 0, rand.m_188583_() * 10),
                            entryDir.m_82490_(-0.6).m_82520_(rand.m_188583_() * 0.3, rand.m_188583_() * 0.3, rand.m_188583_() * 0.3),
                            SPARK, 0.4F, 30, 0.04F);
                }
            }
        }

        // debrisPos can return null, and those ticks are skipped. Smoke is spawned only within 500
        // of the camera and below 500 above target. debrisImpact runs once, on each meteor's own
        // impactTick.
        for (int i = 0; i < data.meteors.size(); i++) {
            StrikeData.Meteor m = data.meteors.get(i);
            Vec3 at = data.debrisPos(i, m, age);
            if (at != null && camDistTo(at) < 500 && at.f_82480_ - target.f_82480_ < 500)
                Smoke.trail(at, m.radius() * 1.2F, SMOKE, 0.9F);
            if (age == m.impactTick()) debrisImpact(m);
        }

        if (age == hit) {
            Vec3 sp = data.stationPos(age);
            boom(SoundEvents.f_11913_, sp, 40, 0.4F);
            boom(SoundEvents.f_11668_, sp, 30, 0.3F);
            boom(SoundEvents.f_12089_, sp, 30, 0.6F);
            // Cinematic viewers get a flat shake and camera kick. Others get a shake that depends
            // on their distance from the station.
            if (cinematic()) { Shake.add(1.1F); Director.kick(14); } else Shake.addAt(camDistTo(sp), 1.2F, 200);
            Debris.burst(level, sp, 12, 220, 1.4, 0.35F);
            Smoke.dustRing(sp.m_82520_(0, 1, 0), 16, 80, 1.1, 0x7A6A58);
        }
        // Runs for ticks hit+1 through skidEnd, with six forward-and-up sparks, a smoke column and
        // rumble every tick. A boom and particle come every third tick and a scrape cue every
        // fourth tick after hit.
        if (age > hit && age <= skidEnd) {
            Vec3 sp = data.stationPos(age);
            Smoke.column(sp, 8, 2, 1, SMOKE, 1);
            for (int i = 0; i < 6; i++) {
                Vec3 dir = heading.m_82490_(0.6 + rand.m_188500_()).m_82520_(rand.m_188583_() * 0.4, 0.6 + rand.m_188500_() * 0.8, rand.m_188583_() * 0.4);
                Debris.spark(sp.m_82520_(0, 2, 0), dir, SPARK, 0.35F, 30 + rand.m_188503_(20), 0.06F);
            }
            if ((age - hit) % 3 == 0) {
                boom(SoundEvents.f_11913_, sp, 18, 0.7F + rand.m_188501_() * 0.3F);
                particle(ParticleTypes.f_123812_,
                        sp.m_82520_(rand.m_188583_() * 6, 2, rand.m_188583_() * 6), 0, 0, 0);
            }
            if ((age - hit) % 4 == 0) cue(SoundEvents.f_11998_, 1, 0.4F);
            if (cinematic()) Shake.rumble(0.55F); else Shake.rumbleAt(camDistTo(sp), 0.45F, 180);
        }
        // Final blast where the skid ends, scaled by radius. The debris count is 240 + 60·power,
        // so a power of 2 gives 360 pieces.
        if (age == skidEnd) {
            Vec3 sp = data.stationPos(age);
            boom(SoundEvents.f_11913_, sp, 40, 0.3F);
            boom(SoundEvents.f_11858_, sp, 26, 0.5F);
            if (cinematic()) { Shake.add(1.3F); Director.kick(18); } else Shake.addAt(camDistTo(sp), 1.3F, radius * 14 + 160);
            Debris.impulse(sp, radius * 2.5, 1.4);
            Debris.burst(level, sp, radius * 0.7, (int) (240 + 60 * data.power), 1.4, 0.4F);
            Debris.embers(sp.m_82520_(0, 2, 0), radius * 0.6, 150, FIRE, 0.4);
            Smoke.dustRing(sp.m_82520_(0, 1, 0), radius * 1.1, 90, 1 + radius * 0.02, 0x7A6A58);
            Smoke.column(sp, radius * 0.6, 30, 1.3, SMOKE, 1);
            for (int i = 0; i < 6; i++)
                particle(ParticleTypes.f_123812_,
                        sp.m_82520_(rand.m_188583_() * radius * 0.4, rand.m_188500_() * 4, rand.m_188583_() * radius * 0.4),
                        0, 0, 0);
        }
        // For 200 ticks after skidEnd, every third tick puts a small smoke column at a random
        // point between touchdown and the skid's end position.
        if (age > skidEnd && age < skidEnd + 200 && age % 3 == 0) {
            Vec3 along = data.touchdown().m_165921_(data.stationPos(skidEnd), rand.m_188500_());
            Smoke.column(along, 4, 1, 0.8, SMOKE, 0.6F);
        }

        // Ash falls around the current cinematic camera every other tick, and is skipped when
        // Director.current() is null.
        if (cinematic() && age > skidEnd && age % 2 == 0) {
            CamState cs = Director.current();
            if (cs != null) ashfall(cs.pos, 3, true);
        }
    }

    private void burst(Vec3 at, int age, int n, double speed, boolean chunks, long seed) {
        // Seeded with seed ^ age, so a satellite bursting at its hit tick always sprays the same
        // pattern. Glow particles get lives of 50 to 119 ticks, speeds from 0.3 to 1.3 times
        // speed, and SPARK in about 60% of cases, otherwise FIRE.
        Random r = new Random(seed ^ age);
        for (int i = 0; i < n; i++) {
            Vec3 vel = new Vec3(r.nextGaussian(), r.nextGaussian(), r.nextGaussian()).m_82541_().m_82490_(speed * (0.3 + r.nextDouble()));
            space.add(new Particle(at, vel, age, 50 + r.nextInt(70), (float) (1.2 + r.nextDouble() * 2.5),
                    r.nextFloat() < 0.6F ? SPARK : FIRE, false, null));
        }
        // Six chunks with half the vertical spread, lower speed and a 400-tick life, each FOIL or
        // PANEL, tumbling about its own random axis.
        if (chunks) for (int i = 0; i < 6; i++) {
            Vec3 vel = new Vec3(r.nextGaussian(), r.nextGaussian() * 0.5, r.nextGaussian()).m_82541_().m_82490_(speed * 0.4 * (0.4 + r.nextDouble()));
            Vector3f axis = new Vector3f((float) r.nextGaussian(), (float) r.nextGaussian(), (float) r.nextGaussian()).normalize();
            space.add(new Particle(at, vel, age, 400, (float) (1 + r.nextDouble() * 2.5), r.nextBoolean() ? FOIL : PANEL, true, axis));
        }
    }

    private void debrisImpact(StrikeData.Meteor m) {
        // Smaller ground hit for one debris piece, with the burst and smoke scaled by its radius.
        Vec3 p = m.impact();
        float r = m.radius();
        boom(SoundEvents.f_11913_, p, 16, 0.8F + rand.m_188501_() * 0.3F);
        if (cinematic()) Shake.add(0.25F); else Shake.addAt(camDistTo(p), 0.5F, 90);
        Debris.burst(level, p, r * 0.6, 40, 0.9, 0.4F);
        Smoke.column(p, r, 4, 0.8, SMOKE, 1);
        particle(ParticleTypes.f_123812_, p.m_82520_(0, 1, 0), 0, 0, 0);
    }

    //endregion

    //region renderer

    private void drawSatellite(Vec3 rel, Quaternionf rot) {
        // Four lit boxes. The two panels are offset 8.5 along the rotated local X axis and the
        // dish 2.8 along local Y. Because each offset goes through the same quaternion, the parts
        // stay attached while the satellite spins.
        Vec3 sun = StrikeData.SUN;
        Vfx.box(rel, rot, 2.2, 2.2, 3.2, FOIL, 1, sun);
        Vector3f wv = rot.transform(new Vector3f(8.5F, 0, 0));
        Vec3 span = new Vec3(wv.x, wv.y, wv.z);
        Vfx.box(rel.m_82549_(span), rot, 6, 0.15, 2.6, PANEL, 1, sun);
        Vfx.box(rel.m_82546_(span), rot, 6, 0.15, 2.6, PANEL, 1, sun);
        Vector3f dv = rot.transform(new Vector3f(0, 2.8F, 0));
        Vfx.box(rel.m_82520_(dv.x, dv.y, dv.z), rot, 1.6, 0.2, 1.6, 0xE6E8EC, 1, sun);
    }

    private void drawStation(Matrix4f view, Vec3 cam, float t, Matrix4f proj) {
        if (destroyed(t)) return;
        Vec3 body = data.stationPos(t);
        // Camera-relative position, raised by 4 from impactTick on.
        Vec3 rel = body.m_82546_(cam).m_82520_(0, t >= data.type.impactTick ? 4 : 0, 0);
        Matrix4f hull = stationMatrix(view, rel, t);
        // The dish turns on top of the hull at 0.01 rad per tick.
        Matrix4f dish = new Matrix4f(hull).rotateY(t * 0.01F);
        // the wings ride with the hull until WINGS_OFF, then drift off as their own piece
        Matrix4f wings;
        if (t < WINGS_OFF) {
            wings = new Matrix4f(hull);
        } else {
            // After WINGS_OFF the wings start again from the view matrix rather than the hull, so
            // they no longer share the hull's yaw and roll, and they gain their own spin as g
            // grows.
            float g = t - WINGS_OFF;
            Vec3 wrel = wingPos(body, t).m_82546_(cam);
            wings = new Matrix4f(view)
                    .translate((float) wrel.f_82479_, (float) wrel.f_82480_, (float) wrel.f_82481_)
                    .rotateY(g * 0.05F).rotateX(tumble(t) + g * 0.07F);
        }
        // 1 once impact is reached, otherwise easing in from tick 200 over 70 ticks, so the
        // station dims to 0.45 brightness.
        float dimming = t >= data.type.impactTick ? 1 : StrikeType.smooth((t - 200) / 70F);
        float dim = 1 - 0.55F * dimming;
        float heat = stationHeat(t);
        // The glow pushes red and green up. With dim at 0.45 and heat at 1, the color is (0.80,
        // 0.514, 0.387).
        RenderSystem.setShaderColor(dim + 0.35F * heat, dim * 0.92F + 0.1F * heat, dim * 0.86F, 1);
        SatelliteModel.render(hull, dish, wings, proj);
        // Resets the shader color so later draws are not tinted.
        RenderSystem.setShaderColor(1, 1, 1, 1);
    }

    // re-entry plasma: a glow, two beams trailing behind, a bow-shock ring and a star ahead along dir
    private void entry(Vec3 rel, double size, Vec3 dir, float t, float heat, double trailMul) {
        // Skipped for glow at or below 0.02, which covers everything stationHeat returns after
        // impact.
        if (heat <= 0.02F) return;
        // Keeps a minimum size of 0.8% of camera distance, so a piece 2000 away is drawn with s at
        // least 16 however small it is.
        double s = Math.max(size, rel.m_82553_() * 0.008);
        // Trail length scales with trailMul and grows from 0.4 to 1 times as heat rises.
        double vis = s * trailMul * (0.4 + 0.6 * heat);
        Vfx.glow(rel, s * 2.4, PLASMA, 0.35F * heat);
        Vfx.beam(rel, rel.m_82546_(dir.m_82490_(vis)), s * 1.4, s * 0.25, FIRE, 0.5F * heat, PLASMA, 0);
        Vfx.beam(rel, rel.m_82546_(dir.m_82490_(vis * 0.4)), s * 0.8, s * 0.12, HOT, 0.8F * heat, FIRE, 0);
        // b1 and b2 are unit vectors perpendicular to dir and to each other, and they span the
        // bow-shock ring's plane.
        Vec3 b1 = perp(dir), b2 = dir.m_82537_(b1).m_82541_();
        Vec3 mid = rel.m_82549_(dir.m_82490_(s * 0.7));
        Vfx.ring(mid, b1, b2, s * 1.0, s * 2.2, 24, HOT, 0.5F * heat, FIRE, 0);
        Vfx.star(rel.m_82549_(dir.m_82490_(s * 0.6)), s * (1.6 + 0.2 * Mth.m_14031_(t * 2.6F)), FIRE, heat);
    }

    private static Vec3 perp(Vec3 d) {
        // Cross product with straight up. When dir is nearly vertical (squared length under 1e-4),
        // the x axis is used instead of normalizing a near-zero vector.
        Vec3 p = d.m_82537_(new Vec3(0, 1, 0));
        return p.m_82556_() < 1e-4 ? new Vec3(1, 0, 0) : p.m_82541_();
    }

    // mode 0 = within SKY_SPLIT of the camera, 1 = beyond it, 2 = all
    private void drawFalling(Vec3 cam, float t, int mode) {
        int hit = data.type.impactTick;

        // Two passes: opaque-style alpha boxes for the debris first, then additive plasma. Each
        // pass is bracketed by its own begin and end.
        Vfx.beginAlpha(true, true);
        for (int i = 0; i < data.meteors.size(); i++) {
            StrikeData.Meteor m = data.meteors.get(i);
            Vec3 at = data.debrisPos(i, m, t);
            if (at != null && inMode(at, cam, mode)) {
                // Every piece spins about the same tilted axis, offset by its index so the pieces
                // turn out of phase.
                Quaternionf rot = new Quaternionf().fromAxisAngleRad(new Vector3f(0.4F, 1, 0.3F).normalize(), t * 0.12F + i);
                Vfx.box(at.m_82546_(cam), rot, m.radius() * 0.5, m.radius() * 0.3, m.radius() * 0.7,
                        HULL, 1, StrikeData.SUN);
            }
        }
        Vfx.end();

        Vfx.beginAdditive(true);
        for (int i = 0; i < data.meteors.size(); i++) {
            StrikeData.Meteor m = data.meteors.get(i);
            Vec3 at = data.debrisPos(i, m, t);
            if (at != null && inMode(at, cam, mode))
                entry(at.m_82546_(cam), m.radius() * 0.9, m.impact().m_82546_(at).m_82541_(), t, heat(at), 16);
        }
        if (t > DEORBIT && t < hit) {
            Vec3 body = data.stationPos(t);
            float heat = stationHeat(t);
            // The station plasma uses size 26 and full glow. The wings get size 14 at 80% glow,
            // and only after WINGS_OFF.
            if (inMode(body, cam, mode)) entry(body.m_82546_(cam), 26, entryDir, t, heat, 9);
            if (t > WINGS_OFF) {
                Vec3 w = wingPos(body, t);
                if (inMode(w, cam, mode)) entry(w.m_82546_(cam), 14, entryDir, t, heat * 0.8F, 7);
            }
        }
        Vfx.end();
    }

    private static boolean inMode(Vec3 at, Vec3 cam, int mode) {
        // A point exactly SKY_SPLIT away counts as near. Mode 0 accepts only near points, mode 1
        // only far points, and any other mode value besides 2 behaves like mode 1.
        boolean high = at.m_82554_(cam) > SKY_SPLIT;
        return mode == 2 || (mode == 0) == !high;
    }

    @Override
    public void renderSky(Vec3 cam, float t) {
        // View matrix saved before drawing and written back into Vfx.M after each draw, so the
        // next pass starts from the same matrix.
        Matrix4f view = new Matrix4f(Vfx.M);
        if (t > DEORBIT && !destroyed(t) && data.stationPos(t).m_82554_(cam) > SKY_SPLIT)
            drawStation(view, cam, t, RenderSystem.getProjectionMatrix());
        Vfx.M = view;
        drawFalling(cam, t, 1);
        Vfx.M = view;
    }

    //endregion

    //region space gate

    @Override
    public boolean usesSpace() { return age >= 40 && age < 262; }

    @Override
    public boolean hidesClouds(float t) {
        // Clouds stay hidden from tick 40 up to the impact tick.
        return t >= 40 && t < data.type.impactTick + 1;
    }

    @Override
    public float spaceFade(float byAltitude, float t) {
        // The altitude fade is capped by a fade-out that starts at WINGS_OFF + 14 = 228 and spans
        // 30 ticks. Taking the minimum means neither input can raise the result.
        return Math.min(byAltitude, 1 - StrikeType.smooth((t - (WINGS_OFF + 14)) / 30F));
    }

    //endregion

    //region space layer

    @Override
    public void renderSpace(Matrix4f view, Vec3 cam, float t) {
        // Unlike renderSky and renderWorld, this pass draws the station at any distance and all
        // debris (mode 2).
        Matrix4f proj = RenderSystem.getProjectionMatrix();
        drawStation(view, cam, t, proj);

        Vfx.M = view;
        Vfx.beginAlpha(true, true);
        for (Satellite s : sats) {
            // A satellite disappears on its hit tick, when its burst takes over.
            if (t >= s.hitTick()) continue;
            Quaternionf rot = new Quaternionf().fromAxisAngleRad(s.axis(), t * s.spin());
            drawSatellite(satPos(s, t).m_82546_(cam), rot);
        }
        for (Particle p : space) {
            if (!p.chunk) continue;
            float age = t - p.born;
            // pos only advances once per tick, so t - Mth.m_14143_(t), the same fraction
            // renderWorld calls pt, extrapolates the chunk along vel between ticks.
            Vec3 at = p.pos.m_82549_(p.vel.m_82490_(t - Mth.m_14143_(t))).m_82546_(cam);
            Quaternionf rot = new Quaternionf().fromAxisAngleRad(p.axis, age * 0.08F);
            Vfx.box(at, rot, p.size, p.size * 0.3, p.size * 0.7, p.color, 1, StrikeData.SUN);
        }
        Vfx.end();

        Vfx.beginAdditive(true);
        for (int i = 0; i < sats.size(); i++) {
            Satellite s = sats.get(i);
            // Runs from 0 to 1 over the 8 ticks ending at the target's hit tick. For a hit at 121,
            // t = 117 gives (117 - 113)/8 = 0.5.
            float flight = (t - (s.hitTick() - 8)) / 8F;
            if (flight < 0 || flight > 1) continue;
            // The head rides along from→to, and the tail trails 0.35 behind it, held at the origin
            // while flight is under 0.35.
            Vec3 from = projectileOrigin(i, t), to = satPos(s, s.hitTick());
            Vec3 head = from.m_165921_(to, flight).m_82546_(cam);
            Vec3 tail = from.m_165921_(to, Math.max(0, flight - 0.35F)).m_82546_(cam);
            Vfx.beam(head, tail, 1.4, 0.2, HOT, 1, FIRE, 0);
            Vfx.star(head, 4, HOT, 1);
        }
        // shards from the last satellite strike the station
        if (t > STATION_HIT - 8 && t < STATION_HIT) {
            // Runs from 0 at tick 160 to 1 at STATION_HIT. t = 164 gives 0.5.
            float f = (t - (STATION_HIT - 8)) / 8F;
            // The shards start where the last relay was when it was hit, as the chain order
            // requires.
            Vec3 from = satPos(sats.get(sats.size() - 1), sats.get(sats.size() - 1).hitTick());
            for (int i = 0; i < 4; i++) {
                // (i - 1.5) gives -1.5, -0.5, 0.5 and 1.5, spreading the four shard endpoints up
                // to 21 either side of the station's position at STATION_HIT, alternately 6 higher.
                Vec3 to = data.stationPos(STATION_HIT).m_82520_((i - 1.5) * 14, (i % 2) * 6, (i - 1.5) * -10);
                Vfx.beam(from.m_165921_(to, f).m_82546_(cam), from.m_165921_(to, Math.max(0, f - 0.3F)).m_82546_(cam),
                        1.2, 0.2, HOT, 1, FIRE, 0);
            }
        }

        // Each hit point flashes for 40 ticks. The star's alpha never drops below a linear fade
        // from 0.2. The fire sphere lasts 12 ticks, growing 1.3 per tick from 5.
        for (Satellite s : sats) {
            float age = t - s.hitTick();
            if (age < 0 || age > 40) continue;
            Vec3 at = satPos(s, s.hitTick()).m_82546_(cam);
            Vfx.star(at, 40 * pulse(t, s.hitTick(), 6) + 4, HOT, Math.max(pulse(t, s.hitTick(), 8), 0.2F * (1 - age / 40F)));
            if (age < 12) Vfx.sphere(at, 5 + age * 1.3, FIRE, 0.7F * (1 - age / 12F), -1.5F, 10, 16);
        }
        // Station flash over the 30 ticks after STATION_HIT, fixed at where the station was at
        // STATION_HIT.
        if (t >= STATION_HIT && t < STATION_HIT + 30) {
            Vec3 at = data.stationPos(STATION_HIT).m_82546_(cam);
            Vfx.star(at, 90 * pulse(t, STATION_HIT, 6), HOT, pulse(t, STATION_HIT, 8));
        }

        for (Particle p : space) {
            if (p.chunk) continue;
            // Fades linearly from 1 at birth to 0 at the end of life. Glows whose k has reached 0
            // are skipped before onTick removes them.
            float k = 1 - (t - p.born) / p.life;
            if (k <= 0) continue;
            Vfx.glow(p.pos.m_82549_(p.vel.m_82490_(t - Mth.m_14143_(t))).m_82546_(cam), p.size, p.color, 0.8F * k);
        }
        Vfx.M = view;
        Vfx.end();

        drawFalling(cam, t, 2);
        Vfx.M = view;
    }

    //endregion

    //region impact

    @Override
    public void renderWorld(Vec3 cam, float t) {
        // Fraction of the current tick, used by the lock-on renderer.
        float pt = t - Mth.m_14143_(t);
        int hit = data.type.impactTick, skidEnd = hit + SKID;
        Matrix4f view = new Matrix4f(Vfx.M);

        Vfx.beginAdditive(true);
        renderLock(cam, t, pt);
        renderGlyph(cam, t, 60, hit, 22 * data.power);
        Vfx.end();

        // Station drawn here only within SKY_SPLIT, the complement of the check in renderSky.
        if (t > DEORBIT && !destroyed(t) && data.stationPos(t).m_82554_(cam) <= SKY_SPLIT)
            drawStation(view, cam, t, RenderSystem.getProjectionMatrix());
        Vfx.M = view;
        drawFalling(cam, t, 0);
        Vfx.M = view;

        Vfx.beginAdditive(true);

        // Each debris hit shows for 30 ticks. The fireball grows over the first 4 ticks, while its
        // fade and the shock ring both run over 20.
        for (StrikeData.Meteor m : data.meteors) {
            float age = t - m.impactTick();
            if (age < 0 || age > 30) continue;
            Vec3 at = m.impact().m_82546_(cam);
            float r = m.radius();
            float life = Mth.m_14036_(age / 20F, 0, 1);
            Vfx.sphere(at.m_82520_(0, r * 0.3, 0), r * 1.6 * easeOut(Math.min(1, age / 4)), FIRE, 0.85F * (1 - life), -1.5F, 10, 16);
            Vfx.shockRing(at.m_82520_(0, 0.5, 0), r * 3 * easeOut(life), r * 0.5, HOT, 0.8F * (1 - life));
        }

        // Ground glow and flashes cover impact through skidEnd + 2, the same span in which
        // drawStation still draws the wreck.
        if (t >= hit && t <= skidEnd + 2) {
            Vec3 sp = data.stationPos(t).m_82546_(cam);
            Vfx.glow(sp.m_82520_(0, 4, 0), 30, FIRE, 0.5F);
            Vfx.star(sp.m_82549_(heading.m_82490_(-10)).m_82520_(0, 3, 0), 12 + 3 * Mth.m_14031_(t * 2), HOT, 0.8F);
            Vfx.star(data.touchdown().m_82546_(cam).m_82520_(0, 3, 0), 36 * pulse(t, hit, 6), 0xFFFFFF, pulse(t, hit, 7));
        }

        Vec3 scar = data.touchdown().m_82546_(cam);
        if (t > hit) {
            // Before skidEnd the value is clamped to 1. It then fades over 200 ticks but is
            // floored at 0.2, so the skid scar stays faintly visible.
            float g = Mth.m_14036_(1 - (t - skidEnd) / 200F, 0.2F, 1);
            // The scar runs from touchdown to the station, stopping at the skid's end point.
            Vec3 now = data.stationPos(Math.min(t, skidEnd)).m_82546_(cam);
            Vfx.beam(scar.m_82520_(0, 0.4, 0), now.m_82520_(0, 0.4, 0), 6, 6, PLASMA, 0.35F * g, PLASMA, 0.35F * g);
        }

        // blast where the skid ends
        if (t >= skidEnd && t < skidEnd + 60) {
            // White flash for 18 ticks, fire sphere for 34, shock ring for 28, all centred where
            // the skid ended.
            Vec3 at = data.stationPos(skidEnd).m_82546_(cam);
            float k = t - skidEnd;
            float a = Mth.m_14036_(k / 18F, 0, 1);
            Vfx.sphere(at, radius * 2.4 * easeOut(a), 0xFFEAD8, 0.8F * (1 - a), 2.4F, 16, 28);
            float b = Mth.m_14036_(k / 34F, 0, 1);
            Vfx.sphere(at.m_82520_(0, radius * 0.2, 0), radius * 0.9 * easeOut(Math.min(1, k / 6)), FIRE, 0.9F * (1 - b), -1.6F, 16, 26);
            Vfx.shockRing(at.m_82520_(0, 0.6, 0), radius * 3.0F * easeOut(Mth.m_14036_(k / 28F, 0, 1)), radius * 0.5, HOT, 0.85F * (1 - Mth.m_14036_(k / 28F, 0, 1)));
            Vfx.star(at.m_82520_(0, 5, 0), radius * 5F * pulse(t, skidEnd, 6), 0xFFFFFF, pulse(t, skidEnd, 7));
        }

        if (t > skidEnd) {
            // The glow fades linearly from skidEnd to data.type.lifetime.
            float g = Mth.m_14036_(1 - (t - skidEnd) / (data.type.lifetime - skidEnd), 0, 1);
            Vfx.glow(data.stationPos(skidEnd).m_82546_(cam).m_82520_(0, -radius * 0.2, 0), radius * 1.1, PLASMA, 0.35F * g);
        }

        Vfx.end();

        Vfx.M = view;
    }

    //endregion

    //region post

    @Override
    public void post(PostFx.Params fx, float t, Vec3 cam) {
        // Every flash and exposure below is scaled by near, so distant viewers see weaker effects.
        int hit = data.type.impactTick, skidEnd = hit + SKID;
        boolean reel = cinematic();
        double gap = cam.m_82554_(target);
        // 1 in cinematic mode. Otherwise it is 1 within 60 of target and 0 beyond 560, so a camera
        // 310 away gets 0.5.
        float near = reel ? 1 : Mth.m_14036_((float) (1 - (gap - 60) / 500), 0, 1);
        // The condition does not depend on s, so either all relay flashes are added or none are.
        for (Satellite s : sats) {
            if (reel && Director.spaceFade() > 0.2F)
                fx.addFlash(0.35F * pulse(t, s.hitTick(), 3), 0xFFF0D8);
        }
        if (reel) fx.addExposure(1.2F * pulse(t, STATION_HIT, 6));
        if (t > DEORBIT && t < hit) {
            Vec3 sp = data.stationPos(t);
            float heat = stationHeat(t);
            // The flare strength uses at least half of near, so the re-entry flare stays visible
            // from far away.
            screenFlare(fx, sp, 0.85F * heat * Math.max(near, 0.5F), 1, 0.6F, 0.3F);
            screenHeat(fx, sp, 40, 0.8F * heat);
            if (reel && t < WINGS_OFF + 48) {
                fx.tint(0xFFC8A0, 0.3F * heat);
                fx.aberration = Math.max(fx.aberration, 0.5F * heat);
                fx.vignette = Math.max(fx.vignette, 0.5F * heat);
            }
        }
        for (StrikeData.Meteor m : data.meteors) {
            double d = cam.m_82554_(m.impact());
            // Fixed at 0.6 in cinematic mode. Otherwise it fades to 0 at 120 from each impact
            // point.
            float k = reel ? 0.6F : Mth.m_14036_((float) (1 - d / 120), 0, 1);
            fx.addFlash(0.4F * pulse(t, m.impactTick(), 3) * k, 0xFFE0C0);
        }
        fx.addFlash(0.8F * pulse(t, hit, 5) * near, 0xFFF0DA);
        fx.addExposure(2 * pulse(t, hit, 8) * near);
        fx.addFlash(1 * pulse(t, skidEnd, 6) * near, 0xFFF4E8);
        fx.addExposure(3 * pulse(t, skidEnd, 10) * near);
        fx.aberration = Math.max(fx.aberration, 1.4F * Math.max(pulse(t, hit, 12), pulse(t, skidEnd, 16)) * near);
        // k reaches 1 at 30 ticks, so the last 10 ticks of this window add a shock of zero
        // strength.
        if (t >= skidEnd && t < skidEnd + 40) {
            float k = Mth.m_14036_((t - skidEnd) / 30, 0, 1);
            screenShock(fx, data.stationPos(skidEnd).m_82520_(0, 1, 0), radius * 3 * easeOut(k),
                    (1 - k) * 1.2F * near);
        }
        if (t > hit) {
            // Warm tint fades over 220 ticks after impact, scaled by near.
            float g = Mth.m_14036_(1 - (t - hit) / 220F, 0, 1) * near;
            fx.tint(0xFFD0B0, 0.2F * g);
        }
    }

    @Override
    public float sky(float t, float[] rgb) {
        int hit = data.type.impactTick;
        // Before DEORBIT, 0 is returned and rgb is left unchanged.
        if (t < DEORBIT) return 0;
        rgb[0] = 0.40F; rgb[1] = 0.22F; rgb[2] = 0.14F;
        float in = StrikeType.smooth((t - DEORBIT) / 60F);
        float out = 1 - StrikeType.smooth((t - (hit + 60)) / 180F);
        // Fades in over 60 ticks from DEORBIT and out over 180 ticks from hit + 60. Taking the
        // minimum keeps the strength at or below 0.55.
        return 0.55F * Math.min(in, out);
    }

    @Override
    public List<Shot> shots() {
        List<Shot> s = new ArrayList<>();
        // The shots are added back to back: each one starts where the previous one ends, from 0 to
        // end. end leaves Director.RETURN_TICKS before cutsceneEnd.
        int hit = data.type.impactTick, skidEnd = hit + SKID, end = data.type.cutsceneEnd - Director.RETURN_TICKS;

        s.add(lockOnShot(0, 40));

        // orbit around the station while the shield is retasked
        float ang0 = (float) Math.atan2(side.f_82481_, side.f_82479_);
        // Circles the station at radius 260 through 0.9 rad, dropping from 70 to 50 above it.
        s.add(new Shot(40, 108, (t, k) -> {
            float a = ang0 + ease(k) * 0.9F;
            Vec3 body = data.stationPos(t);
            Vec3 pos = body.m_82520_(Math.cos(a) * 260, 70 - 20 * k, Math.sin(a) * 260);
            return CamState.lookAt(pos, body, Mth.m_14179_(k, -4, 3), 55);
        }).fadeIn(10).handheld(0.2F));

        // wide view following the chain through the relay cluster
        s.add(new Shot(108, 166, (t, k) -> {
            // Wide camera 760 to the side, 240 up and 120 back, drifting along heading at the
            // satellites' 1.2 per tick.
            Vec3 pos = orbit.m_82549_(side.m_82490_(760)).m_82520_(0, 240, 0).m_82546_(heading.m_82490_(120)).m_82549_(heading.m_82490_((t - DEORBIT) * 1.2));
            // Picks the relay whose hit is current, kept between 0 and sats.size() - 1. For
            // example, t = 130 gives (130 - 112)/9 = 2.
            int idx = Mth.m_14045_((int) ((t - StrikeType.KESSLER_FIRST_HIT) / StrikeType.KESSLER_HIT_INTERVAL), 0, sats.size() - 1);
            // Aims halfway between that relay and a point drifting with the cluster.
            Vec3 look = orbit.m_82549_(heading.m_82490_((t - DEORBIT) * 1.2 - 40))
                    .m_165921_(satPos(sats.get(idx), t), 0.5);
            return CamState.lookAt(pos, look, 0, 50);
        }).blend(10).handheld(0.35F));

        s.add(new Shot(166, 200, (t, k) -> {
            Vec3 body = data.stationPos(t);
            Vec3 pos = body.m_82549_(side.m_82490_(130)).m_82520_(0, 30, 0).m_82546_(heading.m_82490_(40));
            return CamState.lookAt(pos, body, Mth.m_14031_(k * 4) * 4, 58);
        }).handheld(0.6F));

        // chase the station through re-entry, looking ahead along its path
        s.add(new Shot(200, 262, (t, k) -> {
            // Chases 170 behind along entryDir and looks 260 ahead of the body, so the path ahead
            // stays in frame.
            Vec3 body = data.stationPos(t);
            Vec3 pos = body.m_82546_(entryDir.m_82490_(170)).m_82520_(0, 35, 0).m_82549_(side.m_82490_(55));
            return CamState.lookAt(pos, body.m_82549_(entryDir.m_82490_(260)), Mth.m_14031_(t * 0.6F) * 3,
                    Mth.m_14179_(k, 72, 86));
        }).blend(8).handheld(0.8F));

        // Ground camera 72 out from target toward the caster and raised by aboveGround.
        Vec3 ground = target.m_82549_(away.m_82490_(72)).m_82520_(0, 3, 0);
        Vec3 camGround = aboveGround(ground, 2);

        s.add(new Shot(262, hit - 8, (t, k) -> {
            // The look point slides from 20% to 45% of the way from just above target toward the
            // falling station.
            Vec3 look = target.m_82520_(0, 25, 0).m_165921_(data.stationPos(t), 0.2 + 0.25 * k);
            return CamState.lookAt(camGround, look, 0, 74);
        }).fadeIn(4).handheld(0.4F));

        // Placed 58 past touchdown along heading and 14 to the side, so the station arrives toward
        // the camera.
        Vec3 downrange = data.touchdown().m_82549_(heading.m_82490_(58)).m_82549_(side.m_82490_(14)).m_82520_(0, 2, 0);
        Vec3 camDown = aboveGround(downrange, 1.5);
        s.add(new Shot(hit - 8, hit + 2, (t, k) -> CamState.lookAt(camDown, data.stationPos(t), 0, Mth.m_14179_(k, 50, 86))).handheld(0.8F));

        // beside the skid path, following the station
        s.add(new Shot(hit + 2, skidEnd + 8, (t, k) -> {
            // Time is held at skidEnd, so after the skid this camera stops with the wreck.
            Vec3 body = data.stationPos(Math.min(t, skidEnd));
            Vec3 pos = aboveGround(body.m_82549_(side.m_82490_(42)).m_82546_(heading.m_82490_(10)).m_82520_(0, 5, 0), 3);
            return CamState.lookAt(pos, body.m_82520_(0, 3, 0), 0, 70);
        }).handheld(0.7F));

        // 55% of the way from touchdown to the skid's end.
        Vec3 mid = data.touchdown().m_165921_(data.stationPos(skidEnd), 0.55);

        s.add(new Shot(skidEnd + 8, skidEnd + 62, (t, k) -> {
            float a = ease(k);
            Vec3 pos = aboveGround(mid.m_82549_(side.m_82490_(45 + 15 * a)).m_82520_(0, 6 + 40 * a, 0), 3);
            return CamState.lookAt(pos, mid.m_82520_(0, 3 + 10 * a, 0), 0, Mth.m_14179_(a, 70, 62));
        }).blend(8).handheld(0.4F));

        s.add(new Shot(skidEnd + 62, end, (t, k) -> {
            // Final orbit around target starts 2.4 rad past the earlier orbit angle and sweeps 0.8
            // rad.
            float a = ang0 + 2.4F + ease(k) * 0.8F;
            Vec3 pos = aboveGround(target.m_82520_(Math.cos(a) * 110, 80, Math.sin(a) * 110), 10);
            return CamState.lookAt(pos, mid, 0, 64);
        }).blend(14));

        return s;
    }

    //endregion

    @Override
    public List<Caption> captions() {
        // Late captions are placed relative to the impact tick, so they follow
        // data.type.impactTick.
        int hit = data.type.impactTick;
        return List.of(
                new Caption(6, 38, "UPLINK", "Override accepted. Station KESTREL-9 is yours."),
                new Caption(48, 104, "ORBITAL TRAFFIC", "Retasking its debris shield. Cascade target: the relay cluster."),
                new Caption(112, 162, "ORBITAL TRAFFIC", "Contact. Contact. It's chaining through the whole band!"),
                new Caption(170, 198, "KESTREL-9", "Hull breach! Losing attitude... we're going down!"),
                new Caption(206, 256, "ORBITAL TRAFFIC", "KESTREL is in the atmosphere. Hull past three thousand degrees."),
                new Caption(264, hit - 10, "GROUND CONTROL", "Debris over the target. Everything up there is coming down."),
                new Caption(hit + 40, hit + 86, "GROUND CONTROL", "KESTREL is down. Wreckage across half a kilometre."),
                new Caption(hit + 96, hit + 136, "ORBITAL TRAFFIC", "Cascade confirmed. Low orbit is closed for a century."));
    }

    @Override protected List<String> report() {
        return List.of(String.format("SKID     %dm", 70),
                String.format("DEBRIS   %d IMPACTS", data.meteors.size()), "ORBIT    DENIED 100 YRS");
    }

    @Override
    public void hud(GuiGraphics g, Font f, float t, int width, int height) {
        int hit = data.type.impactTick;
        // Three text rows, 11 pixels apart, starting at hudTop.
        int x = (int) (width * 0.06F), y = hudTop(height);
        int col = 0xFF000000 | data.type.color;

        if (t > 50 && t < STATION_HIT) {
            int alive = 0;
            // Counts relays whose hit tick is still ahead of t.
            for (Satellite s : sats) if (t < s.hitTick()) alive++;
            g.m_280056_(f, "KESTREL-9  //  ALT 1,600m  //  7.6 km/s", x, y, 0xFFBBBBBB, false);
            g.m_280056_(f, String.format("RELAY CLUSTER  %d/%d INTACT", alive, sats.size()),
                    x, y + 11, col, false);
            if (t > StrikeType.KESSLER_FIRST_HIT) g.m_280056_(f, String.format("FRAGMENTS  %,d TRACKED", space.size() * 37),
                    x, y + 22, 0xFFFF7060, false);
        }
        // DEORBIT + 82 is tick 262. The hull reading is 300 + 3200 × heat, so it reaches 3500 at
        // full glow.
        if (t >= STATION_HIT && t < DEORBIT + 82) {
            Vec3 body = data.stationPos(t);
            float heat = stationHeat(t);
            g.m_280056_(f, "KESTREL-9  //  UNCONTROLLED DESCENT", x, y, 0xFFBBBBBB, false);
            g.m_280056_(f, String.format("ALT %,6.0fm   HULL %,dK", body.f_82480_ - target.f_82480_, (int) (300 + 3200 * heat)),
                    x, y + 11, col, false);
            // Integrity eases from 100 down to 30 over the 90 ticks after STATION_HIT.
            g.m_280056_(f, String.format("INTEGRITY %d%%", (int) (100 - 70 * StrikeType.smooth((t - STATION_HIT) / 90F))),
                    x, y + 22, 0xFFFF6060, false);
        }
        if (t >= DEORBIT + 82 && t < hit) {
            int landed = 0;
            // Counts debris pieces whose impact tick has passed.
            for (StrikeData.Meteor m : data.meteors) if (t >= m.impactTick()) landed++;
            g.m_280056_(f, String.format("DEBRIS IMPACTS  %d/%d", landed, data.meteors.size()), x, y, 0xFFBBBBBB, false);
            // Divides by 20 ticks per second, so 30 ticks before impact reads T-1.5s.
            g.m_280056_(f, String.format("KESTREL IMPACT T-%.1fs", (hit - t) / 20), x, y + 11, 0xFFFF6060, false);
        }
    }
}
