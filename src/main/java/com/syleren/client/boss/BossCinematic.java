/*
 * Plays a scripted camera cutscene for a boss arrival, phase change or death, run tick by tick by
 * the StrikeVisual base. One of three static starters builds an instance and hands it to
 * ClientStrikes.play. The Kind chosen there selects the shot list, sound and shake cues, post
 * effects, captions and HUD card, all keyed to shared tick numbers so sounds, flashes and camera
 * cuts line up. The boss position is re-read each tick into lastBoss, which the boss-facing shots
 * read, so they keep aiming at the last known spot if the entity is gone. The away and side
 * vectors give the arena-relative frame that camera positions are built from.
 */
package com.syleren.client.boss;

import com.syleren.boss.CosmicBoss;
import com.syleren.boss.NemesisEntity;
import com.syleren.boss.NemesisHazard;
import com.syleren.boss.ParadoxEntity;
import com.syleren.client.ClientStrikes;
import com.syleren.client.cinema.CamState;
import com.syleren.client.cinema.Director;
import com.syleren.client.cinema.Shot;
import com.syleren.client.fx.PostFx;
import com.syleren.client.fx.Shake;
import com.syleren.client.visual.StrikeVisual;
import com.syleren.strike.StrikeData;
import com.syleren.strike.StrikeType;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Cinematic reels for Nemesis and Paradox.
 *
 * <p><b>INTRO</b> (arrival): an approach from behind the player, an orbit
 * of the arena, a low shot as the star falls (or the view tilts down for
 * Paradox), the impact, and the boss revealed with a name card.</p>
 *
 * <p><b>PHASE CHANGES</b> (shorter): a close shot of the boss with a flash
 * and rumble, an orbit, the HUD phase card and a taunt caption.</p>
 *
 * <p><b>DEATH</b>: close orbits while the body shakes apart, a pull-back
 * as aberration and exposure build, the blast flash, and a final shot down
 * at the ground below the arena.</p>
 */
public final class BossCinematic extends StrikeVisual {

    /**
     * Selects which timeline, shot list, captions and card an instance uses; fixed at
     * construction.
     */
    public enum Kind { INTRO, PHASE, DEATH }

    /** Intro timings. */
    private static final int INTRO_END = 246;
    /** Phase-change timings. */
    private static final int PHASE_END = 100;
    /** Death timings. */
    private static final int DEATH_END = 222;

    /**
     * Indexed with phase - 1, so phases run 1 to 4; phase 3 gives "III".
     */
    private static final String[] ROMAN = {"I", "II", "III", "IV"};
    /**
     * Card subtitles per phase, read by lockHud with the same phase - 1 index as ROMAN.
     */
    private static final String[] NEMESIS_PHASES = {
            "THE FALLEN STAR", "GRAVITY WELL", "SOLAR FURY", "SUPERNOVA"};
    private static final String[] PARADOX_PHASES = {
            "FRACTURED REALITY", "HELLVERSE", "VOIDVERSE", "COLLAPSE OF ALL WORLDS"};
    /**
     * Slot 0 is never read: captions shows a taunt only when phase is at least 2, so the index
     * phase - 1 starts at 1.
     */
    private static final String[] NEMESIS_TAUNTS = {"", "You cannot put out a star.",
            "Then BURN with me.", "I WILL TAKE THIS WORLD WITH ME."};
    private static final String[] PARADOX_TAUNTS = {"", "Let us visit a hotter world.",
            "Into the void, then. Fall.", "ALL WORLDS END HERE. ALL OF THEM."};

    private final Kind kind;
    private final boolean paradox;
    /**
     * 1-based boss phase; the intro passes 1. It indexes color and the phase tables, so a value
     * outside 1 to 4 would go out of bounds.
     */
    private final int phase;
    /**
     * Last cutscene tick, picked from the three *_END constants by kind.
     */
    private final int end;
    /**
     * Entity id used to re-find the boss each tick; -1 for the intro, which starts with no boss.
     */
    private final int bossId;
    private final Vec3 origin;
    private final Vec3 away;   // horizontal unit vector: arena -> caster
    /**
     * Horizontal vector at right angles to away, used to shift cameras sideways off the
     * arena-to-caster line.
     */
    private final Vec3 side;
    /**
     * Last known boss core; starts 4 blocks above origin when no boss is given, and boss()
     * overwrites it whenever a live boss is found.
     */
    private Vec3 lastBoss;

    private BossCinematic(ClientLevel level, Kind kind, boolean paradox, int phase,
                          Vec3 origin, @Nullable CosmicBoss boss) {
        // The local player's m_19879_ is read here, so the starters check f_91074_ for null before
        // constructing.
        super(new StrikeData(-1, StrikeType.HELIOS, origin, 1F, origin.hashCode(),
                Minecraft.m_91087_().f_91074_.m_19879_(), java.util.List.of(), 0F),
                level, true);
        this.kind = kind;
        this.paradox = paradox;
        this.phase = phase;
        this.origin = origin;
        this.bossId = boss == null ? -1 : boss.m_19879_();
        this.lastBoss = boss == null ? origin.m_82520_(0, 4, 0) : boss.core();
        this.end = kind == Kind.INTRO ? INTRO_END
                : kind == Kind.PHASE ? PHASE_END : DEATH_END;
        // Offset from origin to casterEye with Y dropped, so camera placement along it stays
        // level.
        Vec3 a = new Vec3(casterEye.f_82479_ - origin.f_82479_, 0, casterEye.f_82481_ - origin.f_82481_);
        // A caster almost on top of the origin gives an offset too short to point anywhere, so a
        // fixed +Z direction is used instead.
        this.away = a.m_82556_() < 1 ? new Vec3(0, 0, 1) : a.m_82541_();
        // Turning (x, z) into (-z, x) gives a horizontal perpendicular: away (0, 0, 1) yields side
        // (-1, 0, 0).
        this.side = new Vec3(-away.f_82481_, 0, away.f_82479_);
    }

    /* ----------------------------------------------------------- starters */

    /** INTRO, started from the summoning ritual. */
    public static void intro(NemesisHazard ritual) {
        var mc = Minecraft.m_91087_();
        // The constructor reads the player through f_91074_, so without a level and player no
        // cinematic is built.
        if (mc.f_91073_ == null || mc.f_91074_ == null) return;
        // The intro passes phase 1 and no boss, so bossId is -1 and boss() falls back to searching
        // near the ritual.
        ClientStrikes.play(new BossCinematic(mc.f_91073_, Kind.INTRO,
                ritual.type() == NemesisHazard.PARADOX_RITUAL, 1, ritual.m_20182_(), null));
    }

    /** PHASE change for either boss. */
    public static void phaseChange(CosmicBoss boss) {
        var mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null || mc.f_91074_ == null) return;
        // Starts from the boss's current phase and core; phaseChange and death take the same path
        // and differ only in Kind.
        ClientStrikes.play(new BossCinematic(mc.f_91073_, Kind.PHASE,
                boss instanceof ParadoxEntity, boss.phase(), boss.core(), boss));
    }

    /** DEATH. */
    public static void death(CosmicBoss boss) {
        var mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null || mc.f_91074_ == null) return;
        ClientStrikes.play(new BossCinematic(mc.f_91073_, Kind.DEATH,
                boss instanceof ParadoxEntity, boss.phase(), boss.core(), boss));
    }

    /* ------------------------------------------------------------ helpers */

    /** The boss's current core position, falling back to the last known one. */
    private Vec3 boss() {
        // m_6815_ is only queried when an id exists.
        Entity entity = bossId >= 0 ? level.m_6815_(bossId) : null;
        if (entity == null && kind == Kind.INTRO) {
            // The intro has no boss id; look for one near the arena.
            List<CosmicBoss> found = level.m_45976_(CosmicBoss.class,
                    new AABB(origin, origin).m_82400_(40));
            // Takes the first match; the id is not kept, so the search repeats on every call
            // during the intro.
            if (!found.isEmpty()) entity = found.get(0);
        }
        // Only a CosmicBoss whose m_213877_ is false updates the cached position; otherwise the
        // previous value is returned unchanged.
        if (entity instanceof CosmicBoss cosmicBoss && !cosmicBoss.m_213877_()) {
            lastBoss = cosmicBoss.core();
        }
        return lastBoss;
    }

    private String name() {
        return paradox ? "PARADOX" : "NEMESIS";
    }

    private int color() {
        // Paradox's phase 4 uses white instead of the palette; every other case reads PHASE_COLOR
        // at phase - 1.
        if (paradox) return phase == 4 ? 0xFFFFFF : ParadoxEntity.PHASE_COLOR[phase - 1];
        return NemesisEntity.PHASE_COLOR[phase - 1];
    }

    @Override
    public int cutsceneEnd() {
        return end;
    }

    @Override
    public boolean done() {
        // Stays alive two ticks past the cutscene end, so a death reel lasts until age 225.
        return age > end + 2;
    }

    @Override
    public int lockEnd() {
        return 1;
    }

    @Override
    public Vec3 focus() {
        return origin;
    }

    @Override
    public String reelTitle() {
        // Phase 3 of Nemesis reads "NEMESIS  //  PHASE III".
        return name() + (kind == Kind.INTRO ? "  //  ARRIVAL"
                : kind == Kind.PHASE ? "  //  PHASE " + ROMAN[phase - 1] : "  //  FINALE");
    }

    @Override
    public int accentColor() {
        return color();
    }

    /** Clouds are hidden during the arrival after its opening. */
    @Override
    public boolean hidesClouds(float time) {
        // True from past tick 30 of the intro onward; phase and death reels never hide clouds.
        return kind == Kind.INTRO && time > 30;
    }

    @Override
    public void renderWorld(Vec3 camPos, float time) {
    }

    /* --------------------------------------------------------------- fx */

    @Override
    protected void onTick(int t) {
        // Called every tick, not only from shots, so lastBoss tracks the boss even during shots
        // that never look at it.
        boss();
        switch (kind) {
            case INTRO -> {
                // Intro cues sit on shot boundaries: 44 starts the orbit, 82 the low shot, 110 the
                // impact, 176 the reveal.
                if (t == 1) cue(SoundEvents.f_11689_.m_203334_(), 1F, 0.5F);
                if (t == 44) cue(paradox ? SoundEvents.f_11860_
                        : SoundEvents.f_11736_, 0.8F, 0.5F);
                if (t == 82) cue(SoundEvents.f_11886_, 1F, 0.5F);
                // Impact tick, matching IMPACT in introShots and the flash pulse in post.
                if (t == 110) {
                    cue(SoundEvents.f_11913_, 1F, 0.4F);
                    cue(SoundEvents.f_215771_, 1F, 0.5F);
                    Director.kick(16);
                    Shake.add(1.2F);
                }
                if (t == 140) cue(SoundEvents.f_215781_, 1F, 0.6F);
                if (t == 176) {
                    cue(SoundEvents.f_11894_, 1F, paradox ? 0.4F : 0.55F);
                    cue(SoundEvents.f_215769_, 1F, 0.5F);
                    Director.kick(10);
                    Shake.add(0.7F);
                }
                // Rumble runs ticks 177 to 199, straight after the reveal kick.
                if (t > 176 && t < 200) Shake.rumble(0.4F);
            }
            case PHASE -> {
                if (t == 2) {
                    // Pitch rises with phase: phase 2 plays at 0.6, phase 4 at 0.7.
                    cue(SoundEvents.f_215769_, 1F, 0.5F + phase * 0.05F);
                    Director.kick(14);
                    Shake.add(0.9F);
                }
                // Rumble runs ticks 3 to 33, covering the close shot that ends at 26.
                if (t > 2 && t < 34) Shake.rumble(0.5F);
                // Plays as the taunt caption starts at tick 30.
                if (t == 30) cue(SoundEvents.f_12090_, 1F, 0.5F);
            }
            case DEATH -> {
                if (t == 1) cue(SoundEvents.f_215779_, 1F, 0.5F);
                // A crack sounds on multiples of 9 below 150 (0, 9, 18 ... 144), each with a small
                // shake.
                if (t % 9 == 0 && t < 150) {
                    cue(SoundEvents.f_11913_, 0.6F, 0.7F + rand.m_188501_() * 0.4F);
                    Shake.add(0.25F);
                }
                // Rumble grows from 0.3 past tick 60: at tick 105 it is 0.3 + 0.4 * 45 / 90 = 0.5,
                // nearing 0.7 just before 150.
                if (t > 60 && t < 150) Shake.rumble(0.3F + 0.4F * (t - 60) / 90F);
                // The blast lands at 148, together with the flash pulse centred on 148 in post.
                if (t == 148) {
                    cue(SoundEvents.f_11913_, 1F, 0.35F);
                    cue(SoundEvents.f_215771_, 1F, 0.4F);
                    cue(SoundEvents.f_11860_, 1F, 0.6F);
                    Director.kick(18);
                    Shake.add(1.4F);
                }
                // Plays during the final ground shot, which starts at 158.
                if (t == 170) cue(SoundEvents.f_12275_, 1F, 0.6F);
            }
        }
    }

    @Override
    public void post(PostFx.Params fx, float time, Vec3 camPos) {
        switch (kind) {
            case INTRO -> {
                // Tint fades in over the first 40 ticks; flash at the impact.
                fx.tint(paradox ? 0xB8E8FF : 0xC8B8FF,
                        0.2F * Mth.m_14036_(time / 40F, 0, 1));
                // Both pulses are centred on the impact tick 110, the same tick as the sound cue
                // and the kick.
                fx.addFlash(1.0F * pulse(time, 110, 7), 0xFFF6EA);
                fx.addExposure(2.5F * pulse(time, 110, 12));
                // Taking the max keeps any stronger aberration already set in fx instead of
                // overwriting it.
                fx.aberration = Math.max(fx.aberration, 1.2F * pulse(time, 176, 14));
            }
            case PHASE -> {
                // Flash in the boss's phase colour, timed with the tick-2 sound and kick.
                fx.addFlash(0.7F * pulse(time, 2, 6), color());
                fx.aberration = Math.max(fx.aberration, 1.4F * pulse(time, 2, 16));
            }
            case DEATH -> {
                // Aberration and exposure build toward the blast, then the flash.
                float build = Mth.m_14036_(time / 150F, 0, 1);
                fx.aberration = Math.max(fx.aberration, 0.8F * build);
                // The factor drops the build exposure to zero from tick 150, leaving only the
                // blast pulse.
                fx.addExposure(0.8F * build * (time < 150 ? 1 : 0));
                fx.addFlash(1.0F * pulse(time, 148, 10), 0xFFFFFF);
                fx.addExposure(3.0F * pulse(time, 148, 16));
            }
        }
    }

    /* ---------------------------------------------------------- cameras */

    @Override
    public List<Shot> shots() {
        // Exhaustive switch over Kind, so a new kind needs its own shot list here.
        return switch (kind) {
            case INTRO -> introShots();
            case PHASE -> phaseShots();
            case DEATH -> deathShots();
        };
    }

    /** Blend over from the player's own view during the first part of a shot. */
    private CamState fromPlayer(CamState cam, float t, float len) {
        // Callers pass u and a share such as 0.25 as len, so the blend covers that first share of
        // the shot and the shot's own camera runs unchanged after it.
        if (t >= len) return cam;
        // The start pose is rebuilt from the caster's eye, yaw and pitch and the vanilla field of
        // view, with 0 in the fourth slot.
        CamState playerCam = new CamState(casterEye, casterYaw, casterPitch, 0, Director.vanillaFov());
        // Example: with len 0.25 and u 0.125, the weight is ease(0.5).
        return CamState.lerp(playerCam, cam, ease(t / len));
    }

    /** The meteor's position at t (it accelerates in from the void). */
    private Vec3 fallingStar(float t) {
        // The ratio is 0 at tick 70 and 1 at the impact tick 110.
        float u = Mth.m_14036_((t - 70) / 40F, 0, 1);
        Vec3 dir = new Vec3(-0.30, 1.0, 0.25).m_82541_();
        // Distance is 420 * (1 - u * u): 420 blocks at tick 70, 315 at tick 90 and zero at tick
        // 110, so it closes fastest near the end.
        return origin.m_82549_(dir.m_82490_(420 * (1 - u * u)));
    }

    /** INTRO — the approach, the summons, and the impact. */
    private List<Shot> introShots() {
        List<Shot> s = new ArrayList<>();
        final int IMPACT = 110;
        // Angle of away in the XZ plane; cos(a0) and sin(a0) times a radius put a camera on the
        // caster's side of the arena, and offsets to a0 swing it around.
        float a0 = (float) Math.atan2(away.f_82481_, away.f_82479_);

        // 0-44: rise behind the player, looking up over the arena.
        Vec3 begin = casterEye.m_82549_(away.m_82490_(5)).m_82549_(side.m_82490_(1.5)).m_82520_(0, 2.2, 0);
        // begin sits 5 blocks further out than the caster, 1.5 to the side and 2.2 up; over the
        // shot it rises 1.5 while the target climbs from 20 to 40 above origin and the last
        // argument goes 70 to 58.
        s.add(new Shot(0, 44, (t, u) -> fromPlayer(
                CamState.lookAt(begin.m_82520_(0, u * 1.5, 0),
                        origin.m_82520_(0, 20 + 20 * u, 0), 0, Mth.m_14179_(ease(u), 70, 58)),
                u, 0.25F)).handheld(0.25F));

        // 44-82: orbit the arena from high up.
        s.add(new Shot(44, 82, (t, u) -> {
            // Starts 0.7 radians off the caster's bearing and sweeps a further 1.1 radians.
            float yaw = a0 + 0.7F + ease(u) * 1.1F;
            // Radius 34 around origin, height rising from 14 to 22.
            Vec3 cam = origin.m_82520_(Math.cos(yaw) * 34, 14 + 8 * u, Math.sin(yaw) * 34);
            cam = aboveGround(cam, 4);
            return CamState.lookAt(cam, origin.m_82520_(0, 26 - 12 * u, 0),
                    Mth.m_14179_(u, -3, 3), 62);
        }).blend(10).handheld(0.3F));

        // 82-110: low shot looking up as the falling star closes in.
        Vec3 low = aboveGround(origin.m_82549_(away.m_82490_(24)).m_82549_(side.m_82490_(9))
                .m_82520_(0, 1.4, 0), 1.2);
        // low is 24 blocks out and 9 to the side near ground level; for Nemesis the weight passed
        // with fallingStar goes from 0.85 to 0.25, while Paradox's target drops from 90 to 20
        // above origin.
        s.add(new Shot(82, IMPACT, (t, u) -> {
            Vec3 look = paradox
                    // Paradox has no falling star; the view tilts down from high above.
                    ? origin.m_82520_(0, 90 - 70 * ease(u), 0)
                    : origin.m_82520_(0, 10, 0).m_165921_(fallingStar(t), 0.85 - 0.6 * u);
            return CamState.lookAt(low, look, 0, Mth.m_14179_(u, 64, 82));
        }).handheld(0.45F));

        // 110-128: the impact, pulling back from the arena.
        Vec3 wide = aboveGround(origin.m_82549_(away.m_82490_(32)).m_82549_(side.m_82490_(-6))
                .m_82520_(0, 4, 0), 2);
        // Slides 4 more blocks away from the arena; the third argument is scaled by (1 - u), so it
        // dies out by tick 128.
        s.add(new Shot(IMPACT, IMPACT + 18, (t, u) -> CamState.lookAt(
                wide.m_82549_(away.m_82490_(4 * easeOut(u))), origin.m_82520_(0, 3, 0),
                Mth.m_14031_(u * 10) * 3 * (1 - u), 66)).handheld(0.6F));

        // 128-176: the rise, a worm's-eye view up at the boss.
        Vec3 rise = aboveGround(origin.m_82549_(away.m_82490_(13)).m_82549_(side.m_82490_(4))
                .m_82520_(0, 0.8, 0), 0.8);
        // A low camera 13 blocks out that moves 3 blocks toward the arena while it tracks boss().
        s.add(new Shot(IMPACT + 18, 176, (t, u) -> CamState.lookAt(
                rise.m_82549_(away.m_82490_(-3 * ease(u))), boss(), 0,
                Mth.m_14179_(ease(u), 60, 80))).fadeIn(4).handheld(0.4F));

        // 176-212: reveal, gliding around the boss.
        s.add(new Shot(176, 212, (t, u) -> {
            // Reveal orbit of radius 17 around the boss, sweeping from a0 - 0.45 to a0 + 0.45
            // radians and rising from 4 to 1 blocks below the boss.
            Vec3 b = boss();
            float yaw = a0 + ease(u) * 0.9F - 0.45F;
            Vec3 cam = b.m_82520_(Math.cos(yaw) * 17, -4 + 3 * u, Math.sin(yaw) * 17);
            return CamState.lookAt(aboveGround(cam, 1.5), b, 0,
                    Mth.m_14179_(u, 64, 52));
        }).blend(6).handheld(0.35F));
        return s;
    }

    /** PHASE CHANGE — the name, and the threat. */
    private List<Shot> phaseShots() {
        List<Shot> s = new ArrayList<>();
        // Close shot 9 blocks out from the boss on the caster's side; the first 40 percent blends
        // in from the player's view.
        s.add(new Shot(0, 26, (t, u) -> {
            Vec3 b = boss();
            Vec3 cam = b.m_82549_(away.m_82490_(9)).m_82520_(0, 0.5, 0);
            return fromPlayer(CamState.lookAt(cam, b, Mth.m_14031_(u * 9) * 2, 54),
                    u, 0.4F);
        }).handheld(0.8F));
        float a0 = (float) Math.atan2(away.f_82481_, away.f_82479_);
        // Orbit of radius 15 sweeping 1.4 radians, rising from 4 to 1 blocks below the boss.
        s.add(new Shot(26, 66, (t, u) -> {
            Vec3 b = boss();
            float yaw = a0 + ease(u) * 1.4F;
            Vec3 cam = b.m_82520_(Math.cos(yaw) * 15, -4 + 3 * u, Math.sin(yaw) * 15);
            return CamState.lookAt(aboveGround(cam, 1.5), b, 0, Mth.m_14179_(u, 62, 50));
        }).blend(8).handheld(0.35F));
        return s;
    }

    /** DEATH — the camera swoops in, then pulls back for the blast. */
    private List<Shot> deathShots() {
        List<Shot> s = new ArrayList<>();
        // Matches the tick where post stops the exposure build; the pull-back shot runs 8 ticks
        // past it.
        final int BLAST = 150;
        float a0 = (float) Math.atan2(away.f_82481_, away.f_82479_);

        // 0-52: wide establishing dive as the body shakes apart.
        s.add(new Shot(0, 52, (t, u) -> {
            // Distance from the boss shrinks from 15 to 7 and height from 2 to 0.5, blending from
            // the player view over the first 20 percent.
            Vec3 b = boss();
            Vec3 cam = b.m_82549_(away.m_82490_(Mth.m_14179_(ease(u), 15, 7)))
                    .m_82520_(0, Mth.m_14179_(u, 2, 0.5F), 0);
            return fromPlayer(CamState.lookAt(cam, b, 0, Mth.m_14179_(u, 60, 44)),
                    u, 0.2F);
        }).handheld(0.6F));

        // 52-104: agonized orbit, low and wild.
        s.add(new Shot(52, 104, (t, u) -> {
            Vec3 b = boss();
            // Sweeps 1.6 radians at radius 12; height goes from 1 above the boss to 2 below.
            float yaw = a0 + ease(u) * 1.6F;
            Vec3 cam = b.m_82520_(Math.cos(yaw) * 12, 1 - 3 * u, Math.sin(yaw) * 12);
            return CamState.lookAt(aboveGround(cam, 1.5), b,
                    Mth.m_14031_(u * 3) * 3, 56);
        }).blend(8).handheld(0.5F));

        // 104-158: pull back and up away from the boss through the blast.
        s.add(new Shot(104, BLAST + 8, (t, u) -> {
            // Distance grows from 10 to 42 through easeIn, so the retreat starts slow and is
            // quickest at the blast; height climbs from 1 to 14.
            Vec3 b = boss();
            Vec3 cam = b.m_82549_(away.m_82490_(Mth.m_14179_(easeIn(u), 10, 42)))
                    .m_82520_(0, Mth.m_14179_(u, 1, 14), 0);
            return CamState.lookAt(aboveGround(cam, 2), b, 0, Mth.m_14179_(u, 54, 70));
        }).blend(6).handheld(0.7F));

        // 158-188: look down past the boss at the ground below the arena.
        s.add(new Shot(BLAST + 8, 188, (t, u) -> {
            Vec3 b = boss();
            // Takes the boss's X and Z but a height 6 below origin, so the look point ends 4 below
            // origin's height whatever the boss's height.
            Vec3 ground = new Vec3(b.f_82479_, origin.f_82480_ - 6, b.f_82481_);
            Vec3 cam = b.m_82549_(away.m_82490_(22 - 4 * u)).m_82549_(side.m_82490_(6))
                    .m_82520_(0, 6, 0);
            cam = aboveGround(cam, 3);
            return CamState.lookAt(cam, ground.m_82520_(0, 2, 0), 0, 60);
        }).fadeIn(6).handheld(0.25F));
        return s;
    }

    /* --------------------------------------------------------- captions */

    @Override
    public List<Caption> captions() {
        // Speaker for the non-boss lines in the intro and death captions.
        String speaker = paradox ? "MULTIVERSAL WATCH" : "ORBITAL WATCH";
        return switch (kind) {
            case INTRO -> paradox
                    ? List.of(
                    new Caption(4, 40, "???", "Reality is fracturing. Every world is bleeding into this one."),
                    new Caption(48, 80, speaker, "Six universes just opened onto your position."),
                    new Caption(130, 170, speaker, "It isn't from any one world. It's from all of them."))
                    : List.of(
                    new Caption(4, 40, "???", "The sky is going dark... something answered the sigil."),
                    new Caption(48, 80, speaker, "A star just left its orbit. It's falling toward you."),
                    new Caption(130, 170, speaker, "It's alive. Gods help us, it's ALIVE."));
            // Phase 1 gives an empty list; phase 3 of Paradox shows "Into the void, then. Fall.".
            case PHASE -> phase >= 2
                    ? List.of(new Caption(30, 64, name(),
                    (paradox ? PARADOX_TAUNTS : NEMESIS_TAUNTS)[phase - 1]))
                    : List.of();
            case DEATH -> paradox
                    ? List.of(
                    new Caption(6, 50, "PARADOX", "Impossible... in every world... I..."),
                    new Caption(60, 100, speaker, "It's collapsing in on itself. Get clear!"))
                    : List.of(
                    new Caption(6, 50, "NEMESIS", "No... I was a STAR..."),
                    new Caption(60, 100, speaker, "Its core is going critical. Get clear!"));
        };
    }

    /* --------------------------------------------------------- lock HUD */

    @Override
    public void lockHud(GuiGraphics g, Font font, float t, int w, int h) {
        // The death card ignores this and passes a fixed gold colour.
        int col = color();
        switch (kind) {
            // The card shows from 178 to 216, just after the reveal shot starts at 176.
            case INTRO -> card(g, font, w, h, t, 178, 216, name(),
                    paradox ? "ARBITER OF THE MULTIVERSE" : "THE FALLEN STAR", col, 5);
            case PHASE -> card(g, font, w, h, t, 8, 68, "PHASE " + ROMAN[phase - 1],
                    (paradox ? PARADOX_PHASES : NEMESIS_PHASES)[phase - 1], col, 4);
            case DEATH -> card(g, font, w, h, t, 160, 192, name() + " HAS FALLEN",
                    paradox ? "EVERY WORLD IS QUIET AGAIN" : "THE STAR BURNS OUT",
                    0xFFD978, 3.2F);
        }
    }

    /** A slamming name card: big letter-spaced title + small subtitle,
     *  punching in and fading out over the action. */
    private static void card(GuiGraphics g, Font font, int w, int h, float t,
                             float a, float b, String big, String small, int col, float scale) {
        // Draws nothing outside the window from a to b.
        if (t < a || t > b) return;
        float u = (t - a) / (b - a);
        // Fades in over 3 ticks and out over the last 8: for a = 178 and b = 216, alpha is 0.5 at
        // 179.5 and again at 212.
        float alpha = Math.min(Mth.m_14036_((t - a) / 3, 0, 1),
                Mth.m_14036_((b - t) / 8, 0, 1));
        // The alpha goes into the top byte of an ARGB colour, with 4 and 255 passed as bounds to
        // m_14045_.
        int alphaBits = Mth.m_14045_((int) (alpha * 255), 4, 255) << 24;
        // Punch-in: big early, settling to rest.
        float punch = 1 + 0.35F * (float) Math.exp(-(t - a) * 0.35F);
        // punch is 1.35 at the start, about 1.17 two ticks in and about 1.01 after ten; the title
        // also grows 4 percent across the window.
        float s = scale * punch * (1 + 0.04F * u);

        String txt = spaced(big);
        // Push and pop keep the translate and scale local to the title; the translate puts the
        // origin at screen centre, 40 percent down, so -tw / 2 centres the text in scaled units.
        g.m_280168_().m_85836_();
        g.m_280168_().m_252880_(w / 2F, h * 0.4F, 0);
        g.m_280168_().m_85841_(s, s, 1);
        int tw = font.m_92895_(txt);
        g.drawString(font, txt, -tw / 2F, -4, alphaBits | (col & 0xFFFFFF), true);
        g.m_280168_().m_85849_();

        String sub = spaced(small);
        // The subtitle starts 6 ticks after the title and fades in over 8, multiplied by the
        // title's alpha so both fade out together.
        float subAlpha = Mth.m_14036_((t - a - 6) / 8, 0, 1) * alpha;
        int subAlphaBits = Mth.m_14045_((int) (subAlpha * 255), 4, 255) << 24;
        g.m_280168_().m_85836_();
        // Placed scale * 7 + 8 below the title centre, so a larger title pushes it down.
        g.m_280168_().m_252880_(w / 2F, h * 0.4F + scale * 7 + 8, 0);
        g.m_280168_().m_85841_(1.4F, 1.4F, 1);
        int sw = font.m_92895_(sub);
        g.drawString(font, sub, -sw / 2F, 0, subAlphaBits | 0xD8D8D8, true);
        g.m_280168_().m_85849_();

        // Half-width grows to 30 percent of the screen width over 12 ticks, so the full line spans
        // 60 percent.
        int bar = (int) (Mth.m_14036_((t - a) / 12, 0, 1) * w * 0.3F);
        // The line sits 6 pixels above the subtitle, between the two texts.
        int barY = (int) (h * 0.4F + scale * 7 + 2);
        g.m_280509_(w / 2 - bar, barY, w / 2 + bar, barY + 1, alphaBits | (col & 0xFFFFFF));
    }

    @Override
    public void endCard(GuiGraphics g, Font font, float t, int w, int h) {
    }
}
