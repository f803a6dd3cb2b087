package com.syleren.client.visual;

import com.syleren.client.cinema.CamState;
import com.syleren.client.cinema.Director;
import com.syleren.client.cinema.Shot;
import com.syleren.client.fx.FrameState;
import com.syleren.client.fx.PostFx;
import com.syleren.client.fx.Sfx;
import com.syleren.client.fx.Vfx;
import com.syleren.strike.StrikeData;
import com.syleren.strike.StrikeType;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;

/**
 * Client-side presentation of one strike. Each strike implements {@link #renderWorld}
 * (in-world VFX at the target), {@link #shots()} (its camera shots), optional
 * {@link #renderSky}, optional post-FX, and a {@link #reelTitle}.
 *
 * <p>Sounds go through {@link #boom} (positional, softened during the caster's own cinematic)
 * or {@link #cue} (heard only during the caster's own cinematic). The cutscene closes with
 * {@link #endCard}: a target readout and a short impact report.
 */
public abstract class StrikeVisual {

    public record Caption(float start, float end, String speaker, String text) {}

    public final StrikeData data;
    public final ClientLevel level;
    /** True when this is the local player's own strike (cinematics apply). */
    public final boolean mine;
    protected final RandomSource rand;
    public int age;
    /** Caster's eye position + view angles at construction — the lock-on origin while the
     *  caster entity is present, else a synthetic vantage above and behind the target. */
    public final Vec3 casterEye;
    public final float casterYaw, casterPitch;

    protected StrikeVisual(StrikeData d, ClientLevel level, boolean mine) {
        this.data = d;
        this.level = level;
        this.mine = mine;
        // The same seed always gives the same sequence of random draws for this visual.
        this.rand = RandomSource.m_216335_(d.seed ^ 0xC0FFEEL);
        Entity caster = level.m_6815_(d.casterId);
        if (caster != null) {
            casterEye = caster.m_146892_();
            casterYaw = caster.m_146908_();
            casterPitch = caster.m_146909_();
        } else {
            // Fallback vantage 30 blocks up and 30 toward +z of the target, with yaw and pitch
            // aimed back at the target.
            casterEye = d.target.m_82520_(0, 30, 30);
            casterYaw = CamState.yawTo(casterEye, d.target);
            casterPitch = CamState.pitchTo(casterEye, d.target);
        }
    }

    public static StrikeVisual create(StrikeData d, ClientLevel level, boolean mine) {
        return switch (d.type) {
            case HELIOS -> new HeliosVisual(d, level, mine);
            case STARFALL -> new StarfallVisual(d, level, mine);
            case EVENT_HORIZON -> new HorizonVisual(d, level, mine);
            case SUPERNOVA -> new SupernovaVisual(d, level, mine);
            case LEVIATHAN -> new LeviathanVisual(d, level, mine);
            case HARBINGER -> new HarbingerVisual(d, level, mine);
            case MOONFALL -> new MoonfallVisual(d, level, mine);
            case CORONA -> new CoronaVisual(d, level, mine);
            // A switch expression over the enum must be exhaustive, so a new StrikeType constant
            // without a case here fails to compile.
            case KESSLER -> new KesslerVisual(d, level, mine);
        };
    }

    public final void tick() {
        // onTick sees the age before the increment, so the first tick gets 0.
        onTick(age);
        age++;
    }

    protected abstract void onTick(int age);

    // ---- rendering & camera contract ----

    /** In-world effects at the strike target, drawn relative to the camera position. */
    public abstract void renderWorld(Vec3 cam, float tt);

    /** Geometry drawn in space; default none. */
    public void renderSpace(Matrix4f pose, Vec3 cam, float tt) {}

    /** Optional sky layer. */
    public void renderSky(Vec3 cam, float tt) {}

    /** True when this strike draws in space (see {@link #renderSpace}). */
    public boolean usesSpace() { return false; }

    /** Fade of the space backdrop; by default the altitude-based value passed in. */
    public float spaceFade(float cap, float tt) { return cap; }

    /** True when block clouds should be hidden this frame. */
    public boolean hidesClouds(float tt) { return false; }

    /** Post-FX contributions for this instant. */
    public void post(PostFx.Params p, float tt, Vec3 cam) {}

    /** Sky tint strength for this instant (0 = none); may write a colour into {@code rgb}. */
    public float sky(float tt, float[] rgb) { return 0f; }

    // ---- camera contract ----

    /** Camera shots for the cutscene. */
    public abstract List<Shot> shots();

    // ---- hud ----

    /** Strike-specific HUD overlay. */
    public void hud(GuiGraphics g, Font font, float tt, int sw, int sh) {}

    /** Timed captions. */
    public List<Caption> captions() { return List.of(); }

    /** Extra report lines shown by the end card. */
    protected List<String> report() { return List.of(); }

    /**
     * Closing card near the end of the cutscene: a confirmation header, the target coordinates
     * and the {@link #report} lines, typed out one after another.
     */
    public void endCard(GuiGraphics g, Font font, float tt, int sw, int sh) {
        // Example: cutsceneEnd 300 gives end 266 and in 210, so the card is drawn for ticks
        // 210–276.
        float end = cutsceneEnd() - Director.RETURN_TICKS;            // 34 ticks before the cutscene ends
        float in = end - 56;
        if (tt < in || tt > end + 10) return;
        // Fades in over 8 ticks from in. It fades out over the last 12 ticks before end + 10, so
        // at tt = end the fade is already 10/12.
        float fade = Math.min(Mth.m_14036_((tt - in) / 8f, 0, 1),
                Mth.m_14036_((end + 10 - tt) / 12f, 0, 1));
        if (fade <= 0.02f) return;
        // Alpha is floored at 4 so the top alpha bits are never all zero, which the vanilla font
        // renderer would draw as fully opaque.
        int a = Mth.m_14045_((int) (fade * 255), 4, 255) << 24;
        // Only the RGB of the type colour is used; alpha comes from the fade.
        int col = data.type.color & 0xFFFFFF;
        int x0 = (int) (sw * 0.94f), y0 = (int) (sh * 0.20f);

        // header
        String head = "STRIKE CONFIRMED";
        g.m_280168_().m_85836_();
        g.m_280168_().m_252880_(x0, y0, 0);
        g.m_280168_().m_85841_(1.6f, 1.6f, 1f);
        // Drawn at minus its width, so its right edge sits on x0 at 1.6× scale.
        g.m_280056_(font, head, -font.m_92895_(head), 0, a | col, true);
        g.m_280168_().m_85849_();
        // The underline grows leftward from x0 to 150 px over 14 ticks.
        int underLen = (int) (Mth.m_14036_((tt - in) / 14f, 0, 1) * 150);
        g.m_280509_(x0 - underLen, y0 + 16, x0, y0 + 17, a | col);

        // report lines (typewriter)
        List<String> lines = new ArrayList<>();
        lines.add(String.format("TGT  %d  %d  %d",
                Mth.m_14107_(data.target.f_82479_), Mth.m_14107_(data.target.f_82480_),
                Mth.m_14107_(data.target.f_82481_)));
        lines.addAll(report());
        for (int i = 0; i < lines.size(); i++) {
            String s = lines.get(i);
            float lt = (tt - in) - 10 - i * 6;
            // Later lines start even later, so the first line that has not started ends the loop.
            if (lt <= 0) break;
            // Line i starts typing 10 + 6·i ticks after the card appears, at 3 characters per
            // tick. For example, the TGT line begins at in + 10, and a 20-character line is
            // complete about 7 ticks later.
            int chars = Mth.m_14045_((int) (lt * 3f), 0, s.length());
            String shown = s.substring(0, chars);
            // Offset by the width of the full line, not the typed part, so the text stays
            // right-aligned at x0 and letters do not slide left while typing.
            g.m_280056_(font, shown, x0 - font.m_92895_(s), y0 + 22 + i * 11, a | 0xd8d8d8, false);
        }
    }

    public boolean done() {
        // Strictly greater: the visual lasts for lifetime + 1 calls to tick().
        return age > data.type.lifetime;
    }

    /** Tick at which the lock-on ends. */
    public int lockEnd() { return data.type.lockEnd(); }

    /** Tick at which the cutscene ends. */
    public int cutsceneEnd() { return data.type.cutsceneEnd; }

    public Vec3 focus() { return data.target; }

    public String reelTitle() { return data.type.title; }

    public int accentColor() { return data.type.color; }

    /** True while this is the local player's strike and the director is playing it. */
    protected boolean cinematic() { return mine && Director.isPlaying(this); }

    /** Distance (blocks) from the current render camera. */
    protected double camDistTo(Vec3 p) {
        return Minecraft.m_91087_().f_91063_.m_109153_().m_90583_().m_82554_(p);
    }

    /** Sound of an impact at a place: a quieter non-positional sound during our own cinematic,
     *  otherwise played at its position. */
    protected void boom(SoundEvent ev, Vec3 at, float vol, float pitch) {
        // A quarter of the volume, capped at 1.
        if (cinematic()) Sfx.ui(ev, Math.min(1f, vol * 0.25f), pitch);
        else Sfx.delayedAt(ev, at, vol, pitch);
    }

    /** A non-positional cue, heard only during our own cinematic. */
    protected void cue(SoundEvent ev, float vol, float pitch) {
        if (cinematic()) Sfx.ui(ev, vol, pitch);
    }

    /** Spawns a vanilla particle, always shown. */
    protected void particle(ParticleOptions p, Vec3 at, double vx, double vy, double vz) {
        level.m_6493_(p, true, at.f_82479_, at.f_82480_, at.f_82481_, vx, vy, vz);
    }

    // ---- shared staging helpers ----

    protected static float ease(float u) { return StrikeType.easeInOut(u); }
    protected static float easeOut(float u) { u = Mth.m_14036_(u, 0f, 1f); return 1f - (1f - u) * (1f - u) * (1f - u); }
    protected static float easeIn(float u) { u = Mth.m_14036_(u, 0f, 1f); return u * u * u; }
    /** 0..1 across [a,b]; -1 before and after */
    protected static float window(float t, float a, float b) {
        // The −1 sentinel lets callers test > 0 or take a max, and the span ends the effect. When
        // a == b the first branch can never match, so there is no division by zero.
        return t >= a && t < b ? (t - a) / (b - a) : -1f;
    }
    /** exponential flash that peaks at t0 and decays with the given time constant (ticks) */
    protected static float pulse(float t, float t0, float decayTicks) {
        if (t < t0) return 0;
        // Returns 1 at t0 and about 0.37 one decay constant later.
        return (float) Math.exp(-(t - t0) / decayTicks);
    }

    /** Clamp a camera position above the surrounding ground (5×5 heightmap probe). */
    protected Vec3 aboveGround(Vec3 p, double clearanceBlocks) {
        int top = Integer.MIN_VALUE;
        // Samples a 13×13-block area at 3-block spacing, around the floored x and z. Only y is
        // raised; x and z are kept.
        for (int dx = -6; dx <= 6; dx += 3)
            for (int dz = -6; dz <= 6; dz += 3)
                top = Math.max(top, level.m_6924_(Heightmap.Types.MOTION_BLOCKING,
                        Mth.m_14107_(p.f_82479_) + dx, Mth.m_14107_(p.f_82481_) + dz));
        return p.f_82480_ < top + clearanceBlocks
                ? new Vec3(p.f_82479_, top + clearanceBlocks, p.f_82481_) : p;
    }

    /** {@code true} when the sight line from {@code cam} to {@code focus} is not blocked, or
     *  only blocked within 4 blocks of {@code focus}. */
    protected boolean clearLine(Vec3 cam, Vec3 focus) {
        Entity viewer = Minecraft.m_91087_().f_91074_;
        // With no local player, every line counts as clear.
        if (viewer == null) return true;
        BlockHitResult h = level.m_45547_(new ClipContext(
                cam, focus, ClipContext.Block.VISUAL,
                ClipContext.Fluid.NONE, viewer));
        // a hit close to the focus still counts as clear
        return h.m_6662_() == HitResult.Type.MISS
                || h.m_82450_().m_82554_(focus) < 4.0;
    }

    /** A camera spot {@code dist} from {@code focus} at the azimuth of {@code preferred}, raised
     *  {@code above} over the ground (or the focus, if higher). When the line to {@code lookAt}
     *  is blocked, the search alternates sides in 30° steps; failing all, the highest spot
     *  tried is lifted 8 blocks. */
    protected Vec3 findCameraSpot(Vec3 focus, Vec3 preferred, double dist, double above, Vec3 lookAt) {
        // Only the horizontal azimuth of preferred is used: it is read as a direction from the
        // focus, not as a position, and its y is ignored.
        double base = Math.atan2(preferred.f_82481_, preferred.f_82479_);
        Vec3 best = null;
        for (int i = 0; i < 12; i++) {
            // Alternates sides by 30° steps: i = 0, 1, 2, 3, 4… gives offsets 0°, −30°, +30°,
            // −60°, +60°…, ending at −180° for i = 11, so all twelve directions around the focus
            // are tried once.
            double ang = base + ((i % 2 == 0) ? 1 : -1) * ((i + 1) / 2) * 0.5235987755982988;
            double x = focus.f_82479_ + Math.cos(ang) * dist, z = focus.f_82481_ + Math.sin(ang) * dist;
            int surf = level.m_6924_(Heightmap.Types
                    .MOTION_BLOCKING, Mth.m_14107_(x), Mth.m_14107_(z));
            // The camera never sits below focus height + above, even over low ground.
            Vec3 cand = new Vec3(x, Math.max(surf, focus.f_82480_) + above, z);
            if (clearLine(cand, lookAt)) return cand;
            if (best == null || cand.f_82480_ > best.f_82480_) best = cand;   // fallback: highest observed
        }
        // The loop always runs twelve times and sets best on its first pass, so best is never null
        // here.
        return best.m_82520_(0, 8, 0);                               // last resort: overhead peek
    }

    /** Approximate hand position of the caster, from its current interpolated position and
     *  view yaw. Falls back to casterEye once the caster entity has left the client. */
    protected Vec3 casterHand(float partialTick) {
        Entity caster = level.m_6815_(data.casterId);
        if (caster == null) return casterEye;
        Vec3 pos = caster.m_20318_(partialTick);
        // Degrees to radians.
        float yaw = caster.m_5675_(partialTick) * 0.017453292F;
        Vec3 fwd = new Vec3(-Mth.m_14031_(yaw), 0, Mth.m_14089_(yaw));
        // Horizontal perpendicular to fwd. The hand sits at 72% of the body height, 0.45 forward
        // and 0.38 toward the negated side.
        Vec3 right = new Vec3(-fwd.f_82481_, 0, fwd.f_82479_);
        return pos.m_82520_(0, caster.m_20206_() * 0.72, 0)
                .m_82549_(fwd.m_82490_(0.45)).m_82549_(right.m_82490_(-0.38));
    }

    // ---- shared devices (any strike can compose these) ----

    /**
     * "Targeting lock" — an over-shoulder shot from the caster's position. The camera spot is
     * the first candidate not blocked from the caster's eye (one shoulder → other shoulder →
     * above and behind); the zoom FOV is derived from the measured distance so the strike
     * radius fills the frame.
     */
    protected Shot lockOnShot(float start, float end) {
        Vec3 f = data.target;
        Vec3 eye = casterEye;
        Vec3 d = f.m_82546_(eye).m_82541_();
        Vec3 right = d.m_82537_(new Vec3(0, 1, 0));
        // When the caster looks straight up or down, the cross product with vertical vanishes, so
        // any horizontal axis is used instead.
        if (right.m_82556_() < 1e-4) right = new Vec3(1, 0, 0);
        else right = right.m_82541_();
        Vec3[] candidates = {
                eye.m_82546_(d.m_82490_(2.6)).m_82549_(right.m_82490_(0.95)).m_82520_(0, 0.38, 0),
                eye.m_82546_(d.m_82490_(2.6)).m_82549_(right.m_82490_(-0.95)).m_82520_(0, 0.38, 0),
                eye.m_82546_(d.m_82490_(1.8)).m_82520_(0, 1.4, 0),
        };
        // If every candidate is blocked, the camera stays at the caster's eye.
        Vec3 camPos = eye;
        Entity viewer = Minecraft.m_91087_().f_91074_;
        for (Vec3 c : candidates) {
            // With no local player there is nothing to clip against, so the first candidate is
            // taken unchecked.
            if (viewer == null) { camPos = c; break; }
            // clip a slightly overextended segment so thin lateral cover registers
            Vec3 probe = eye.m_82549_(c.m_82546_(eye).m_82490_(1.25));
            BlockHitResult h = level.m_45547_(new ClipContext(
                    eye, probe, ClipContext.Block.VISUAL,
                    ClipContext.Fluid.NONE, viewer));
            if (h.m_6662_() == HitResult.Type.MISS) { camPos = c; break; }
        }
        Vec3 camSpot = camPos;
        double dist = eye.m_82554_(f);
        float pr = Math.max(6f, data.type.previewRadius(data.power));
        // FOV that makes the radius fill ~0.42 of the frame at the measured distance (radians → degrees)
        float zoom = (float) (2.0 * Math.atan(pr / (0.42 * Math.max(dist, 1))) * 57.295776F);
        return new Shot(start, end, (tt, w) -> {
            // The camera reaches camSpot at w = 1/2.4 ≈ 0.42 and meanwhile creeps up to 0.7 blocks
            // along the line to the target.
            float s = ease(Math.min(1f, w * 2.4f));
            Vec3 pos = eye.m_165921_(camSpot, s).m_82549_(d.m_82490_(w * 0.7));
            float base = Director.vanillaFov();
            // The FOV stays at the vanilla value until w = 0.3, then eases to the zoom by w = 1.
            float fov = Mth.m_14179_(ease(Mth.m_14036_((w - 0.3f) / 0.7f, 0, 1)), base,
                    Mth.m_14036_(zoom, 14, base));
            CamState st = CamState.lookAt(pos, f, 0, fov);
            if (w < 0.15f) {
                // first frames: blend in from the caster's own view at cast time
                CamState from = new CamState(eye, casterYaw, casterPitch, 0, base);
                st = CamState.lerp(from, st, ease(w / 0.15f));
            }
            return st;
        });
    }

    /**
     * In-world lock-on effects: flickering beams from the caster's hand to the target, a marker
     * star at the target, and a ring gate closing in on the strike radius that takes the strike
     * colour once locked. Fades out over 12 ticks after the lock ends.
     */
    protected void renderLock(Vec3 cam, float tt, float partialTick) {
        int lockEnd = lockEnd();
        if (tt > lockEnd + 12) return;
        // Full strength through the lock, then linear to zero over 12 ticks.
        float open = tt < lockEnd ? 1f : 1f - (tt - lockEnd) / 12f;
        float p = Mth.m_14036_(tt / lockEnd, 0f, 1f);
        Vec3 f = data.target.m_82546_(cam);
        Vec3 hand = casterHand(partialTick).m_82546_(cam);
        // beam flicker
        float wob = 0.75f + 0.25f * Mth.m_14031_(tt * 2.9f) * Mth.m_14031_(tt * 1.3f);
        Vfx.beam(hand, f, 0.05, 0.12, 0xFF2020, 0.9f * open * wob, 0xFF3030, 0.75f * open * wob);
        Vfx.beam(hand, f, 0.012, 0.03, 0xFFFFFF, open, 0xFFE0E0, 0.9f * open);
        // marker at the impact point
        Vfx.star(f.m_82520_(0, 0.2, 0), 1.6 + Mth.m_14031_(tt * 0.9f) * 0.3, 0xFF2020, open);
        // the lock gate closing from 2.2× to the strike radius, switching to the strike
        // colour once the lock completes
        float r = Math.max(6f, data.type.previewRadius(data.power));
        // Example: radius 10 closes from 22 to 10 as the lock progresses.
        float gate = Mth.m_14179_(ease(p), r * 2.2f, r);
        int col = p >= 1f ? data.type.color : 0xFF3030;
        Vec3 gc = f.m_82520_(0, 0.15, 0);
        Vfx.shockRing(gc, gate, 1.2, col, 0.75f * open);
        Vfx.shockRing(gc, gate * 0.55f, 0.6, col, 0.5f * open);
        float rot = tt * 0.06f;
        for (int i = 0; i < 4; i++) {
            float ang = rot + i * (float) (Math.PI / 2);
            Vec3 d = new Vec3(Mth.m_14089_(ang), 0, Mth.m_14031_(ang));
            // Four ticks from 0.75 to 1.15 of the gate radius, turning 0.06 rad per tick.
            Vfx.beam(gc.m_82549_(d.m_82490_(gate * 0.75)), gc.m_82549_(d.m_82490_(gate * 1.15)),
                    0.35, 0.35, col, 0.8f * open, col, 0.8f * open);
        }
    }

    /**
     * Ground glyph at the target in the strike colour: three rings and twelve rotating spokes,
     * shown from {@code from} to {@code to}. Fades in over 15 ticks, pulses faster as it nears
     * {@code to}, and fades out over 6 ticks after.
     */
    protected void renderGlyph(Vec3 cam, float tt, float from, float to, float radius) {
        if (tt < from || tt > to + 6) return;
        float fadeIn = Mth.m_14036_((tt - from) / 15f, 0, 1);
        float fadeOut = tt > to ? 1f - (tt - to) / 6f : 1f;
        float amp = fadeIn * fadeOut;
        // The pulse rate rises from 0.25 to 0.85 rad per tick across from..to, and the strength
        // swings between 0.3 and 1.0.
        float tense = 0.65f + 0.35f * Mth.m_14031_(tt * (0.25f + 0.6f * Mth.m_14036_((tt - from) / (to - from), 0, 1)));
        Vec3 c = data.target.m_82546_(cam).m_82520_(0, 0.2, 0);
        int col = data.type.color;
        Vfx.shockRing(c, radius, 1.6, col, 0.6f * amp * tense);
        Vfx.shockRing(c, radius * 0.66, 0.8, col, 0.45f * amp * tense);
        Vfx.shockRing(c, radius * 0.33, 0.6, col, 0.4f * amp * tense);
        // slowly rotating spokes
        float rot = tt * 0.03f;
        for (int i = 0; i < 12; i++) {
            // Twelve spokes 30° apart, spanning 0.36 to 0.64 of the radius.
            float ang = rot + i * Mth.TWO_PI / 12.0F;
            Vec3 d = new Vec3(Mth.m_14089_(ang), 0, Mth.m_14031_(ang));
            Vfx.beam(c.m_82549_(d.m_82490_(radius * 0.36)), c.m_82549_(d.m_82490_(radius * 0.64)),
                    0.25, 0.25, col, 0.35f * amp * tense, col, 0.35f * amp * tense);
        }
    }

    /** Lock-on HUD (screen space): closing brackets on the target with status and distance, a
     *  telemetry block with the firing-solution bar, and a title banner around the end of the
     *  lock. */
    public void lockHud(GuiGraphics g, Font font, float tt, int sw, int sh) {
        int lockEnd = lockEnd();
        float[] f = FrameState.project(data.target);

        // target brackets and readout, until 6 ticks after lockEnd
        if (tt < lockEnd + 6 && f != null) {
            float p = Mth.m_14036_(tt / lockEnd, 0f, 1f);
            // The projected y runs upward, so it is flipped for screen rows.
            int cx = (int) (f[0] * sw), cy = (int) ((1f - f[1]) * sh);
            // Bracket half-size shrinks from 70 to 18 px as the lock completes.
            int size = (int) Mth.m_14179_(ease(p), 70f, 18f);
            int col = p >= 1f ? (0xFF000000 | data.type.color) : 0xFFFF3030;
            // The brackets blink, toggling every 2 ticks.
            boolean steady = p >= 1f || ((int) (tt * 0.5f)) % 2 == 0;   // blink until locked
            if (steady) brackets(g, cx, cy, size, col);
            g.m_280509_(cx - 1, cy - 1, cx + 2, cy + 2, col);
            g.m_280056_(font, p >= 1f ? "LOCKED" : "ACQUIRING", cx + size + 6, cy - size, col, false);
            // Measured from the caster's eye at cast time, not from the current camera.
            g.m_280056_(font, String.format("%.1fm", casterEye.m_82554_(data.target)),
                    cx + size + 6, cy - size + 10, 0xFFE0E0E0, false);
        }
        if (tt < lockEnd + 20) {
            float fade = tt < lockEnd ? 1f : 1f - (tt - lockEnd) / 20f;
            int a = Mth.m_14045_((int) (Mth.m_14036_(fade, 0f, 1f) * 255), 4, 255) << 24;
            int l = (int) (sw * 0.06f), y = hudTop(sh);
            hudLine(g, font, l, y, a | 0xFF5050, "UPLINK // " + data.type.title);
            hudLine(g, font, l, y + 11, a | 0xC8C8C8,
                    String.format("TGT  %d  %d  %d", Mth.m_14107_(data.target.f_82479_),
                            Mth.m_14107_(data.target.f_82480_), Mth.m_14107_(data.target.f_82481_)));
            // firing solution: full at lockEnd
            float p = Mth.m_14036_(tt / lockEnd, 0f, 1f);
            // Example: p = 0.5 gives ten '|', ten '.', and " 50%".
            int n = 20, filled = (int) (p * n);
            String bar = "|".repeat(filled) + ".".repeat(n - filled);
            hudLine(g, font, l, y + 22, a | 0xC8C8C8,
                    "SOLN " + bar + String.format(" %3d%%", (int) (p * 100)));
        }

        // title banner: from 4 ticks before lockEnd, for 46 ticks
        float l0 = lockEnd - 4;
        // The banner shows from lockEnd − 4 to lockEnd + 42. It fades in over the first sixth (~8
        // ticks) and out over the last quarter (~11.5 ticks).
        if (tt > l0 && tt < l0 + 46) {
            float k = (tt - l0) / 46f;
            float fade = Math.min(Mth.m_14036_(k * 6, 0, 1), Mth.m_14036_((1 - k) * 4, 0, 1));
            int a = Mth.m_14045_((int) (fade * 255), 4, 255) << 24;
            String s = spaced(data.type.title);
            float sc = 2.6f + k * 0.25f;                    // slow zoom while shown
            g.m_280168_().m_85836_();
            g.m_280168_().m_252880_(sw / 2.0f, sh * 0.40f, 0);
            g.m_280168_().m_85841_(sc, sc, 1f);
            int tw = font.m_92895_(s);
            // Float coordinates keep odd-width titles centred under the scale.
            g.drawString(font, s, -tw / 2f, -4f, a | data.type.color, true);
            g.m_280168_().m_85849_();
            int sub = font.m_92895_(data.type.subtitle);
            g.m_280056_(font, data.type.subtitle, sw / 2 - sub / 2, (int) (sh * 0.40f) + 18, a | 0xBBBBBB, false);
            int lw = (int) (Mth.m_14036_(k * 3, 0, 1) * 140);
            g.m_280509_(sw / 2 - lw, (int) (sh * 0.40f) + 13, sw / 2 + lw, (int) (sh * 0.40f) + 14, a | data.type.color);
        }
    }

    private static void hudLine(GuiGraphics g, Font font, int x, int y, int col, String s) {
        g.m_280056_(font, s, x, y, col, false);
    }

    /** Copy of a title with a space between letters. */
    protected static String spaced(String s) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            // "ABC" becomes "A B C"; an empty title stays empty.
            if (i > 0) b.append(' ');
            b.append(s.charAt(i));
        }
        return b.toString();
    }

    protected static void brackets(GuiGraphics g, int cx, int cy, int s, int col) {
        // Corner arms are a third of the half-size, at least 4 px. Each corner is two 1-px-thick
        // strips.
        int l = Math.max(4, s / 3);
        g.m_280509_(cx - s, cy - s, cx - s + l, cy - s + 1, col);
        g.m_280509_(cx - s, cy - s, cx - s + 1, cy - s + l, col);
        g.m_280509_(cx + s - l, cy - s, cx + s, cy - s + 1, col);
        g.m_280509_(cx + s - 1, cy - s, cx + s, cy - s + l, col);
        g.m_280509_(cx - s, cy + s - 1, cx - s + l, cy + s, col);
        g.m_280509_(cx - s, cy + s - l, cx - s + 1, cy + s, col);
        g.m_280509_(cx + s - l, cy + s - 1, cx + s, cy + s, col);
        g.m_280509_(cx + s - 1, cy + s - l, cx + s, cy + s, col);
    }

    /** Screen shock distortion at a world point, sized by a world radius projected to the
     *  screen. No-op when the point does not project or the projected radius is tiny or
     *  larger than 3. */
    protected static void screenShock(PostFx.Params p, Vec3 at, double worldRadius, float strength) {
        if (strength <= 0.01f) return;
        float[] scr = FrameState.project(at);
        if (scr == null) return;
        float r = FrameState.projectedRadius(at, worldRadius);
        // An r above 3 means the shock would cover several screen widths; it is dropped rather
        // than clamped.
        if (r <= 0.002f || r > 3f) return;
        p.addShock(scr[0], scr[1], r, strength);
    }

    /** Heat haze over a world point's screen footprint, the projected radius capped at 1.2. */
    protected static void screenHeat(PostFx.Params p, Vec3 at, double worldRadius, float strength) {
        if (strength <= 0.01f) return;
        float[] scr = FrameState.project(at);
        if (scr == null) return;
        float r = Math.min(1.2f, FrameState.projectedRadius(at, worldRadius));
        if (r <= 0.01f) return;
        p.addHeat(scr[0], scr[1], r, strength);
    }

    /** Claim the frame's lens flare for a world point, if stronger than the current claim and
     *  the point projects within 0.3 of the screen edges. Keeps the strongest claim of the
     *  frame. */
    protected static void screenFlare(PostFx.Params p, Vec3 at, float strength,
            float r, float g, float b) {
        // Checked before projecting, so weaker claims cost nothing. An equal strength does not
        // replace the claim, so the earlier one wins ties.
        if (strength <= p.flare) return;
        float[] scr = FrameState.project(at);
        if (scr == null) return;
        // Accepts points up to 0.3 of a screen beyond each edge, so a flare can lead in from just
        // off screen.
        if (scr[0] < -0.3f || scr[0] > 1.3f || scr[1] < -0.3f || scr[1] > 1.3f) return;
        p.flare = strength;
        p.flareX = scr[0];
        p.flareY = scr[1];
        p.flareR = r; p.flareG = g; p.flareB = b;
    }

    /** Top of the left HUD block: above the caption area, and no lower than 72% of the screen
     *  height. */
    protected static int hudTop(int sh) {
        int captionTop = sh - (int) (sh * 0.115f) - 38;
        // Example: sh = 240 gives caption top 175 and a block top of 140, under the 172 cap. At sh
        // = 1080 the 72% cap (777) applies.
        return Math.min((int) (sh * 0.72f), captionTop - 4 - 31);
    }

    /** Height of the cloud layer above a point; {@code NaN} when the dimension has no cloud
     *  layer. */
    protected double cloudHeightAbove(Vec3 worldPos) {
        float plane = level.m_104583_().m_108871_();
        // Positive when the cloud plane is above the point.
        return Float.isNaN(plane) ? Double.NaN : plane - worldPos.f_82480_;
    }

    /** Pull the first point in to within margin × {@link Director#farPlane()}. Returns the scale
     *  applied (1 when it already fits) so the caller can scale other values to match. */
    protected static double fitFar(Vec3[] pts, double margin) {
        double limit = Director.farPlane() * margin;
        double D = pts[0].m_82553_();
        if (D <= limit) return 1;
        // Example: limit 200 and a point 500 away give k = 0.4, and the point moves to 200 along
        // the same direction.
        double k = limit / D;
        pts[0] = pts[0].m_82490_(k);
        return k;
    }

    /** Falling particles scattered around a point, with optional embers. */
    protected void ashfall(Vec3 around, int count, boolean embers) {
        for (int i = 0; i < count; i++) {
            // Gaussian spread with σ 14 horizontally, 4–14 blocks above the point. Each particle
            // has a 25% chance of also spawning an ember.
            Vec3 p = around.m_82520_(rand.m_188583_() * 14, 4 + rand.m_188500_() * 10, rand.m_188583_() * 14);
            particle(rand.m_188501_() < 0.5f ? ParticleTypes.f_123783_ : ParticleTypes.f_123790_,
                    p, 0, -0.02, 0);
            if (embers && rand.m_188501_() < 0.25f)
                particle(ParticleTypes.f_175834_, p, rand.m_188583_() * 0.01, 0.01, rand.m_188583_() * 0.01);
        }
    }

}
