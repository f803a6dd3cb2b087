package com.syleren.client.cinema;

import com.syleren.client.ClientSetup;
import com.syleren.client.fx.FrameState;
import com.syleren.client.fx.PostFx;
import com.syleren.client.fx.Sfx;
import com.syleren.client.fx.Shake;
import com.syleren.client.fx.SpaceScene;
import com.syleren.client.visual.StrikeVisual;
import com.syleren.strike.Noise;
import com.syleren.strike.StrikeType;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;

/**
 * The camera. Plays the visual's shot list over the real world:
 * takes over the camera entity, holds the local player still,
 * and writes world-space camera poses every frame. The end of
 * every show eases back to the player's eye; a skip blends there
 * quickly. Also grades the frame and draws the letterbox HUD.
 */
public final class Director {

    /** Ticks the return-to-hand move takes at the end of every show. */
    public static final int RETURN_TICKS = 34;
    /**
     * Also the length of the letterbox fade after a skip.
     */
    private static final float SKIP_TICKS = 10;

    private Director() {}

    private static final Noise HAND = new Noise(4854229L);

    @Nullable private static StrikeVisual visual;
    private static List<Shot> shots;
    private static List<StrikeVisual.Caption> captions = List.of();
    @Nullable private static CameraEntity cam;
    @Nullable private static CameraType prevType;
    private static float savedYaw;
    private static float savedPitch;
    private static float skipFrom = -1;       // show time of skip request
    private static CamState skipState;        // frame at skip moment
    @Nullable private static CamState current;
    private static float time;
    private static float vanillaFov = 70;     // the player's regular FOV
    private static float kick;                // degrees of FOV to add
    private static float kickPrev;
    private static int lastCaption = -1;

    public static boolean isActive() {
        return visual != null;
    }

    public static boolean isPlaying(StrikeVisual v) {
        return visual == v;
    }

    @Nullable
    public static StrikeVisual visual() {
        return visual;
    }

    @Nullable
    public static CamState current() {
        return current;
    }

    public static float time() {
        return time;
    }

    /** The player's regular FOV, used when the camera returns to the eye. */
    public static float vanillaFov() {
        return vanillaFov;
    }

    public static void setVanillaFov(float fov) {
        vanillaFov = fov;
    }

    /** The camera's far-plane distance, never below 64 blocks. */
    public static double farPlane() {
        return Math.max(64, Minecraft.m_91087_().f_91063_.m_172790_());
    }

    /** A FOV pulse: the FOV swells, then falls back. */
    public static void kick(float degrees) {
        if (visual != null) kick += degrees;
    }

    /** Takes the camera: the director owns the view for the show. */
    public static void begin(StrikeVisual v) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.f_91073_ == null) return;
        if (visual != null) end(); // restack: never nest

        visual = v;
        shots = v.shots();
        captions = v.captions();
        if (v.usesSpace()) SpaceScene.prepare();
        cam = new CameraEntity(mc.f_91073_);
        prevType = mc.f_91066_.m_92176_();
        // Forced to first person so the view sits at the camera entity's eye; frame() enforces it
        // again every frame.
        mc.f_91066_.m_92157_(CameraType.FIRST_PERSON);

        // Saved here; end() restores it and frame() pins the player to it for the whole show.
        savedYaw = mc.f_91074_.m_146908_();
        savedPitch = mc.f_91074_.m_146909_();
        skipFrom = -1;
        time = 0;
        kick = kickPrev = 0;
        lastCaption = -1;

        // place the camera at the first pose before switching to it
        current = sample(0, 0);
        // With no pose at time 0 the camera still takes the view, and the first frame() then ends
        // the show.
        if (current != null) cam.place(current);
        mc.m_91118_(cam);
    }

    /** Starts a short blend back to the player's own view. */
    public static void skip() {
        // Ignored while a skip is already running, so the blend is never restarted from an already
        // blended pose.
        if (visual == null || skipFrom >= 0 || current == null) return;
        skipFrom = time;
        skipState = current;
    }

    /** Releases the camera and gives the player their view back. */
    public static void end() {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ != null) {
            mc.m_91118_(mc.f_91074_);
            // Rotation is restored only if a show was running, both current and previous values,
            // so nothing swings between frames.
            if (visual != null) {
                mc.f_91074_.m_146922_(savedYaw);
                mc.f_91074_.m_146926_(savedPitch);
                mc.f_91074_.f_19859_ = savedYaw;
                mc.f_91074_.f_19860_ = savedPitch;
            }
        }
        if (prevType != null) mc.f_91066_.m_92157_(prevType);
        // Cleared so a second end() leaves the camera type alone.
        prevType = null;
        visual = null;
        shots = null;
        captions = List.of();
        cam = null;
        current = null;
        kick = kickPrev = 0;
    }

    /** The per-frame camera work, partial-tick accurate. */
    public static void frame(float partial) {
        if (visual == null) return;
        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer p = mc.f_91074_;
        // A changed world or a dead player ends the show at once.
        if (p == null || mc.f_91073_ == null || mc.f_91073_ != visual.level
                || !p.m_6084_()) {
            end();
            return;
        }
        // Partial tick included so poses move smoothly between ticks.
        time = visual.age + partial;

        CamState s = sample(time, partial);
        if (s == null) {
            end();
            return;
        }
        // camera shake on top of the shot's path
        double[] v = Shake.offset(time, partial);
        s = s.withPos(s.pos.m_82520_(v[0], v[1], v[2]));
        // the FOV kick, smoothed across the tick
        float k = Mth.m_14179_(partial, kickPrev, kick);
        // Kicks under 0.01 degrees leave the shot's FOV as is; the sum is clamped to 8..150.
        if (Math.abs(k) > 0.01f) {
            s = s.withFov(Mth.m_14036_(s.fov + k, 8f, 150f));
        }
        current = s;
        cam.place(s);

        // Re-asserted every frame in case the view or camera type was switched elsewhere.
        if (mc.m_91288_() != cam) mc.m_91118_(cam);
        if (mc.f_91066_.m_92176_() != CameraType.FIRST_PERSON) {
            mc.f_91066_.m_92157_(CameraType.FIRST_PERSON);
        }
        // hold the player's own rotation fixed during the show
        p.m_146922_(savedYaw);
        p.m_146926_(savedPitch);
        p.f_19859_ = savedYaw;
        p.f_19860_ = savedPitch;
    }

    /** Per tick: holds the player still, decays the FOV kick, cues caption sounds. */
    public static void tick() {
        if (visual == null) return;
        LocalPlayer p = Minecraft.m_91087_().f_91074_;
        if (p != null) {
            // no movement input during the show
            p.f_20900_ = 0;
            p.f_20902_ = 0;
            p.m_6858_(false);
            p.m_6862_(false);
        }

        kickPrev = kick;
        // Decays 16% per tick: a 10 degree kick is 8.4 after one tick and snaps to 0 after about
        // 40 ticks.
        kick *= 0.84f;
        if (Math.abs(kick) < 0.01f) kick = 0;

        int idx = captionAt(visual.age);
        if (idx != lastCaption) {
            // Sounds only when a caption begins and no skip is running; a gap (-1) just records
            // the change.
            if (idx >= 0 && skipFrom < 0) {
                // the transmission ticking in
                Sfx.ui(SoundEvents.f_12215_.m_203334_(), 0.35f, 1.9f);
                Sfx.ui(SoundEvents.f_12170_.m_203334_(), 0.15f, 2.0f);
            }
            lastCaption = idx;
        }

        // After end() visual is null, so later calls return early.
        if (visual.done()) end();
    }

    private static int captionAt(float t) {
        for (int i = 0; i < captions.size(); i++) {
            StrikeVisual.Caption c = captions.get(i);
            // First caption whose [start, end) holds t; -1 if none.
            if (t >= c.start() && t < c.end()) return i;
        }
        return -1;
    }

    /** Where the player camera really is this frame. */
    private static CamState playerState(float partial) {
        LocalPlayer p = Minecraft.m_91087_().f_91074_;
        // Position tracks the live eye at this partial; angles are the saved ones, since the
        // player's own rotation is pinned.
        return new CamState(p.m_20299_(partial), savedYaw, savedPitch, 0, vanillaFov);
    }

    /**
     * The camera pose for a show time - null means the show is over.
     * Covers the skip blend, the return-to-hand and the scripted shots.
     */
    @Nullable
    private static CamState sample(float t, float partial) {
        int end = visual.cutsceneEnd();
        if (skipFrom >= 0) {
            // u runs 0..1 over SKIP_TICKS from the skip; at 1 the null ends the show.
            float u = (t - skipFrom) / SKIP_TICKS;
            if (u >= 1) return null;
            return CamState.lerp(skipState, playerState(partial), StrikeType.easeInOut(u));
        }
        if (t >= end) return null;
        // The last RETURN_TICKS before the end blend the scripted pose into the eye: with end 200
        // that is 166..200, and u is 0.5 at 183.
        if (t >= end - RETURN_TICKS) {
            CamState from = scripted(t);
            CamState to = playerState(partial);
            float u = (t - (end - RETURN_TICKS)) / RETURN_TICKS;
            CamState s = CamState.lerp(from, to, StrikeType.easeInOut(u));
            // Upward arc, zero at both ends and peaking mid-return at 15% of the gap, capped at 16
            // blocks: 40 blocks apart lifts 6 at u = 0.5.
            double lift = Math.min(16, from.pos.m_82554_(to.pos) * 0.15)
                    * Math.sin(u * Math.PI);
            return s.withPos(s.pos.m_82520_(0, lift, 0));
        }
        return scripted(t);
    }

    /** Index of the shot covering {@code t} (the last whose start has passed). */
    private static int shotIndex(float t) {
        // Starts at 0 so times before the first shot use shot 0; shots must not be empty, because
        // scripted() reads the returned index directly.
        int idx = 0;
        for (int i = 0; i < shots.size(); i++) {
            if (t >= shots.get(i).start) idx = i;
        }
        return idx;
    }

    /** A shot by absolute time - never the player's live eye. */
    private static CamState scripted(float t) {
        int idx = shotIndex(t);
        Shot shot = shots.get(idx);
        CamState s = shot.at(t);
        // blend in from the previous shot, then add the handheld wobble
        if (idx > 0 && shot.blendIn > 0 && t - shot.start < shot.blendIn) {
            // The previous shot is evaluated at the same absolute time, even past its own end;
            // at() clamps its progress to 1.
            CamState a = shots.get(idx - 1).at(t);
            s = CamState.lerp(a, s, StrikeType.easeInOut((t - shot.start) / shot.blendIn));
        }
        if (shot.handheld > 0) s = handheld(s, t, shot.handheld);
        return s;
    }

    private static CamState handheld(CamState s, float t, float amp) {
        // The noise walks 0.075 per tick, and each axis samples a different coordinate so the
        // three move independently; amp scales all of them.
        double f = t * 0.075;
        float yaw = (float) HAND.fbm(f, 1.3, 7.7, 3) * 2.4f * amp;
        float pitch = (float) HAND.fbm(4.1, f, 2.9, 3) * 1.8f * amp;
        float roll = (float) HAND.fbm(9.3, 3.3, f * 0.8, 2) * 1.4f * amp;
        return s.offsetAngles(yaw, pitch, roll);
    }

    /** The space backdrop alpha this frame, 0 without space or the camera. */
    public static float spaceFade() {
        if (visual == null || current == null || !visual.usesSpace()) return 0;
        return visual.spaceFade(SpaceScene.fadeForAltitude(
                current.pos.f_82480_ - visual.focus().f_82480_), time);
    }

    /** 0..1 letterbox amount: eases in and out over the show. */
    private static float letterbox() {
        if (visual == null) return 0;
        // The bars close over the first 12 ticks and open over the last 27.2 ticks, or over the
        // skip blend once a skip runs.
        float in = Mth.m_14036_(time / 12f, 0, 1);
        float out = skipFrom >= 0
                ? 1f - Mth.m_14036_((time - skipFrom) / SKIP_TICKS, 0, 1)
                : Mth.m_14036_((visual.cutsceneEnd() - time) / 27.2f, 0, 1);
        return StrikeType.easeInOut(Math.min(in, out));
    }

    /**
     * Shot-boundary blackout curve: 1 except inside each shot's
     * fade-in and fade-out windows.
     */
    private static float shotFade() {
        if (visual == null || shots == null || skipFrom >= 0) return 1f;
        // no blackout during the return-to-hand
        if (time >= visual.cutsceneEnd() - RETURN_TICKS) return 1f;
        return shots.get(shotIndex(time)).fade(time);
    }

    // ---- the rendering-side hooks -------------------------------------

    /** Grades the frame: cinematic look, shot fades, and a sun flare in space. */
    public static void post(PostFx.Params p) {
        if (visual == null || current == null) return;

        float lb = letterbox();
        // Math.max keeps stronger values set elsewhere; the look scales with the letterbox, so it
        // fades with the bars.
        p.grain = Math.max(p.grain, 0.045f * lb);
        p.vignette = Math.max(p.vignette, 0.30f * lb);
        p.contrast *= 1f + 0.06f * lb;

        p.bloom = Math.max(p.bloom, 0.22f * lb);
        p.filmic = Math.max(p.filmic, lb);
        p.splitTone = Math.max(p.splitTone, 0.55f * lb);
        p.dirt = Math.max(p.dirt, 0.9f * lb);
        // clean cuts: the whole frame blacks out at each shot boundary
        p.brightness *= shotFade();

        float fade = spaceFade();
        if (fade > 0.01f && FrameState.valid) {
            float[] sun = SpaceScene.sunOnScreen(FrameState.VIEW, current.fov);
            if (sun != null && !SpaceScene.sunOccluded(current.pos, visual.focus())) {
                float k = 0.9f * fade;
                // Only replaces a flare weaker than this one.
                if (k > p.flare) {
                    p.flare = k;
                    p.flareX = sun[0];
                    p.flareY = sun[1];
                    p.flareR = 1.0f;
                    p.flareG = 0.86f;
                    p.flareB = 0.70f;
                }
            }
        }
    }

    /** The HUD treatment: the visual's overlays, captions, letterbox and ticker. */
    public static void hud(GuiGraphics g) {
        if (visual == null) return;
        Minecraft mc = Minecraft.m_91087_();
        Font font = mc.f_91062_;
        int w = g.m_280182_();
        int h = g.m_280206_();

        float lb = letterbox();
        // At full letterbox each bar is 11.5% of the screen height.
        int bar = (int) (h * 0.115f * lb);
        float t = time;

        // the visual's own overlays and the captions, hidden once skipped
        if (skipFrom < 0) {
            visual.lockHud(g, font, t, w, h);
            visual.hud(g, font, t, w, h);
            visual.endCard(g, font, t, w, h);
            captions(g, font, t, w, h, bar);
        }

        // Everything below lives inside the bars.
        if (bar <= 0) return;

        g.m_280509_(0, 0, w, bar, 0xFF000000);
        g.m_280509_(0, h - bar, w, h, 0xFF000000);

        // Alpha byte up to 200 of 255, following the letterbox.
        int a = (int) (lb * 200) << 24;

        // the skip key hint in the lower bar
        if (bar > 12) {
            String skip = "[" + ClientSetup.SKIP.m_90863_().getString() + "] SKIP";
            g.m_280056_(font, skip, w - font.m_92895_(skip) - 10, h - bar / 2 - 4, a | 0x8A8A8A, false);
        }

        if (bar > 12) {
            // 20 ticks per second: t = 1250 reads 01:02 with frame 12.
            int secs = (int) (t / 20);
            int frames = (int) ((t % 20) * 1.2f); // pretend 24fps footage
            String tc = String.format("CA//UPLINK  %s  %02d:%02d:%02d", visual.reelTitle(), secs / 60, secs % 60, frames);
            g.m_280056_(font, tc, 10, bar / 2 - 4, a | 0x8A8A8A, false);

            // a blinking REC dot, counted in the game's own ticks
            if ((int) (t / 10f) % 2 == 0) {
                g.m_280509_(w - 18, bar / 2 - 3, w - 12, bar / 2 + 3, a | 0xD02020);
            }

            // progress bar: how far the show has come before the return
            float prog = Mth.m_14036_(t / (visual.cutsceneEnd() - RETURN_TICKS), 0, 1);
            // A 60 px track ending 30 px from the right edge.
            int px = w - 30 - 60;
            g.m_280509_(px, bar / 2 - 1, px + 60, bar / 2, a | 0x404040);
            g.m_280509_(px, bar / 2 - 1, px + (int) (60 * prog), bar / 2,
                    a | (visual.accentColor() & 0x00FFFFFF));
        }
    }

    private static void captions(GuiGraphics g, Font font, float t, int w, int h, int bar) {
        int idx = captionAt(t);
        if (idx < 0) return;
        StrikeVisual.Caption c = captions.get(idx);
        // A caption fades in over 4 ticks and out over its last 6; nearly invisible frames draw
        // nothing.
        float in = Mth.m_14036_((t - c.start()) / 4f, 0, 1);
        float out = Mth.m_14036_((c.end() - t) / 6f, 0, 1);
        float a = Math.min(in, out);
        if (a <= 0.02f) return;

        int alpha = Mth.m_14045_((int) (a * 255), 4, 255) << 24;
        // Typewriter reveal at 1.9 characters per tick: 10 ticks in shows 19 characters.
        int chars = Mth.m_14045_((int) ((t - c.start()) * 1.9f), 0, c.text().length());
        String shown = c.text().substring(0, chars);
        boolean cursor = chars < c.text().length() && (int) (t * 0.5f) % 2 == 0;

        // Text and speaker are placed by the full text width, so the line stays put while it types
        // out.
        int tw = font.m_92895_(c.text());
        String speaker = "// " + c.speaker();
        int sw = font.m_92895_(speaker);
        int boxW = Math.max(tw, sw) + 16;
        int y = h - bar - 34;

        g.m_280509_(w / 2 - boxW / 2, y - 4, w / 2 + boxW / 2, y + 22, (int) (a * 120) << 24);
        g.m_280056_(font, speaker, w / 2 - tw / 2, y, alpha | (visual.accentColor() & 0x00FFFFFF), false);
        g.m_280056_(font, shown + (cursor ? "_" : ""), w / 2 - tw / 2, y + 11, alpha | 0xEDEDED, true);
    }
}
