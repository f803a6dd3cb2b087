/*
 * Drives one solar strike from start to end: onTick fires sounds, particles and shake at fixed
 * ticks, and the render passes draw the sun, the aurora curtains, the plasma whip, the glass
 * trench and the reconnection blast, all relative to the camera position. Each method reads a
 * float time t, or the integer age, and compares it with the tick constants below and with
 * data.type.impactTick. The sun basis, the curtains and the camera spots are built once in the
 * constructor from data and its seed, so they stay fixed while the strike runs. The whip is split
 * by camera distance: renderWorld draws the near segments and renderSky the far ones. Post
 * effects, sky tint, HUD text, captions and the shot list use the same timeline.
 */
package com.syleren.client.visual;

import com.syleren.client.cinema.CamState;
import com.syleren.client.cinema.Director;
import com.syleren.client.cinema.Shot;
import com.syleren.client.fx.Debris;
import com.syleren.client.fx.FrameState;
import com.syleren.client.fx.PostFx;
import com.syleren.client.fx.Shake;
import com.syleren.client.fx.Smoke;
import com.syleren.client.fx.SpaceScene;
import com.syleren.client.fx.Vfx;
import com.syleren.strike.Noise;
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
 *  STELLAR CONDUIT. The sun swells toward the target, throws a coronal mass ejection, lowers a plasma
 *  filament that drags a trench of glass across the ground, and then snaps at magnetic reconnection.
 */
public final class CoronaVisual extends StrikeVisual {

    /**
     * Packed colour constants, passed straight to Vfx, PostFx and the HUD.
     */
    private static final int SUN = 0xFFB347;          // surface
    private static final int SUN_HOT = 0xFFF4D0;      // granule knots
    private static final int PLASMA = 0xFF6A1E;       // whip body
    private static final int PLASMA_HOT = 0xFFD08A;   // whip core and tip
    private static final int MAGNETIC = 0xD060FF;     // field lines, flux rope ribs
    private static final int AURORA_LOW = 0x3CFF8E;
    private static final int AURORA_HIGH = 0xC050FF;
    private static final int SCORCH = 0xFF4A10;       // what the whip leaves behind

    /** the sun sits this far out along its ray. */
    private static final double SUN_DIST = 24_000.0;
    /** whip segments closer to the camera than this draw in the world pass, the rest in the sky pass. */
    private static final double SKY_SPLIT = 520.0;

    /**
     * Timeline in ticks: the ejection leaves the sun at 128, the filament starts lowering at 200,
     * and the whip snaps at 340. The drag phase runs from data.type.impactTick up to RECONNECT, so
     * impactTick is expected to fall between FILAMENT and RECONNECT.
     */
    private static final int CME = 128;
    private static final int FILAMENT = 200;
    private static final int RECONNECT = 340;
    /**
     * Aurora fade-in starts here. sky() and post() also switch from the warm palette to the cold
     * one at this tick.
     */
    private static final int AURORA_START = 168;

    private final Vec3 target;
    private final float radius;

    /**
     * sunDir comes from the shared StrikeData.SUN. sunFlat is built from its first and third
     * components with the middle one zeroed. side1 and side2 are derived from sunDir and give the
     * two transverse axes for the whip writhe and the flux-rope ribs.
     */
    private final Vec3 sunDir;
    private final Vec3 sunFlat;
    private final Vec3 side1;
    private final Vec3 side2;
    /**
     * The seed is XORed with a constant so this noise stream differs from the other seeded streams
     * yet repeats for the same strike.
     */
    private final Noise noise;

    /**
     * One aurora sheet: a middle point, a direction in the horizontal plane, a total length, and a
     * phase that offsets its waves and shimmer.
     */
    private record Curtain(Vec3 center, Vec3 dir, double length, float phase) {
    }

    private final List<Curtain> curtains = new ArrayList<>();

    // --- Camera positions, probed against the real heightmap. ---
    private final Vec3 sunriseCam;
    /**
     * Every camera spot is computed once here, so all shots that use it frame the same ground.
     */
    private final Vec3 touchCam;
    private final Vec3 blastCam;
    private final Vec3 auroraCam;
    private final Vec3 away;

    /**
     * Needs data.target, data.seed and casterEye, which the base class supplies, before any
     * geometry is built.
     */
    CoronaVisual(StrikeData data, ClientLevel level, boolean mine) {
        super(data, level, mine);
        this.target = data.target;
        this.radius = data.radius();
        this.sunDir = StrikeData.SUN;
        this.sunFlat = new Vec3(sunDir.f_82479_, 0.0, sunDir.f_82481_).m_82541_();
        this.side1 = sunDir.m_82537_(new Vec3(0, 1, 0)).m_82541_();
        this.side2 = side1.m_82537_(sunDir).m_82541_();
        this.noise = new Noise(data.seed ^ 0xF1A5EL);

        // Horizontal offset from the target to the caster. If the caster stands almost straight
        // above the target this offset is too short to use, so the reverse of data.forward() is
        // used instead.
        Vec3 away0 = new Vec3(casterEye.f_82479_ - target.f_82479_, 0.0, casterEye.f_82481_ - target.f_82481_);
        this.away = away0.m_82556_() < 1.0 ? data.forward().m_82490_(-1.0) : away0.m_82541_();

        // Seeded from data.seed, so each client builds the same six curtains. The two offset axes
        // draw separate random lengths of 60 to 280, which scatters the centres around the target.
        // The heading covers only half a turn because a curtain spans f from -0.5 to 0.5 and looks
        // the same reversed. Lengths run 300 to 600 and phases 0 to 10.
        Random rng = new Random(data.seed ^ 0xA0A0L);
        for (int i = 0; i < 6; i++) {
            double th = rng.nextDouble() * Math.PI * 2.0;
            Vec3 c = target.m_82520_(Math.cos(th) * (60 + rng.nextDouble() * 220), 0,
                    Math.sin(th) * (60 + rng.nextDouble() * 220));
            double hd = rng.nextDouble() * Math.PI;
            curtains.add(new Curtain(c, new Vec3(Math.cos(hd), 0, Math.sin(hd)), 300 + rng.nextDouble() * 300,
                    rng.nextFloat() * 10));
        }

        // The sunrise camera stands 64 out on the side away from the sun. The touchdown camera
        // uses a direction halfway between that side and the caster's side.
        this.sunriseCam = findCameraSpot(target, sunFlat.m_82490_(-1.0), 64, 3, target.m_82520_(0, 8, 0));
        this.touchCam = findCameraSpot(target, sunFlat.m_82490_(-1.0).m_82549_(away).m_82541_(), 46, 3,
                target.m_82520_(0, 10, 0));
        // The blast camera looks at the grounded whip end at RECONNECT, where the trench ends,
        // from the caster's side. Its distance grows with the crater: radius 10 gives 10 * 2.6 +
        // 40 = 66.
        Vec3 end = ground(data.whipGround(RECONNECT));
        Vec3 toCaster = new Vec3(casterEye.f_82479_ - end.f_82479_, 0.0, casterEye.f_82481_ - end.f_82481_);
        this.blastCam = findCameraSpot(end, toCaster.m_82556_() < 1 ? away : toCaster.m_82541_(),
                radius * 2.6 + 40, 8, end.m_82520_(0, 10, 0));
        // stand 130 blocks to the side of the target, on the caster's side of the sun axis
        Vec3 sideToCaster = side1.m_82526_(away) < 0 ? side1.m_82490_(-1.0) : side1;
        // side1 flipped onto the caster's side, flattened, and scaled to 130 blocks, then raised 2
        // above the ground by aboveGround.
        this.auroraCam = aboveGround(target.m_82549_(new Vec3(sideToCaster.f_82479_, 0, sideToCaster.f_82481_)
                .m_82541_().m_82490_(130)).m_82520_(0, 2, 0), 2.0);

        // The space scene is prepared only for a strike this client cast.
        if (mine) SpaceScene.prepare();
    }

    /** map a point back to real ground so the geometry and the cameras agree. */
    private Vec3 ground(Vec3 guess) {
        // Block coordinates shifted right by 4 give chunk coordinates. If that chunk check fails,
        // the heightmap is not read and the target's own height is kept.
        int gx = Mth.m_14107_(guess.f_82479_);
        int gz = Mth.m_14107_(guess.f_82481_);
        if (!level.m_7232_(gx >> 4, gz >> 4))
            return new Vec3(guess.f_82479_, target.f_82480_, guess.f_82481_);
        // MOTION_BLOCKING_NO_LEAVES puts the point on the top solid surface, ignoring canopies, so
        // the trench and cameras sit on terrain.
        return new Vec3(guess.f_82479_, level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, gx, gz),
                guess.f_82481_);
    }

    private Vec3 sunPos() {
        // A fixed world point 24000 blocks along the sun ray from the target. Callers subtract cam
        // from it before drawing.
        return target.m_82549_(sunDir.m_82490_(SUN_DIST));
    }

    /** disc radius: swells from 520 to 2300, then settles back to 760 after reconnection. */
    private double sunRadius(float t) {
        // Worked values: at t=40 the grow term is 0, giving 520, and at t=120 it is 1, giving
        // 2300. The settle term runs from t=350 to t=440 and lands at 760. The sine adds a 3%
        // breathing wobble on top.
        float grow = StrikeType.smooth((t - 40.0F) / 80.0F);
        float settle = StrikeType.smooth((t - RECONNECT - 10.0F) / 90.0F);
        double r = Mth.m_14179_(settle, Mth.m_14179_(grow, 520, 2300), 760);
        return r * (1.0 + 0.03 * Math.sin(t * 0.4));
    }

    /** where the whip is fixed on the ground at this moment. */
    private Vec3 anchor(float t) {
        // Before contact the whip hangs over the target. After contact it follows data.whipGround,
        // and the time is capped at RECONNECT so the anchor stops where the trench ends.
        if (t < data.type.impactTick) return ground(target);
        return ground(data.whipGround(Math.min(t, RECONNECT)));
    }

    /** How much of the whip is retracted: 1 is none of it out, 0 is fully extended. */
    private float tip(float t) {
        int impact = data.type.impactTick;
        // Before FILAMENT the whip is fully retracted. During descent, u runs 0 to 1, and the
        // quadratic term makes the drop speed up: u=0.5 leaves 1 - (0.225 + 0.1375) = 0.6375
        // retracted. After RECONNECT the whip pulls back over 14 ticks.
        if (t < FILAMENT) return 1.0F;
        if (t < impact) {
            // This branch is reached only when t is between FILAMENT and impact, so the divisor
            // here is positive.
            float u = (t - FILAMENT) / (impact - FILAMENT);
            return 1.0F - (0.45F * u + 0.55F * u * u);
        }
        if (t < RECONNECT) return 0.0F;
        return easeOut((t - RECONNECT) / 14.0F);
    }

    /**
     * One point on the whip's length. s=0 is the anchor on the ground, s=1 is the sun. A cubic
     * Bezier with noise riding transverse to the axis so the body writhes instead of being a rail.
     */
    private Vec3 whip(double s, float t, Vec3 anchor) {
        // Cubic Bezier control points: anchor, 900 straight up, a knee 6000 along the sun ray and
        // 1500 up, and the sun itself.
        Vec3 p0 = anchor;
        Vec3 p1 = anchor.m_82520_(0, 900, 0);                                    // lift off the ground
        Vec3 p2 = target.m_82549_(sunDir.m_82490_(6000)).m_82520_(0, 1500, 0);   // climb toward the ray
        Vec3 p3 = sunPos();                                                      // arrive at the sun
        double u = 1.0 - s;
        Vec3 pt = p0.m_82490_(u * u * u).m_82549_(p1.m_82490_(3 * u * u * s))
                .m_82549_(p2.m_82490_(3 * u * s * s)).m_82549_(p3.m_82490_(s * s * s));
        // writhe: strongest low on the cable, small at the anchor
        double amp = 3.0 + 420.0 * s * (1 - s) * (1 - s) + 30.0 * s;
        // Two noise samples with different offsets and third arguments move the side1 and side2
        // displacements independently, so the cable writhes in two axes.
        double n1 = noise.sample(s * 9.0, t * 0.045, 1.7);
        double n2 = noise.sample(s * 9.0 + 40, t * 0.05, 7.3);
        pt = pt.m_82549_(side1.m_82490_(n1 * amp)).m_82549_(side2.m_82490_(n2 * amp));
        return pt;
    }

    /** Thickness of the whip body at parameter s, widening toward the sun. */
    private double whipWidth(double s) {
        // Width goes from 4.5 + 2 * power at the anchor to 170 at the sun. The exponent keeps the
        // lower body thin for longer: at s=0.5 the weight is only about 0.38.
        return Mth.m_14139_(Math.pow(s, 1.4), 4.5 + 2.0F * data.power, 170.0);
    }

    /**
     * Draw the whip as layered beams.
     *
     * mode selects which segments draw: 0 = segments with both ends within SKY_SPLIT (world pass),
     * 1 = the remaining segments (sky pass), 2 = everything.
     */
    private void drawWhip(Vec3 cam, float t, int mode) {
        // Nothing is drawn before FILAMENT or while the whip is still fully retracted. The fade
        // after RECONNECT uses the same 14 ticks as the retraction in tip().
        float tp = tip(t);
        if (tp >= 0.999F || t < FILAMENT) return;
        float fade = t > RECONNECT ? 1.0F - Mth.m_14036_((t - RECONNECT) / 14.0F, 0.0F, 1.0F) : 1.0F;
        Vec3 anchor = anchor(t);
        // 111 samples with s = (i/110)^2.1 crowd the segments near the ground. For example, i=55
        // gives s of about 0.23. Samples below the retracted fraction tp are skipped, so only the
        // part from tp up to the sun is drawn.
        int steps = 110;
        Vec3 prev = null;
        double prevS = 0.0;
        float flick = 0.8F + 0.2F * Mth.m_14031_(t * 2.7F);

        for (int i = 0; i <= steps; i++) {
            // bunch segments near the ground
            double s = Math.pow(i / (double) steps, 2.1);
            if (s < tp) continue;
            Vec3 p = whip(s, t, anchor);

            if (prev != null) {
                // A segment counts as near only when both of its ends lie within SKY_SPLIT of the
                // camera. Modes 0 and 1 test the same flag with opposite results, so renderWorld
                // and renderSky together draw each segment once.
                boolean near = prev.m_82554_(cam) < SKY_SPLIT && p.m_82554_(cam) < SKY_SPLIT;
                if (mode == 0 && near || mode == 1 && !near || mode == 2) {
                    Vec3 ra = prev.m_82546_(cam);
                    Vec3 rb = p.m_82546_(cam);
                    double wa = whipWidth(prevS);
                    double wb = whipWidth(s);

                    // outer glow, body, hot core
                    Vfx.beam(ra, rb, wa * 4.0, wb * 4.0, PLASMA, 0.28F * fade, PLASMA, 0.28F * fade);
                    // Middle layer at the base width, with a brightness flicker between 0.8 and 1.
                    // A white core at 35% width follows.
                    Vfx.beam(ra, rb, wa, wb, PLASMA_HOT, 0.85F * fade * flick, PLASMA_HOT, 0.85F * fade * flick);
                    Vfx.beam(ra, rb, wa * 0.35, wb * 0.35, 0xFFFFFF, fade, 0xFFFFFF, fade);

                    // flux-rope ribs: two helical cords wrapped around the lower quarter
                    if (s < 0.25) {
                        // Ribs are drawn only on the lowest quarter of the cable.
                        for (int k = 0; k < 2; k++) {
                            // The phase advances 120 radians per unit of s, which wraps the cords
                            // tightly. Subtracting t * 0.35 makes the helix crawl, and adding k *
                            // PI puts the two cords on opposite sides of the cable. Their offset
                            // is 2.2 times the local width.
                            double qa = prevS * 120 - t * 0.35 + k * Math.PI;
                            double qb = s * 120 - t * 0.35 + k * Math.PI;
                            Vec3 oa = side1.m_82490_(Math.cos(qa)).m_82549_(side2.m_82490_(Math.sin(qa)))
                                    .m_82490_(wa * 2.2);
                            Vec3 ob = side1.m_82490_(Math.cos(qb)).m_82549_(side2.m_82490_(Math.sin(qb)))
                                    .m_82490_(wb * 2.2);
                            Vfx.beam(ra.m_82549_(oa), rb.m_82549_(ob), wa * 0.25, wb * 0.25, MAGNETIC, 0.8F * fade,
                                    MAGNETIC, 0.8F * fade);
                        }
                    }
                }
            }
            // The previous point and its s carry over, so the next segment starts exactly where
            // this one ended, even across skipped or culled segments.
            prev = p;
            prevS = s;
        }

        // the descending head, split between passes like the body
        if (t < data.type.impactTick && mode != 1) {
            // The head sits exactly at s = tp, which usually falls between samples, so it is drawn
            // as its own star. Modes 0 and 2 draw it when it is near, and mode 2 draws it
            // regardless.
            Vec3 h = whip(tp, t, anchor);
            if (mode == 2 || h.m_82554_(cam) < SKY_SPLIT) Vfx.star(h.m_82546_(cam), whipWidth(tp) * 5.0, PLASMA_HOT, 1.0F);
        }
        if (t < data.type.impactTick && mode == 1) {
            // The sky pass draws the head only when it is at SKY_SPLIT or farther, which
            // complements the near test above.
            Vec3 h = whip(tp, t, anchor);
            if (h.m_82554_(cam) >= SKY_SPLIT) Vfx.star(h.m_82546_(cam), whipWidth(tp) * 5.0, PLASMA_HOT, 1.0F);
        }
    }

    /**
     * The sun. Streamers, arcades and granulation are laid out on the camera's screen plane.
     */
    private void drawSun(Vec3 cam, float t, float scale) {
        // Both callers pass a scale of 1. The radius follows the swell and settle curve of
        // sunRadius.
        Vec3 center = sunPos().m_82546_(cam);
        double r = sunRadius(t) * scale;
        float pulse = 0.85F + 0.15F * Mth.m_14031_(t * 0.7F);

        // halo
        Vfx.glow(center, r * 6.0, 0xFF6A20, 0.18F * pulse);
        Vfx.glow(center, r * 3.0, SUN, 0.35F * pulse);

        // body and hot inner shell
        Vfx.sphere(center, r, SUN, 1.0F, -0.5F, 18, 32);
        Vfx.sphere(center, r * 0.97, SUN_HOT, 0.9F, -1.6F, 18, 32);

        // corona streamers
        Vec3 sx = new Vec3(FrameState.LEFT.x(), FrameState.LEFT.y(), FrameState.LEFT.z());
        // The streamers, arcades and granules are laid out on FrameState.LEFT and FrameState.UP,
        // so they always spread across the screen around the disc.
        Vec3 sy = new Vec3(FrameState.UP.x(), FrameState.UP.y(), FrameState.UP.z());
        // Twelve evenly spaced streamers turn by 0.004 radians per tick. Each one runs from 0.9r
        // out to r plus a noisy length, tapering from 0.25r to 0.02r while its alpha fades to 0.
        for (int i = 0; i < 12; i++) {
            float ang = i * (float) (Math.PI * 2) / 12.0F + t * 0.004F;
            Vec3 dir = sx.m_82490_(Mth.m_14089_(ang)).m_82549_(sy.m_82490_(Mth.m_14031_(ang)));
            double len = r * (1.2 + 0.6 * noise.sample(i, t * 0.03, 3.0));
            Vec3 a = center.m_82549_(dir.m_82490_(r * 0.9));
            Vec3 b = center.m_82549_(dir.m_82490_(r + len));
            Vfx.beam(a, b, r * 0.25, r * 0.02, SUN, 0.35F, SUN, 0.0F);
        }

        // arcades: loops rising off the limb as the sun swells
        float arc = StrikeType.smooth((t - 60.0F) / 60.0F);
        // The five loops start 1.4 radians apart and each spans 0.35 radians of the limb. Their
        // height alternates between 0.35r and 0.6r and is scaled by arc, which ramps up from t=60
        // to t=120.
        for (int k = 0; k < 5; k++) {
            float a0 = 0.3F + k * 1.4F;
            Vec3 d0 = sx.m_82490_(Mth.m_14089_(a0)).m_82549_(sy.m_82490_(Mth.m_14031_(a0)));
            Vec3 d1 = sx.m_82490_(Mth.m_14089_(a0 + 0.35F)).m_82549_(sy.m_82490_(Mth.m_14031_(a0 + 0.35F)));
            double ah = r * (k % 2 == 0 ? 0.35 : 0.60) * arc * (1.0 + 0.15 * Mth.m_14031_(t * 0.2F + k));
            Vec3 prevPt = null;
            for (int i = 0; i <= 14; i++) {
                double f = i / 14.0;
                // The interpolated direction is renormalised so the loop's feet stay on the limb.
                // The sine lift is zero at both feet and reaches its full height mid-loop.
                Vec3 dir = d0.m_165921_(d1, f).m_82541_();
                Vec3 base = dir.m_82490_(r);
                Vec3 lift = dir.m_82490_(Math.sin(f * Math.PI) * ah);
                Vec3 pt = center.m_82549_(base).m_82549_(lift);
                if (prevPt != null) Vfx.beam(prevPt, pt, r * 0.05, r * 0.05, PLASMA, 0.8F * arc, PLASMA_HOT, 0.8F * arc);
                prevPt = pt;
            }
        }

        // granulation: reseeded every 3 ticks, pulled toward the camera by one radius
        Random granuleRand = new Random((long) (t / 3.0F) * 31L + data.seed);
        // The seed (long)(t/3) * 31 + seed stays the same for three ticks, so granules hold still
        // between reseeds. Offsets are Gaussian with a spread of 0.45r, and any beyond 0.9r are
        // dropped to keep them on the disc.
        for (int i = 0; i < 26; i++) {
            Vec3 off = sx.m_82490_(granuleRand.nextGaussian() * r * 0.45)
                    .m_82549_(sy.m_82490_(granuleRand.nextGaussian() * r * 0.45));
            if (off.m_82553_() > r * 0.9) continue;
            // center is relative to the camera, so subtracting its direction times r moves each
            // glow one radius toward the viewer, onto the front face of the sphere.
            Vfx.glow(center.m_82549_(off).m_82546_(center.m_82541_().m_82490_(r)),
                    r * 0.16, SUN_HOT, 0.35F);
        }

        // the CME: an expanding shell leaving the sun toward the planet
        float cme = Mth.m_14036_((t - CME) / 50.0F, 0.0F, 1.0F);
        // cme runs from 0 to 1 over ticks 128 to 178. The shell's centre moves 0.6 of the distance
        // travelled toward the target while its radius grows by 0.45 of it, and it fades to 40% as
        // it goes.
        if (t > CME && cme < 1.0F) {
            Vec3 dirTo = target.m_82546_(sunPos()).m_82541_();
            double travel = SUN_DIST * cme * 0.98;
            Vec3 leading = center.m_82549_(dirTo.m_82490_(travel * 0.6));
            Vfx.sphere(leading, r * 1.2 + travel * 0.45, PLASMA_HOT, 0.7F * (1.0F - cme * 0.6F), 2.2F, 28, 48);
            Vfx.star(center.m_82549_(dirTo.m_82490_(r)), r * 2.5 * pulse(t, CME, 8.0F), 0xFFFFFF,
                    pulse(t, CME, 10.0F));
        }
    }

    /**
     * Vertical aurora curtains, each a strip of quads fading in from the bottom and out at the top.
     */
    private void drawAurora(Vec3 cam, float t) {
        // aurora() supplies the strength, and the whole pass is skipped while it is negligible.
        float strength = aurora(t);
        if (strength <= 0.01F) return;
        for (Curtain c : curtains) {
            int steps = 40;
            Vec3 prevB = null;
            Vec3 prevT = null;
            for (int i = 0; i <= steps; i++) {
                // 41 samples with f from -0.5 to 0.5 run along the curtain, centred on its middle
                // point.
                double f = i / (double) steps - 0.5;
                Vec3 along = c.center.m_82549_(c.dir.m_82490_(f * c.length));
                // The direction turned a quarter turn in the horizontal plane. It carries the
                // folding wave sideways.
                Vec3 perp = new Vec3(-c.dir.f_82481_, 0, c.dir.f_82479_);
                // slow standing wave folding the sheet along its length
                Vec3 base = along.m_82549_(perp.m_82490_(Math.sin(f * 7.0 + t * 0.03 + c.phase) * 30.0))
                        .m_82520_(0, 150, 0);
                Vec3 b = base.m_82546_(cam);
                // The curtain is 110 blocks tall, plus or minus 30 from a second wave along its
                // length.
                Vec3 top = b.m_82520_(0, 110 + 30 * Math.sin(f * 11.0 + t * 0.05), 0);

                if (prevB != null) {
                    // fast shimmer along the length
                    float flick = (float) (0.55 + 0.45 * Math.sin(f * 40 - t * 0.25 + c.phase));
                    // fade toward both ends of the curtain
                    float window = (float) Math.sin((f + 0.5) * Math.PI);
                    // window is sin((f+0.5) * PI), which is 0 at both ends and 1 at the centre, so
                    // each sheet tapers off horizontally.
                    float a = 0.5F * strength * flick * window;
                    // The brightest band sits 35% of the way up. The lower quad fades in from
                    // alpha 0 at the bottom to a at that band, and the upper quad fades back to 0
                    // at the top while shifting to AURORA_HIGH.
                    Vec3 mid = b.m_165921_(top, 0.35);
                    Vec3 pMid = prevB.m_165921_(prevT, 0.35);
                    // lower band
                    Vfx.quad(prevB, AURORA_LOW, 0, b, AURORA_LOW, 0, mid, AURORA_LOW, a, pMid, AURORA_LOW, a);
                    // upper band, fading to the high colour
                    Vfx.quad(pMid, AURORA_LOW, a, mid, AURORA_LOW, a, top, AURORA_HIGH, 0, prevT, AURORA_HIGH, 0);
                }
                prevB = b;
                prevT = top;
            }
        }
    }

    private float aurora(float t) {
        // Fades in over ticks 168 to 198 and out over 400 to 520. Taking the minimum of the two
        // ramps means whichever is lower wins.
        float in = StrikeType.smooth((t - AURORA_START) / 30.0F);
        float out = 1.0F - StrikeType.smooth((t - 400) / 120.0F);
        return Math.min(in, out);
    }

    /**
     * Sounds and particles are keyed to exact ticks, so each == test fires once per strike as long
     * as age advances one tick at a time.
     */
    @Override
    protected void onTick(int age) {
        // Each == test below relies on age stepping one tick at a time, as the class comment
        // describes.
        int impact = data.type.impactTick;

        // opening pulses
        if (age < 36 && age % 5 == 0)
            cue(SoundEvents.f_12170_.m_203334_(), 0.7F, 1.1F + 0.03F * age);
        // Before this, a cue sounds on every fifth tick from 0 to 35, eight in all, with pitch
        // rising 0.03 per tick, up to 2.15 at age 35.
        if (age == 40) {
            cue(SoundEvents.f_11736_, 1.0F, 0.7F);
            cue(SoundEvents.f_11767_, 1.0F, 0.5F);
        }

        if (age == 60) boom(SoundEvents.f_11701_, target.m_82520_(0, 40, 0), 10, 0.4F);

        // ejection
        if (age == CME) {
            cue(SoundEvents.f_215771_, 0.7F, 0.4F);
            cue(SoundEvents.f_11874_, 1.0F, 0.4F);
        }
        if (age == AURORA_START) {
            cue(SoundEvents.f_276532_, 1.0F, 0.5F);
            boom(SoundEvents.f_11739_, target.m_82520_(0, 60, 0), 10, 0.4F);
        }

        // the whip opens.
        if (age == FILAMENT) {
            boom(SoundEvents.f_215772_, target.m_82520_(0, 40, 0), 12, 0.5F);
            cue(SoundEvents.f_11886_, 1.0F, 0.5F);
        }
        // Rumbles play on every 16th tick from 208 to 336. Before contact, anchor() returns the
        // target.
        if (age > FILAMENT && age < RECONNECT && age % 16 == 0)
            boom(SoundEvents.f_11702_, anchor(age), 12, 0.4F);

        // Random crackles with an 8% chance per tick between ages 169 and 379.
        if (age > AURORA_START && age < 380 && rand.m_188501_() < 0.08F)
            cue(SoundEvents.f_144243_, 0.5F, 0.5F + rand.m_188501_() * 0.4F);

        // --- contact ---
        if (age == impact) {
            Vec3 impactPt = anchor(age);
            boom(SoundEvents.f_11913_, impactPt, 30, 0.5F);
            boom(SoundEvents.f_12089_, impactPt, 30, 0.5F);
            boom(SoundEvents.f_215771_, impactPt, 20, 0.5F);
            // In the cutscene, the shake and the Director kick are applied directly. Otherwise the
            // shake is scaled by the camera's distance to the contact point.
            if (cinematic()) {
                Shake.add(1.0F);
                Director.kick(14.0F);
            } else Shake.addAt(camDistTo(impactPt), 1.1F, 160.0);
            Debris.burst(level, impactPt, 8.0, 160, 1.3, 0.5F);
            Smoke.dustRing(impactPt.m_82520_(0, 1, 0), 10.0, 60, 0.9, 0x8A7060);
        }

        // dragging across the ground
        if (age >= impact && age < RECONNECT) {
            // Each drag tick spawns three sparks, smoke every second tick and a particle every
            // third tick at the current anchor.
            Vec3 g = anchor(age);
            for (int i = 0; i < 3; i++) {
                Vec3 vel = new Vec3(rand.m_188583_() * 0.5, 0.6 + rand.m_188500_() * 0.9, rand.m_188583_() * 0.5);
                Debris.spark(g.m_82520_(0, 1, 0), vel, PLASMA_HOT, 0.3F + rand.m_188501_() * 0.3F,
                        30 + rand.m_188503_(20), 0.05F);
            }
            if (age % 2 == 0) Smoke.column(g, 4.0, 1, 0.9, 0x3E3430, 1.0F);
            if (age % 3 == 0)
                particle(ParticleTypes.f_123756_, g.m_82520_(rand.m_188583_() * 2, 1,
                        rand.m_188583_() * 2), 0, 0, 0);
            if (cinematic()) Shake.rumble(0.35F);
            else Shake.rumbleAt(camDistTo(g), 0.3F, 120.0);
        }

        // reconnection: the filament snaps
        if (age == RECONNECT) {
            // Effect sizes scale with radius, and the debris count with power: power 2 gives 220 +
            // 120 = 340 pieces.
            Vec3 pt = anchor(age);
            boom(SoundEvents.f_11913_, pt, 40, 0.35F);
            boom(SoundEvents.f_11858_, pt, 30, 0.45F);
            boom(SoundEvents.f_12090_, pt, 30, 0.5F);
            if (cinematic()) {
                Shake.add(1.4F);
                Director.kick(20.0F);
            } else Shake.addAt(camDistTo(pt), 1.4F, radius * 14.0F + 140.0F);
            Debris.impulse(pt, radius * 2.5, 1.4);
            Debris.burst(level, pt, radius * 0.7, (int) (220.0F + 60.0F * data.power), 1.4, 0.4F);
            Debris.embers(pt.m_82520_(0, 2, 0), radius * 0.6, 160, PLASMA, 0.4);
            Smoke.dustRing(pt.m_82520_(0, 1, 0), radius * 1.1, 100, 1.0 + radius * 0.02, 0x7A6050);
            Smoke.column(pt, radius * 0.6, 30, 1.3, 0x3E3430, 1.0F);
            for (int i = 0; i < 6; i++)
                particle(ParticleTypes.f_123812_,
                        pt.m_82520_(rand.m_188583_() * radius * 0.4, rand.m_188500_() * 4,
                                rand.m_188583_() * radius * 0.4), 0, 0, 0);
        }

        // For 59 ticks after the snap, a smoke column keeps rising from the final anchor.
        if (age > RECONNECT && age < RECONNECT + 60) {
            int since = age - RECONNECT;
            Vec3 pt = anchor(age);
            // the residual column
            if (since > 10) Smoke.cap(pt.m_82520_(0, radius + 20.0F + since * 0.5, 0), radius * 0.8, 2, 0x4A3A34,
                    0.5F * (1 - since / 60.0F));
            Smoke.column(pt, radius * 0.5, 1, 1.2, 0x3E3430, 0.8F);
        }

        // Ashfall follows the active shot's position every second tick. It is skipped if the
        // Director reports no current shot.
        if (cinematic() && age > RECONNECT && age % 2 == 0) {
            CamState shot = Director.current();
            if (shot != null) ashfall(shot.pos, 3, true);
        }
    }

    // =========================================================================================
    //  SKIES AND SPACE.
    // =========================================================================================

    @Override
    public void renderSky(Vec3 cam, float t) {
        // Sky pass: the far whip segments (mode 1), drawn between one beginAdditive and end pair.
        Vfx.beginAdditive(true);
        drawSun(cam, t, 1.0F);
        drawAurora(cam, t);
        drawWhip(cam, t, 1);
        Vfx.end();
    }

    @Override
    public boolean usesSpace() {
        // Uses the integer age from the base class, so space shows from 94 through 199.
        return age >= 94 && age < 200;
    }

    @Override
    public boolean hidesClouds(float t) {
        // Clouds stay hidden from tick 40 to just past RECONNECT.
        return t >= 40 && t < 341;
    }

    @Override
    public void renderSpace(Matrix4f view, Vec3 cam, float t) {
        // Vfx.M is shared static state, so the view matrix must be set before any draw in this
        // pass.
        Vfx.M = view;
        Vfx.beginAdditive(true);
        drawSun(cam, t, 1.0F);
        // the shock front arriving at the magnetosphere, seen from orbit
        float orb = StrikeType.smooth((t - 174.0F) / 16.0F);
        // orb ramps up from tick 174, the same moment the HUD countdown gives for shock arrival.
        if (orb > 0.0F) {
            Vec3 c = target.m_82520_(0, 160, 0).m_82546_(cam);
            float breathe = 0.75F + 0.25F * Mth.m_14031_(t * 0.9F);
            Vfx.shockRing(c, 1200, 260, AURORA_LOW, 0.55F * orb * breathe);
            Vfx.shockRing(c.m_82520_(0, 120, 0), 1500, 220, AURORA_HIGH, 0.35F * orb * breathe);
            Vfx.glow(target.m_82546_(cam), 1800.0, 0x9AFFD0, 0.2F * orb * pulse(t, 174.0F, 30.0F));
        }
        Vfx.end();
    }

    @Override
    public void renderWorld(Vec3 cam, float t) {
        // partial is handed to renderLock, and the glyph runs from tick 60 to contact.
        float partial = t - Mth.m_14143_(t);
        int impact = data.type.impactTick;
        Vfx.beginAdditive(true);
        renderLock(cam, t, partial);
        renderGlyph(cam, t, 60.0F, impact, 14.0F * data.power);
        drawWhip(cam, t, 0);

        // the contact point while the whip drags
        if (t >= impact && t < 344.0F) {
            // The contact marker stays from impact until 344, four ticks past RECONNECT, so it
            // overlaps the start of the blast.
            Vec3 g = anchor(t).m_82546_(cam);
            float fl = 0.75F + 0.25F * Mth.m_14031_(t * 3.3F);
            Vfx.star(g.m_82520_(0, 1.5, 0), 14.0F * fl, PLASMA_HOT, 1.0F);
            Vfx.glow(g.m_82520_(0, 2, 0), 30.0, PLASMA, 0.4F);
            for (int i = 0; i < 2; i++) {
                // Two rings half a cycle apart. Each grows from 6 to 28 blocks over 12.5 ticks and
                // fades out as it grows.
                float k = (t * 0.08F + i * 0.5F) % 1.0F;
                Vfx.shockRing(g.m_82520_(0, 0.4, 0), 6.0F + 22.0F * k, 3.0, PLASMA_HOT, 0.7F * (1.0F - k));
            }
        }

        // the glass trench, cooling after reconnection
        if (t > impact) {
            // cool stays at 1 until RECONNECT, then falls to 0 by t=500, fading the whole trench.
            float cool = Mth.m_14036_(1.0F - (t - RECONNECT) / 160.0F, 0.0F, 1.0F);
            Vec3 prev = null;
            // The trench is sampled every 2 ticks of whip travel, up to the present time or
            // RECONNECT. Each sample's heat depends on its age: a sample 90 ticks old gives 0.5,
            // and the oldest never drop below 0.25 before cooling.
            for (float k = impact; k <= Math.min(t, RECONNECT); k += 2.0F) {
                Vec3 p = ground(data.whipGround(k)).m_82546_(cam).m_82520_(0, 0.3, 0);
                if (prev != null) {
                    float since = t - k;
                    float hot = Mth.m_14036_(1.0F - since / 180.0F, 0.25F, 1.0F) * cool;
                    Vfx.beam(prev, p, 5.0, 5.0, SCORCH, 0.45F * hot, SCORCH, 0.45F * hot);
                    Vfx.beam(prev, p, 1.6, 1.6, PLASMA_HOT, 0.8F * hot, PLASMA_HOT, 0.8F * hot);
                }
                prev = p;
            }
        }

        // reconnection blast
        if (t >= RECONNECT && t < 400.0F) {
            // s is ticks since the snap. The flash sphere grows to 2.6 * radius over 18 ticks, the
            // plasma core fades over 34, and the ground ring reaches 3.2 * radius over 28.
            Vec3 g = anchor(t).m_82546_(cam);
            float s = t - RECONNECT;
            float u1 = Mth.m_14036_(s / 18.0F, 0.0F, 1.0F);
            Vfx.sphere(g, radius * 2.6 * easeOut(u1), 0xFFF0E0, 0.85F * (1.0F - u1), 2.4F, 18, 30);
            float u2 = Mth.m_14036_(s / 34.0F, 0.0F, 1.0F);
            Vfx.sphere(g.m_82520_(0, radius * 0.2, 0), radius * 0.9 * easeOut(Math.min(1.0F, s / 6.0F)), PLASMA,
                    0.9F * (1.0F - u2), -1.6F, 16, 26);
            float ring = Mth.m_14036_(s / 28.0F, 0.0F, 1.0F);
            Vfx.shockRing(g.m_82520_(0, 0.6, 0), radius * 3.2 * easeOut(ring), radius * 0.6, PLASMA_HOT,
                    0.9F * (1.0F - ring));
            // Ten bolts fan out around the blast, tilted upward. Their length grows over 10 ticks
            // and their alpha fades over 14. The seed adds (long)(t/2), so the bolts re-jitter
            // every two ticks.
            for (int i = 0; i < 10; i++) {
                float a = i * (float) (Math.PI * 2) / 10.0F;
                Vec3 d = new Vec3(Mth.m_14089_(a), 0.6, Mth.m_14031_(a)).m_82541_();
                Vfx.lightning(g.m_82520_(0, 3, 0),
                        g.m_82549_(d.m_82490_(radius * 2.0F * easeOut(Math.min(1.0F, s / 10.0F)))),
                        data.seed + i + (long) (t / 2.0F), 4.0, 0.35, MAGNETIC,
                        1.0F - Mth.m_14036_(s / 14.0F, 0.0F, 1.0F), 1);
            }
            Vfx.star(g.m_82520_(0, 5, 0), radius * 5.0F * pulse(t, RECONNECT, 6.0F), 0xFFFFFF,
                    pulse(t, RECONNECT, 7.0F));
        }
        Vfx.end();
    }

    @Override
    public void post(PostFx.Params p, float t, Vec3 cam) {
        int impact = data.type.impactTick;
        boolean cin = cinematic();
        double dist = cam.m_82554_(target);
        // Outside the cutscene the effects weaken with distance: 60 blocks gives 1, 310 gives 0.5,
        // and 560 or more gives 0.
        float near = cin ? 1.0F : Mth.m_14036_((float) (1.0 - (dist - 60.0) / 500.0), 0.0F, 1.0F);
        float swell = StrikeType.smooth((t - 40.0F) / 80.0F);
        // The sun flare never drops below 40% strength, however far away the camera is.
        screenFlare(p, sunPos(), (0.5F + 0.45F * swell) * Math.max(near, 0.4F), 1.0F, 0.7F, 0.35F);
        p.bloom = Math.max(p.bloom, 0.3F + 0.3F * swell * near);
        // A warm tint grows with the swell until the aurora starts. After that a cool tint and
        // extra contrast follow aurora().
        if (t < AURORA_START) {
            p.tint(0xFFC090, 0.25F * swell * near);
        } else {
            float a = aurora(t) * near;
            p.tint(0xB8FFE0, 0.12F * a);
            p.contrast *= 1.0F + 0.12F * a;
        }
        // Heat haze, a flare and aberration sit on the moving anchor during the drag.
        if (t >= impact && t < RECONNECT) {
            Vec3 g = anchor(t);
            screenHeat(p, g.m_82520_(0, 8, 0), 26.0, 0.9F * near);
            screenFlare(p, g.m_82520_(0, 2, 0), 0.8F * near, 1.0F, 0.55F, 0.25F);
            p.aberration = Math.max(p.aberration, 0.3F * near);
        }
        // Flash and exposure spikes at contact and at reconnection, both scaled by near.
        p.addFlash(0.85F * pulse(t, impact, 5.0F) * near, 0xFFE8D0);
        p.addExposure(2.0F * pulse(t, impact, 8.0F) * near);
        p.addFlash(1.0F * pulse(t, RECONNECT, 6.0F) * near, 0xFFF4E8);
        p.addExposure(3.2F * pulse(t, RECONNECT, 10.0F) * near);
        p.aberration = Math.max(p.aberration,
                (2.0F * Math.max(pulse(t, impact, 6.0F), pulse(t, RECONNECT, 8.0F)) + 0.9F * emp(t)) * near);
        if (t >= RECONNECT && t < 380.0F) {
            float u = Mth.m_14036_((t - RECONNECT) / 30.0F, 0.0F, 1.0F);
            screenShock(p, anchor(t).m_82520_(0, 1, 0), radius * 3.2 * easeOut(u), (1.0F - u) * 1.3F * near);
        }
        // electromagnetic pulse: brightness flickers on alternate thirds of a tick
        float e = emp(t) * near;
        if (e > 0.0F) {
            // (int)(t * 3) % 2 alternates between 0 and 1 every third of a tick, so brightness
            // dims by up to half on every other third.
            p.brightness *= 1.0F - 0.5F * e * ((int) (t * 3.0F) % 2);
        }
    }

    /** short electromagnetic pulses at contact and at reconnection. */
    private float emp(float t) {
        int impact = data.type.impactTick;
        // The contact pulse decays over 8 ticks. The reconnection pulse decays over 14 ticks,
        // ending at 354.
        float a = t >= impact && t < impact + 8 ? 1.0F - (t - impact) / 8.0F : 0.0F;
        float b = t >= RECONNECT && t < 354.0F ? 1.0F - (t - RECONNECT) / 14.0F : 0.0F;
        return Math.max(a, b);
    }

    @Override
    public float sky(float t, float[] rgb) {
        // Returns a blend weight and writes the colour into the first three slots of rgb. Before
        // tick 40 rgb is left untouched.
        if (t < 40.0F) return 0.0F;
        if (t < AURORA_START) {
            rgb[0] = 0.55F;
            rgb[1] = 0.22F;
            rgb[2] = 0.08F;
            // An orange sky ramps up over ticks 40 to 100, to 0.55.
            return 0.55F * StrikeType.smooth((t - 40.0F) / 60.0F);
        }
        rgb[0] = 0.04F;
        rgb[1] = 0.06F;
        rgb[2] = 0.14F;
        // The night-blue sky holds at 0.82 and fades out over ticks 400 to 520.
        float out = 1.0F - StrikeType.smooth((t - 400.0F) / 120.0F);
        return 0.82F * out;
    }

    @Override
    public List<Shot> shots() {
        List<Shot> s = new ArrayList<>();
        int impact = data.type.impactTick;
        // The last shot ends RETURN_TICKS before cutsceneEnd. The shots are laid end to end, each
        // starting where the previous one stops.
        int end = data.type.cutsceneEnd - Director.RETURN_TICKS;
        s.add(lockOnShot(0.0F, 40.0F));
        // sunrise: looking between the target and the sun
        s.add(new Shot(40.0F, 96.0F, (t, u) -> {
            // The look point is 100 blocks out along a direction mixing 55% toward the target and
            // 45% toward the sun.
            Vec3 toT = target.m_82520_(0, 6, 0).m_82546_(sunriseCam).m_82541_();
            Vec3 look = sunriseCam.m_82549_(toT.m_82490_(0.55).m_82549_(sunDir.m_82490_(0.45)).m_82541_().m_82490_(100.0));
            return CamState.lookAt(sunriseCam.m_82520_(0, u * 1.5, 0), look, 0.0F,
                    Mth.m_14179_(ease(u), 62.0F, 42.0F));
        }).handheld(0.25F).fadeOut(8.0F));
        // orbit: tracking past the sun
        Vec3 orbitCam = target.m_82546_(sunFlat.m_82490_(1500.0)).m_82520_(0, 2600, 0);
        // orbitCam is 1500 back from the target on the side away from the sun and 2600 up. It
        // sweeps from -300 to 300 along side1 while keeping the sun in frame.
        s.add(new Shot(96.0F, 150.0F, (t, u) -> {
            Vec3 pos = orbitCam.m_82549_(side1.m_82490_(Mth.m_14179_(ease(u), -300.0F, 300.0F)));
            return CamState.lookAt(pos, sunPos(), Mth.m_14179_(u, -5.0F, 5.0F), Mth.m_14179_(ease(u), 58.0F, 48.0F));
        }).fadeIn(8.0F).handheld(0.2F));
        // high orbit: the CME closing in on the target
        Vec3 highCam = target.m_82546_(sunFlat.m_82490_(2600.0)).m_82520_(0, 4600, 0);
        // The look point slides from 1200 out along the sun ray down to the target, following the
        // ejection in.
        s.add(new Shot(150.0F, 198.0F, (t, u) -> {
            Vec3 pos = highCam.m_82549_(side1.m_82490_(u * 600.0F));
            return CamState.lookAt(pos, target.m_82549_(sunDir.m_82490_(1200.0F * (1.0F - u))), 0.0F, 62.0F);
        }).blend(10.0F).fadeOut(6.0F));
        // under the aurora, tilting down as the filament descends
        s.add(new Shot(198.0F, impact - 6, (t, u) -> {
            // The look point holds high over the aurora for the first 45% of the shot, then eases
            // down to 30 above the target.
            Vec3 look = target.m_82520_(0, 170, 0).m_82549_(sunFlat.m_82490_(220.0))
                    .m_165921_(target.m_82520_(0, 30, 0), ease(Mth.m_14036_((u - 0.45F) / 0.55F, 0.0F, 1.0F)));
            return CamState.lookAt(auroraCam.m_82520_(0, u * 2.0F, 0), look, Mth.m_14031_(u * 2.0F) * 2.0F, 80.0F);
        }).fadeIn(6.0F).handheld(0.35F));
        // touchdown: pushed back by the contact
        s.add(new Shot(impact - 6, impact + 26, (t, u) -> {
            // k ramps over 20 ticks after contact. The camera backs off 8 blocks and rises 1.5,
            // and the last argument rises from 64 to 74 within 4 ticks of impact.
            float k = easeOut(Mth.m_14036_((t - impact) / 20.0F, 0.0F, 1.0F));
            Vec3 inward = target.m_82546_(touchCam).m_82541_();
            Vec3 pos = touchCam.m_82546_(inward.m_82490_(8.0F * k)).m_82520_(0, 1.5 * k, 0);
            return CamState.lookAt(pos, target.m_82520_(0, 10.0F - 4.0F * k, 0), 0.0F,
                    64.0F + 10.0F * Math.min(1.0F, Math.max(0.0F, t - impact) / 4.0F));
        }).handheld(0.6F));
        // tracking alongside the dragging anchor
        s.add(new Shot(impact + 26, 334.0F, (t, u) -> {
            // The travel direction comes from the anchor now to where it will be 6 ticks ahead. If
            // those points coincide, away is used. The side offset is flipped toward the caster.
            Vec3 g = anchor(t);
            Vec3 ahead = ground(data.whipGround(t + 6.0F)).m_82546_(g);
            Vec3 dir = ahead.m_82556_() < 0.001 ? away : new Vec3(ahead.f_82479_, 0, ahead.f_82481_).m_82541_();
            Vec3 side = new Vec3(-dir.f_82481_, 0, dir.f_82479_);
            if (side.m_82526_(away) < 0.0) {
                side = side.m_82490_(-1.0);
            }
            // The camera sits 34 blocks to the side, 10 behind and 6 up, and aboveGround keeps it
            // 3 clear of the ground.
            Vec3 pos = aboveGround(g.m_82549_(side.m_82490_(34.0)).m_82546_(dir.m_82490_(10.0)).m_82520_(0, 6, 0),
                    3.0);
            return CamState.lookAt(pos, g.m_82520_(0, 12, 0), Mth.m_14031_(t * 0.4F) * 2.0F, 68.0F);
        }).blend(8.0F).handheld(0.7F));
        // reconnection blast
        Vec3 endG = ground(data.whipGround(RECONNECT));
        s.add(new Shot(334.0F, 370.0F, (t, u) -> {
            // The shot starts at 334, but k is clamped at 0 until RECONNECT, then the camera
            // recoils 14 back and 3 up over 24 ticks. The roll shakes and dies off as u approaches
            // 1.
            float k = easeOut(Mth.m_14036_((t - RECONNECT) / 24.0F, 0.0F, 1.0F));
            Vec3 inward = endG.m_82546_(blastCam).m_82541_();
            Vec3 pos = blastCam.m_82546_(inward.m_82490_(14.0F * k)).m_82520_(0, 3.0F * k, 0);
            return CamState.lookAt(pos, endG.m_82520_(0, radius * 0.5, 0), Mth.m_14031_(u * 9.0F) * 3.0F * (1.0F - u),
                    62.0F + 10.0F * k);
        }));
        // aftermath over the middle of the trench
        Vec3 mid = ground(data.whipGround((impact + RECONNECT) / 2.0F));
        // mid is the whip's ground point halfway between impact and RECONNECT. For example, an
        // impact at 240 samples tick 290.
        s.add(new Shot(370.0F, end, (t, u) -> {
            float e = ease(u);
            Vec3 pos = aboveGround(mid.m_82549_(away.m_82490_(70.0F - 20.0F * e)).m_82520_(0, 58.0F + 10.0F * e, 0),
                    10.0);
            return CamState.lookAt(pos, mid.m_165921_(endG, 0.3), 0.0F, 66.0F);
        }).blend(14.0F));
        return s;
    }

    @Override
    public List<StrikeVisual.Caption> captions() {
        int impact = data.type.impactTick;
        // Caption times are in ticks. Only the contact caption moves with impactTick.
        return List.of(new StrikeVisual.Caption(6.0F, 38.0F, "UPLINK", "Target painted. Opening the stellar conduit."),
                new StrikeVisual.Caption(48.0F, 94.0F, "SOLAR WATCH",
                        "Something on the sun just answered. It's swelling."),
                new StrikeVisual.Caption(100.0F, 146.0F, "SOLAR WATCH",
                        "Coronal mass ejection. It's pointed right at us."),
                new StrikeVisual.Caption(152.0F, 196.0F, "SOLAR WATCH",
                        "Shock front at the magnetosphere. Auroras across the hemisphere."),
                new StrikeVisual.Caption(204.0F, 248.0F, "CONDUIT CONTROL",
                        "Plasma filament descending. Clear the zone!"),
                new StrikeVisual.Caption(impact + 30, impact + 76, "CONDUIT CONTROL",
                        "Contact. It's dragging. Ground is turning to glass."),
                new StrikeVisual.Caption(374.0F, 418.0F, "SOLAR WATCH", "Magnetic reconnection. The field snapped."),
                new StrikeVisual.Caption(422.0F, 456.0F, "CONDUIT CONTROL", "Conduit closed. The sun is settling."));
    }

    @Override
    protected List<String> report() {
        // The trench length is data.whipLength() rounded, and the crater width is twice the
        // radius.
        return List.of(String.format("TRENCH   %dm OF GLASS", Math.round(data.whipLength())),
                String.format("CRATER   %dm ACROSS", Math.round(radius * 2.0F)), "PLASMA   1.4 MILLION K");
    }

    @Override
    public void hud(GuiGraphics g, Font font, float t, int w, int h) {
        int impact = data.type.impactTick;
        // Text starts at 6% of the screen width, and its top comes from hudTop. Lines are spaced
        // 11 pixels apart.
        int x = (int) (w * 0.06F);
        int y = hudTop(h);
        int col = 0xFF000000 | data.type.color;
        // Shown from tick 50 until the filament drops. The flare class climbs from X1.0 to X45.0
        // with the swell.
        if (t > 50.0F && t < FILAMENT) {
            float swell = StrikeType.smooth((t - 40.0F) / 80.0F);
            g.m_280056_(font, String.format("SOLAR ACTIVITY  //  X%.1f FLARE", 1.0F + 44.0F * swell), x,
                    y, 0xFFBBBBBB, false);
            if (t > CME) {
                g.m_280056_(font, "CME VELOCITY  3,100 km/s", x, y + 11, col, false);
                // Counts down to tick 174 in seconds, at 20 ticks per second, and clamps at zero.
                g.m_280056_(font,
                        String.format("SHOCK ARRIVAL T-%.1fs", Math.max(0.0F, (174.0F - t) / 20.0F)), x,
                        y + 22, 0xFFFF6060, false);
            } else {
                // Before the ejection, the photosphere reading rises from 5800 to 14800 with the
                // swell.
                g.m_280056_(font,
                        String.format("PHOTOSPHERE  %,dK", (int) (5800.0F + 9000.0F * swell)), x,
                        y + 11, col, false);
            }
        }
        if (t >= FILAMENT && t < impact) {
            g.m_280056_(font, "PLASMA FILAMENT  //  DESCENDING", x, y, 0xFFBBBBBB, false);
            g.m_280056_(font, String.format("CONTACT T-%.1fs", (impact - t) / 20.0F), x, y + 11, 0xFFFF6060,
                    false);
        }
        if (t >= impact + 8 && t < RECONNECT) {
            // Straight-line distance from the grounded target to the current grounded whip point.
            double travelled = ground(data.whipGround(t)).m_82554_(ground(target));
            g.m_280056_(font, "FILAMENT CONTACT  //  FUSING GROUND", x, y, 0xFFBBBBBB, false);
            g.m_280056_(font,
                    String.format("TRACK %3.0fm   %,dK", travelled,
                            (int) (1.1E06F + 300000.0F * Mth.m_14031_(t * 0.2F))), x, y + 11, col, false);
            // left is the share of drag time remaining, scaled to 24 cells. With impact 240 and
            // t=290 it is 12, so half the bar shows as filled.
            int left = (int) Mth.m_14036_((RECONNECT - t) / (RECONNECT - impact) * 24.0F, 0.0F, 24.0F);
            g.m_280056_(font, "FIELD TENSION " + "|".repeat(24 - left) + ".".repeat(left), x, y + 22, 0xFFFF9050, false);
        }
        // signal loss: static bars and a jittering banner during each pulse
        float e = emp(t);
        if (e > 0.02F) {
            // Seeded from t * 7, so the static pattern is the same for the same time value. The
            // bar count and alpha scale with the pulse strength, up to 160 bars.
            Random r = new Random((long) (t * 7.0F));
            for (int i = 0; i < 160.0F * e; i++) {
                int sx = r.nextInt(w);
                int sy = r.nextInt(h);
                int sw = 4 + r.nextInt(60);
                int sh = 1 + r.nextInt(3);
                int v = 120 + r.nextInt(135);
                g.m_280509_(sx, sy, sx + sw, sy + sh, (int) (e * 200.0F) << 24 | v << 16 | v << 8 | v);
            }
            String lost = "SIGNAL LOST";
            // The banner jitters between -4 and 4 pixels. It is placed at the screen centre and
            // 45% down, and centred on its own width.
            int jx = r.nextInt(9) - 4;
            g.m_280168_().m_85836_();
            g.m_280168_().m_252880_(w / 2.0F + jx, h * 0.45F, 0.0F);
            g.m_280168_().m_85841_(2.0F, 2.0F, 1.0F);
            g.drawString(font, lost, -font.m_92895_(lost) / 2.0F, 0.0F, (int) (e * 255.0F) << 24 | 0xFF4040, true);
            g.m_280168_().m_85849_();
        }
    }
}
