/*
 * Holds everything one strike needs; encode and decode carry it to clients. Every animated
 * position is derived from these fields alone. Each path method maps a tick t to a world position
 * using seeded randomness (the seed XOR a per-effect constant) and easing curves, so server and
 * clients compute the same motion without further syncing. moonPos feeds corePos and fragmentPos,
 * stationHeading feeds stationEntry, touchdown and stationPos, and meteorDir feeds meteorPos.
 */
package com.syleren.strike;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.phys.Vec3;

/** Shared, immutable description of one strike. Serialized to clients; the server drives the authoritative timeline. */
public final class StrikeData {
    public record Meteor(Vec3 impact, float radius, int impactTick, int fallTicks) {
        /**
         * Tick at which the meteor starts moving. Example: impact at tick 200 with 70 fall ticks
         * starts at tick 130.
         */
        public int fallStart() {
            return impactTick - fallTicks;
        }
    }

    /** Unit vector pointing toward the sun. */
    public static final Vec3 SUN = new Vec3(-0.62, 0.30, 0.72).m_82541_();

    public final int id;
    public final StrikeType type;
    public final Vec3 target; // ground point
    public final float power;
    public final long seed;
    public final int casterId;
    public final List<Meteor> meteors;
    public final float heading; // radians, direction from caster toward target
    /**
     * Altitude in blocks; with the 24 degree entry angle it sets the length of the station's
     * descent path.
     */
    public static final double STATION_ALT = 1600.0;

    public StrikeData(int id, StrikeType type, Vec3 target, float power, long seed, int casterId, List<Meteor> meteors, float heading) {
        this.id = id;
        this.type = type;
        this.target = target;
        this.power = power;
        this.seed = seed;
        this.casterId = casterId;
        this.meteors = meteors;
        this.heading = heading;
    }

    public float radius() {
        // Effect radius is baseRadius scaled by power, capped at 96 blocks. Example: a base of 40
        // at power 3 gives 120, which is capped to 96.
        return Math.min(96f, type.baseRadius * power);
    }

    public Vec3 forward() {
        return new Vec3(Math.cos(heading), 0, Math.sin(heading));
    }

    // ---- Starfall meteors ----------------------------------------------------------------

    /** Fall direction (pointing down into the ground) shared by all meteors. */
    public Vec3 meteorDir() {
        // Rebuilt from the seed on every call, so all meteors of one strike share one direction
        // without storing it.
        Random r = new Random(seed ^ 0x5DEECE66DL);
        double az = r.nextDouble() * Math.PI * 2;
        // Elevation is 52 to 66 degrees; negating the sine makes the vector point downward.
        double elev = Math.toRadians(52 + r.nextDouble() * 14); // below horizontal
        double h = Math.cos(elev);
        return new Vec3(Math.cos(az) * h, -Math.sin(elev), Math.sin(az) * h).m_82541_();
    }

    /** Deterministic position of a meteor head at tick {@code t}, or {@code null} outside its flight window. */
    public Vec3 meteorPos(Meteor m, float t) {
        float start = m.fallStart();
        if (t < start || t > m.impactTick()) return null;
        // u runs from 0 to 1 across the flight. travelled goes from 0 to 1 (0.45 + 0.55), and its
        // slope rises with u. Example: at u = 0.5, travelled is 0.3625.
        float u = (t - start) / m.fallTicks();
        double travelled = 0.45 * u + 0.55 * u * u; // accelerate toward the ground
        double remaining = StrikeType.STARFALL_TRAVEL * (1.0 - travelled);
        // The head sits back along the fall direction from the impact point by the remaining
        // distance, so it reaches impact exactly at u = 1.
        return m.impact().m_82546_(meteorDir().m_82490_(remaining));
    }

    // ---- Horizon event -------------------------------------------------------------------

    /** Center of the singularity, raised above the target. */
    public Vec3 horizonCenter() {
        return target.m_82520_(0, StrikeType.horizonHeight(power), 0);
    }

    // ---- Moonfall ------------------------------------------------------------------------

    /** Direction from the target toward the moon. */
    public Vec3 moonDir() {
        double el = Math.toRadians(34);
        return new Vec3(Math.cos(heading) * Math.cos(el), Math.sin(el), Math.sin(heading) * Math.cos(el));
    }

    public double moonDistance(float t) {
        // Before MOON_PULL_START the distance stays at MOON_FAR. Over the next 172 ticks it
        // shrinks by up to a factor of 15; at u = 0.5 it is about 0.43 of MOON_FAR.
        if (t <= StrikeType.MOON_PULL_START) return StrikeType.MOON_FAR;
        float u = Math.min(1f, (t - StrikeType.MOON_PULL_START) / 172f);
        return StrikeType.MOON_FAR * Math.pow(1.0 / 15.0, Math.pow(u, 1.7)); // near-exponential approach from 30000 → 2000
    }

    public Vec3 moonPos(float t) {
        return target.m_82549_(moonDir().m_82490_(moonDistance(t)));
    }

    /** Moon core position, falling from the moon toward the target after tick 236. */
    public Vec3 corePos(float t) {
        // The core starts from the moon's position at MOON_BREAKUP, not from the moon's position
        // at t.
        Vec3 start = moonPos(StrikeType.MOON_BREAKUP);
        float u = Math.max(0f, Math.min(1f, (t - StrikeType.MOON_BREAKUP) / (type.impactTick - StrikeType.MOON_BREAKUP)));
        // u is clamped to 0..1, so k reaches 1 and the core lands on the target exactly at
        // impactTick.
        double k = 0.22 * u + 0.78 * u * u;
        return start.m_165921_(target, k);
    }

    /** Position of fragment {@code index}, flying from a seeded offset around the moon to its impact, or {@code null} outside its flight window. */
    public Vec3 fragmentPos(int index, Meteor m, float t) {
        if (t < m.fallStart() || t > m.impactTick()) return null;
        // Multiplying index by 2654435769 gives each fragment its own stream, so the same index
        // always yields the same start offset.
        Random r = new Random(seed ^ (index * 2654435769L));
        // A Gaussian direction is flattened vertically by 0.6, normalised, then scaled, so each
        // fragment starts 560 blocks from the moon's breakup position.
        Vec3 off = new Vec3(r.nextGaussian(), r.nextGaussian() * 0.6, r.nextGaussian()).m_82541_().m_82490_(560);
        Vec3 start = moonPos(StrikeType.MOON_BREAKUP).m_82549_(off);
        float u = (t - m.fallStart()) / m.fallTicks();
        return start.m_165921_(m.impact(), 0.15 * u + 0.85 * u * u);
    }

    // ---- Whip ----------------------------------------------------------------------------

    /** Ground point of the whip at tick {@code t}, deterministic from the seed. */
    public Vec3 whipGround(float t) {
        Random r = new Random(seed ^ 0xC0201AL);
        // The whip swings 0.9 to 1.5 radians to a seeded side of the heading.
        double ang = heading + (r.nextBoolean() ? 1 : -1) * (0.9 + r.nextDouble() * 0.6);
        Vec3 dir = new Vec3(Math.cos(ang), 0, Math.sin(ang));
        Vec3 side = new Vec3(-dir.f_82481_, 0, dir.f_82479_);
        // u goes from 0 to 1 between impactTick and CORONA_RECONNECT and is clamped outside that
        // range. The smoothstep s eases both ends, and the sideways sine adds a wave of up to 18
        // percent of the length. Example: at power 1 the length is 70, so the wave reaches 12.6
        // blocks.
        float u = Math.max(0f, Math.min(1f, (t - type.impactTick) / (StrikeType.CORONA_RECONNECT - type.impactTick)));
        double s = u * u * (3 - 2 * u);
        double len = whipLength();
        return target.m_82549_(dir.m_82490_(len * s)).m_82549_(side.m_82490_(Math.sin(s * Math.PI * 1.5) * len * 0.18));
    }

    public double whipLength() {
        return 45f + 25f * power;
    }

    // ---- Orbital station -----------------------------------------------------------------

    /** Horizontal descent axis, turned 70° to a seeded side of the heading. */
    public Vec3 stationHeading() {
        Random r = new Random(seed ^ 0x7E5713L);
        double ang = heading + (r.nextBoolean() ? 1 : -1) * Math.toRadians(70);
        return new Vec3(Math.cos(ang), 0, Math.sin(ang));
    }

    /** Descent direction: the station heading tilted 24° below horizontal. */
    public Vec3 stationEntry() {
        double a = Math.toRadians(24);
        // stationHeading is a horizontal unit vector, so scaling it by cos before subtracting sin
        // keeps the result at unit length.
        return stationHeading().m_82490_(Math.cos(a)).m_82520_(0, -Math.sin(a), 0);
    }

    // ---- Leviathan eruption ---------------------------------------------------------------

    /** Direction from the target toward a distant star. */
    public Vec3 starDir() {
        double el = Math.toRadians(36);
        return new Vec3(Math.cos(heading) * Math.cos(el), Math.sin(el), Math.sin(heading) * Math.cos(el));
    }

    public Vec3 starPos() {
        return target.m_82549_(starDir().m_82490_(30000));
    }

    /** Far point where the worm bursts out and flies off. */
    public Vec3 leviathanExit() {
        // The exit lies along the heading, 60 + 14·power blocks from the target: 74 at power 1.
        return target.m_82520_(Math.cos(heading) * (60 + 14 * power), 0, Math.sin(heading) * (60 + 14 * power));
    }

    /** Path-based worm head position: coil→dive→impact→surface→flyaway. */
    public Vec3 leviathanHead(float t) {
        Vec3 h = new Vec3(Math.cos(heading), 0, Math.sin(heading));
        Vec3 s = new Vec3(-h.f_82481_, 0, h.f_82479_);
        Vec3 up = new Vec3(0, 1, 0);
        // The coil centre sits 1100 blocks out along the heading and 1500 up. Before dive, the
        // head circles it at radius 340 while bobbing 90 blocks vertically.
        Vec3 coil = target.m_82549_(h.m_82490_(1100)).m_82520_(0, 1500, 0);
        final int dive = StrikeType.LEV_DIVE, plunge = StrikeType.LEV_PLUNGE, emerge = StrikeType.LEV_EMERGE;
        final int impact = type.impactTick;
        Vec3 drop = target.m_82520_(0, 620, 0).m_82546_(h.m_82490_(40));
        if (t < dive) {
            double a = t * 0.05;
            return coil.m_82549_(s.m_82490_(Math.cos(a) * 340)).m_82549_(h.m_82490_(Math.sin(a) * 340)).m_82549_(up.m_82490_(Math.sin(a * 2) * 90));
        }
        if (t < plunge) { // cubic dive from the coil down to the drop point
            double u = (t - dive) / (double) (plunge - dive);
            // Recursive calls just before dive give the start point and its direction. The cubic
            // Bézier therefore begins where the coil ends and leaves along the coil's motion, with
            // the first control point 700 blocks ahead.
            Vec3 p0 = leviathanHead(dive - 0.001f), c1 = p0.m_82549_(leviathanHead(dive - 0.001f).m_82546_(leviathanHead(dive - 1f)).m_82541_().m_82490_(700)),
                c2 = drop.m_82520_(0, 900, 0);
            double v = 1 - u;
            return p0.m_82490_(v * v * v).m_82549_(c1.m_82490_(3 * v * v * u)).m_82549_(c2.m_82490_(3 * v * u * u)).m_82549_(drop.m_82490_(u * u * u));
        }
        if (t < impact) { // final plunge to the ground center
            double u = (t - plunge) / (double) (impact - plunge);
            // The plunge ends 2 blocks below the target.
            return drop.m_165921_(target.m_82520_(0, -2, 0), 0.35 * u + 0.65 * u * u);
        }
        Vec3 exit = leviathanExit();
        if (t < emerge) { // burrows under the ground toward the exit
            double u = (t - impact) / (double) (emerge - impact);
            Vec3 p = target.m_165921_(exit, u);
            // Underground, the head sinks to 15 blocks deeper at the midpoint, where sin(u·π)
            // peaks, and returns to 2 below the target at emerge.
            return new Vec3(p.f_82479_, target.f_82480_ - 2 - 15.0 * Math.sin(u * Math.PI), p.f_82481_);
        }
        // After emerge, u is not clamped, so the head keeps climbing about 520 blocks every 110
        // ticks.
        double u = (t - emerge) / 110.0;
        return exit.m_82549_(h.m_82490_(u * 380)).m_82549_(s.m_82490_(Math.sin(u * 2.4) * 90)).m_82520_(0, -2 + u * 520 + Math.sin(u * 3) * 40, 0);
    }

    // ---- Orbital station landing ------------------------------------------------------------

    /** Ground point where the station touches down. */
    public Vec3 touchdown() {
        return target.m_82546_(stationHeading().m_82490_(26));
    }

    private double entryLength() {
        // The slant length that drops STATION_ALT along a 24 degree path: 1600 / sin 24° ≈ 3934
        // blocks.
        return StrikeData.STATION_ALT / Math.sin(Math.toRadians(24));
    }

    public Vec3 stationPos(float t) {
        Vec3 e = stationEntry();
        // orbit lies entryLength back along the entry from touchdown, so k = 1 lands exactly on
        // touchdown.
        Vec3 orbit = touchdown().m_82546_(e.m_82490_(entryLength()));
        final int deorbit = StrikeType.KESSLER_DEORBIT;
        final int impact = type.impactTick;
        // Before deorbit, t - deorbit is negative, so the station drifts toward orbit at 1.2
        // blocks per tick and arrives there at the deorbit tick.
        if (t <= deorbit) return orbit.m_82549_(stationHeading().m_82490_((t - deorbit) * 1.2));
        if (t <= impact) {
            float u = (t - deorbit) / (impact - deorbit);
            double k = 0.30 * u + 0.70 * u * u; // slow starts, accelerates toward touchdown
            return orbit.m_82549_(e.m_82490_(entryLength() * k));
        }
        float s = Math.min(1f, (t - impact) / StrikeType.KESSLER_SKID); // skid after touchdown
        // The skid eases out to 44 blocks; 1 - (1-s)² is already 0.75 halfway through
        // KESSLER_SKID.
        double d = 44f * (1f - (1f - s) * (1f - s));
        return touchdown().m_82549_(stationHeading().m_82490_(d));
    }

    public Vec3 debrisPos(int index, Meteor m, float t) {
        if (t < m.fallStart() || t > m.impactTick()) return null;
        Random r = new Random(seed ^ (index * 5369127L));
        Vec3 e = stationEntry().m_82520_(r.nextGaussian() * 0.18, r.nextGaussian() * 0.08, r.nextGaussian() * 0.18).m_82541_();
        // Jittered directions are pushed to at least 0.2 downward before normalising, so debris
        // never travels flat or upward.
        if (e.f_82480_ > -0.2) e = new Vec3(e.f_82479_, -0.2, e.f_82481_).m_82541_();
        float u = (t - m.fallStart()) / m.fallTicks();
        // Debris starts 1800 blocks back along its direction and reaches the impact point at u =
        // 1.
        double remaining = 1800.0 * (1.0 - (0.40 * u + 0.60 * u * u));
        return m.impact().m_82546_(e.m_82490_(remaining));
    }

    // ---- Serialization -------------------------------------------------------------------

    public void encode(FriendlyByteBuf buf) {
        buf.m_130130_(id);
        // The type is written as its ordinal byte, so StrikeType's order must be the same on both
        // sides, and the write order here must match decode.
        buf.writeByte(type.ordinal());
        buf.writeDouble(target.f_82479_);
        buf.writeDouble(target.f_82480_);
        buf.writeDouble(target.f_82481_);
        buf.writeFloat(power);
        buf.writeLong(seed);
        buf.m_130130_(casterId);
        buf.writeFloat(heading);
        // The meteor count comes first so decode knows how many entries to read.
        buf.m_130130_(meteors.size());
        for (Meteor m : meteors) {
            buf.writeDouble(m.impact().f_82479_);
            buf.writeDouble(m.impact().f_82480_);
            buf.writeDouble(m.impact().f_82481_);
            buf.writeFloat(m.radius());
            buf.m_130130_(m.impactTick());
            buf.m_130130_(m.fallTicks());
        }
    }

    public static StrikeData decode(FriendlyByteBuf buf) {
        int id = buf.m_130242_();
        // Reads fields in exactly encode's order; byIndex maps the ordinal byte back to a type.
        StrikeType type = StrikeType.byIndex(buf.readByte());
        Vec3 target = new Vec3(buf.readDouble(), buf.readDouble(), buf.readDouble());
        float power = buf.readFloat();
        long seed = buf.readLong();
        int caster = buf.m_130242_();
        float heading = buf.readFloat();
        int n = buf.m_130242_();
        List<Meteor> meteors = new ArrayList<>(n);
        for (int i = 0; i < n; i++) {
            Vec3 p = new Vec3(buf.readDouble(), buf.readDouble(), buf.readDouble());
            float r = buf.readFloat();
            int t = buf.m_130242_(), f = buf.m_130242_();
            meteors.add(new Meteor(p, r, t, f));
        }
        return new StrikeData(id, type, target, power, seed, caster, meteors, heading);
    }
}
