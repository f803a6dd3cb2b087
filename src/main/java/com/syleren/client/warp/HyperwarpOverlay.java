/*
 * Draws a full-screen hyperspace overlay from static state shared by every method, so only one
 * effect can run at a time. begin records the start time, the client level and the tint, and plays
 * a sound. tick must be called regularly: it notices a level change, releases the effect on a
 * timeout and clears it one second after release. render reads the same timestamps to scale a
 * backdrop, a tunnel, star streaks, a core and white flashes by a fade strength. A fixed seed
 * makes the star field identical on every run.
 */
package com.syleren.client.warp;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.Random;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;

import org.joml.Matrix4f;

/**
 * The full-screen hyperspace effect, drawn in screen space over the 3D view.
 *
 * <p>Stars streak outward from the vanishing point, a tunnel spirals around the
 * centre, and the screen flashes white when the effect starts and when it is
 * released.</p>
 */
public final class HyperwarpOverlay {
    private HyperwarpOverlay() {
    }

    /**
     * The four arrays are parallel and indexed by star: a direction angle, a speed factor in
     * 0.55..1.45, a phase in 0..1 and a width factor in 0.5..1.8.
     */
    private static final int STARS = 320;
    private static final float[] ANG = new float[STARS];
    private static final float[] SPD = new float[STARS];
    private static final float[] OFF = new float[STARS];
    private static final float[] WID = new float[STARS];
    static {
        Random r = new Random(24301L);
        for (int i = 0; i < STARS; i++) {
            ANG[i] = r.nextFloat() * (float) (Math.PI * 2);
            SPD[i] = 0.55F + r.nextFloat() * 0.9F;
            OFF[i] = r.nextFloat();
            WID[i] = 0.5F + r.nextFloat() * 1.3F;
        }
    }

    /**
     * Holds the millisecond time of begin, or -1 while inactive; every public method tests it
     * first.
     */
    private static long start = -1L;
    /** When the fade-out began, or -1 while it has not. */
    private static long release = -1L;
    /**
     * Holds the time tick first saw a different client level, or -1; it is set at most once per
     * run.
     */
    private static long levelChanged = -1L;
    private static ClientLevel startLevel;
    /**
     * Packed 0xRRGGBB tint with no alpha byte; clear leaves it as it is.
     */
    private static int color = 0x7FD8FF;

    public static boolean active() {
        return start >= 0L;
    }

    public static void begin(int col) {
        // A second begin while running neither restarts the timer nor changes the tint.
        if (start >= 0L) {
            return;
        }
        start = Util.m_137550_();
        release = -1L;
        levelChanged = -1L;
        // tick compares this by reference, so any new level object counts as a level change.
        startLevel = Minecraft.m_91087_().f_91073_;
        color = col;
        Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_119755_(
                SoundEvents.f_12287_, 1.7F, 0.3F));
    }

    /** Starts the fade-out, if the effect is running and not already fading. */
    public static void release() {
        if (start >= 0L && release < 0L) {
            release = Util.m_137550_();
        }
    }

    public static void clear() {
        start = release = levelChanged = -1L;
        startLevel = null;
    }

    public static void tick() {
        if (start < 0L) {
            return;
        }
        long now = Util.m_137550_();
        Minecraft mc = Minecraft.m_91087_();
        if (levelChanged < 0L && mc.f_91073_ != startLevel) {
            // The client level changed: remember when, and play the arrival sound.
            levelChanged = now;
            mc.m_91106_().m_120367_(SimpleSoundInstance.m_119755_(
                    SoundEvents.f_12287_, 1.5F, 0.25F));
        }
        if (release < 0L) {
            // Release on a timeout so the effect never stays on screen: 7 s if the
            // level never changes, 20 s after it does.
            if (levelChanged < 0L && now - start > 7000L) {
                release = now;
            }
            if (levelChanged >= 0L && now - levelChanged > 20000L) {
                release = now;
            }
        }
        // The one-second wait outlasts the 900 ms fade in strength, so the overlay is already
        // invisible when clear runs.
        if (release >= 0L && now - release > 1000L) {
            clear();
        }
    }

    /** 0..1 strength of the effect right now. */
    private static float strength(long now) {
        // The fade-in ramps over 450 ms: at 300 ms in is about 0.667. Taking the minimum lets a
        // release during the ramp fade from the current level.
        float in = Mth.m_14036_((now - start) / 450.0F, 0.0F, 1.0F);
        float out = release < 0L ? 1.0F : 1.0F - Mth.m_14036_((now - release) / 900.0F, 0.0F, 1.0F);
        return Math.min(in, out);
    }

    public static void render(GuiGraphics g) {
        if (start < 0L) {
            return;
        }
        long now = Util.m_137550_();
        float k = strength(now);
        if (k <= 0.002F) {
            return;
        }
        float secs = (now - start) / 1000.0F;
        // Acceleration builds; a release bursts into full hyperspeed.
        float speed = 0.35F + Math.min(secs, 1.2F) * 0.55F + (release >= 0L ? (now - release) / 400.0F : 0.0F);

        int w = g.m_280182_();
        int h = g.m_280206_();
        float cx = w / 2.0F;
        float cy = h / 2.0F;
        // Half the diagonal is 0.5 of it, so a radius of 0.55 times the diagonal reaches past the
        // corners.
        float maxR = (float) Math.sqrt(w * w + h * h) * 0.55F;

        g.m_280262_();
        Matrix4f m = g.m_280168_().m_85850_().m_252922_();
        RenderSystem.disableDepthTest();
        RenderSystem.disableCull();
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.setShader(GameRenderer::m_172811_);
        BufferBuilder b = Tesselator.m_85913_().m_85915_();

        // Dark backdrop over the whole screen.
        b.m_166779_(VertexFormat.Mode.TRIANGLES, DefaultVertexFormat.f_85815_);
        quad(b, m, 0, 0, w, 0, w, h, 0, h, 0x02030A, k);
        BufferUploader.m_231202_(b.m_231175_());

        // With source-alpha to one blending, colours add, so overlapping tunnel, streaks and core
        // brighten each other; they share one triangle batch, uploaded at the end.
        RenderSystem.blendFunc(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE);
        b.m_166779_(VertexFormat.Mode.TRIANGLES, DefaultVertexFormat.f_85815_);

        // The tunnel: wedges whose colour band rolls around the centre.
        int seg = 48;
        for (int i = 0; i < seg; i++) {
            float a0 = i * Mth.TWO_PI / seg + secs * 0.6F;
            float a1 = (i + 1) * Mth.TWO_PI / seg + secs * 0.6F;
            float band = 0.5F + 0.5F * Mth.m_14031_(i * 0.9F + secs * 3.0F);
            int c = mix(color, 0x3A5BFF, band);
            // Each wedge is transparent at its inner radius and reaches 0.35k at the edge, so the
            // tunnel fades toward the centre.
            fan(b, m, cx, cy, a0, a1, maxR * 0.08F, maxR, c, 0.0F, c, 0.35F * k);
        }

        // The streaks: each star starts at the vanishing point and races outward.
        for (int i = 0; i < STARS; i++) {
            // The phase wraps modulo 1, so each star loops from the vanishing point back to it
            // endlessly.
            float z = (OFF[i] + secs * SPD[i] * speed) % 1.0F; // 0 far .. 1 near
            float d = Math.max(0.03F, 1.0F - z);
            // This is a perspective divide: z=0 gives 0.05 maxR and z=0.5 gives 0.1 maxR. The 0.03
            // floor caps r1 near 1.67 maxR, and stars past 1.4 maxR are skipped.
            float r1 = maxR * 0.05F / d;
            if (r1 > maxR * 1.4F) {
                continue;
            }
            // The tail shortens as speed and z rise: at speed 1 and z 0.5, r0 is 0.45 of r1.
            float r0 = r1 * (1.0F - Math.min(0.85F, 0.25F + 0.6F * speed * z));
            float nx = Mth.m_14089_(ANG[i] + secs * 0.15F), ny = Mth.m_14031_(ANG[i] + secs * 0.15F);
            // Perpendicular direction, used for the streak's width.
            float px = -ny, py = nx;
            float hw = WID[i] * (0.4F + 2.2F * z);
            // Alpha reaches full strength once z passes 0.4, so new stars appear softly.
            float a = k * Mth.m_14036_(z * 2.5F, 0.0F, 1.0F);
            int c = (i % 5 == 0) ? color : 0xDDEEFF;
            float x0 = cx + nx * r0, y0 = cy + ny * r0;
            float x1 = cx + nx * r1, y1 = cy + ny * r1;
            // Each streak is one triangle: a transparent tail point and a head edge 2hw wide.
            vtx(b, m, x0, y0, c, 0.0F);
            vtx(b, m, x1 + px * hw, y1 + py * hw, c, a);
            vtx(b, m, x1 - px * hw, y1 - py * hw, c, a);
        }

        // A bright pulsing core at the vanishing point.
        float core = maxR * (0.12F + 0.02F * Mth.m_14031_(secs * 9.0F));
        for (int i = 0; i < seg; i++) {
            float a0 = i * Mth.TWO_PI / seg;
            float a1 = (i + 1) * Mth.TWO_PI / seg;
            fan(b, m, cx, cy, a0, a1, 0.0F, core, 0xFFFFFF, 0.95F * k, color, 0.0F);
            fan(b, m, cx, cy, a0, a1, 0.0F, core * 3.0F, color, 0.35F * k, color, 0.0F);
        }
        BufferUploader.m_231202_(b.m_231175_());
        // Restores the blend, cull and depth state changed above, for later drawing.
        RenderSystem.defaultBlendFunc();
        RenderSystem.enableCull();
        RenderSystem.enableDepthTest();

        // White flashes: one as the effect starts, one when it is released.
        float flash = Math.max(
                (float) Math.exp(-(now - start) / 160.0) * Mth.m_14036_((now - start) / 60.0F, 0.0F, 1.0F),
                release >= 0L ? (float) Math.exp(-(now - release) / 220.0) : 0.0F);
        // The start flash rises over 60 ms, then decays with a 160 ms time constant. The release
        // flash starts at 1 and decays over 220 ms.
        if (flash > 0.01F) {
            // Alpha tops out at 230, so even the brightest flash stays slightly translucent.
            g.m_280509_(0, 0, w, h, ((int) (flash * 230.0F) << 24) | 0xFFFFFF);
        }
    }

    /**
     * Unpacks 0xRRGGBB into 0..1 floats and clamps alpha, at depth 0.
     */
    private static void vtx(BufferBuilder b, Matrix4f m, float x, float y, int rgb, float a) {
        b.m_252986_(m, x, y, 0.0F).m_85950_(((rgb >> 16) & 255) / 255.0F, ((rgb >> 8) & 255) / 255.0F, (rgb & 255) / 255.0F,
                Mth.m_14036_(a, 0.0F, 1.0F)).m_5752_();
    }

    /**
     * Emits corners 0-1-2 and 0-2-3 as two separate triangles, because the batch mode is
     * TRIANGLES.
     */
    private static void quad(BufferBuilder b, Matrix4f m, float x0, float y0, float x1, float y1,
                             float x2, float y2, float x3, float y3, int rgb, float a) {
        vtx(b, m, x0, y0, rgb, a);
        vtx(b, m, x1, y1, rgb, a);
        vtx(b, m, x2, y2, rgb, a);
        vtx(b, m, x0, y0, rgb, a);
        vtx(b, m, x2, y2, rgb, a);
        vtx(b, m, x3, y3, rgb, a);
    }

    /**
     * Builds an annular sector from angle a0 to a1 between radii r0 and r1 as two triangles, inner
     * edge c0/al0 and outer edge c1/al1. With r0 = 0 both inner vertices meet at the centre,
     * giving a pie slice.
     */
    private static void fan(BufferBuilder b, Matrix4f m, float cx, float cy, float a0, float a1,
                            float r0, float r1, int c0, float al0, int c1, float al1) {
        float x00 = cx + Mth.m_14089_(a0) * r0, y00 = cy + Mth.m_14031_(a0) * r0;
        float x01 = cx + Mth.m_14089_(a1) * r0, y01 = cy + Mth.m_14031_(a1) * r0;
        float x10 = cx + Mth.m_14089_(a0) * r1, y10 = cy + Mth.m_14031_(a0) * r1;
        float x11 = cx + Mth.m_14089_(a1) * r1, y11 = cy + Mth.m_14031_(a1) * r1;
        vtx(b, m, x00, y00, c0, al0);
        vtx(b, m, x10, y10, c1, al1);
        vtx(b, m, x11, y11, c1, al1);
        vtx(b, m, x00, y00, c0, al0);
        vtx(b, m, x11, y11, c1, al1);
        vtx(b, m, x01, y01, c0, al0);
    }

    /**
     * Interpolates each 8-bit channel and truncates, so t=0 returns a and t=1 returns b.
     */
    private static int mix(int a, int b, float t) {
        int r = (int) Mth.m_14179_(t, (a >> 16) & 255, (b >> 16) & 255);
        int g = (int) Mth.m_14179_(t, (a >> 8) & 255, (b >> 8) & 255);
        int bl = (int) Mth.m_14179_(t, a & 255, b & 255);
        return (r << 16) | (g << 8) | bl;
    }
}
