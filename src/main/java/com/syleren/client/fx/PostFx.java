package com.syleren.client.fx;

import com.syleren.SyleRen;
import com.syleren.Config;
import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.pipeline.TextureTarget;
import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.ShaderInstance;

import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL30;

/**
 * Fullscreen cinematic post-processing (aberration, radial blur, shockwaves, lensing, swirl, heat
 * haze, flash, grading, vignette, tint, lens flare, grain, bloom, exposure and look) applied in one
 * shader pass over a copy of the main framebuffer. Values are set through {@link #P}. Disabled with
 * {@code Config.POST_EFFECTS=false}, and disables itself for good if a pass ever throws; without
 * the shader only the flash and darkening are drawn as plain fullscreen overlays.
 */
public final class PostFx {
    private PostFx() {}

    /** The loaded post shader. */
    public static ShaderInstance shader;
    private static TextureTarget copy;
    /**
     * Once set, nothing in this class clears it, so the shader path stays off for the rest of the
     * session.
     */
    private static boolean failed;

    /** Mutable per-frame parameters. */
    public static final class Params {
        public float aberration;            // chromatic aberration strength
        public float blurX = 0.5f, blurY = 0.5f, blur; // radial blur — center x,y + strength
        public float shockX, shockY, shockR, shock;    // primary shockwave (x, y, radius, strength)
        public float shock2X, shock2Y, shock2R, shock2; // secondary shockwave
        public float lensX, lensY, lensR, lens;        // lensing sphere (x, y, radius, strength)
        public float swirl;                 // rotation warp strength
        public float heatX, heatY, heatR, heat;        // heat-haze shimmer zone
        public float flashR = 1, flashG = 1, flashB = 1, flash; // screen-flash color + amount
        public float saturation = 1, contrast = 1, brightness = 1, vignette; // grading + corner dark
        public float tintR = 1, tintG = 1, tintB = 1;  // full-screen color tint
        public float flareX, flareY, flare;            // lens flare at (x,y) + strength
        public float flareR = 1, flareG = 0.85f, flareB = 0.65f; // flare color
        public float grain;                 // film grain amount
        public float bloom =0f, bloomThreshold = 0.72f; // highlight glow + threshold
        public float exposure = 1f;         // exposure multiplier
        public float filmic;                // filmic look amount
        public float splitTone;             // split-tone grade amount
        public float dirt;                  // lens dirt amount

        public void reset() {
            aberration = 0;
            blurX = blurY = 0.5f;
            blur = 0;
            shockR = 0; shock = 0;
            shock2R = 0; shock2 = 0;
            lensR = 0; lens = 0;
            swirl = 0;
            heatR = 0; heat = 0;
            flash = 0; flashR = flashG = flashB = 1f;
            saturation = contrast = brightness = 1f; vignette = 0;
            tintR = tintG = tintB = 1f;
            flare = 0;
            grain = 0;
            bloom = 0; bloomThreshold = 0.72f;
            exposure = 1f;
            dirt = 0;
            splitTone = 0;
            filmic = 0;
        }

        /**
         * Swirl, filmic and dirt are not checked here, so on their own they never start a pass.
         * The tint channels count as one summed deviation.
         */
        boolean active() {
            return aberration > 1e-3f || blur > 1e-3f || shock > 1e-3f || shock2 > 1e-3f
                    || lens > 1e-3f || flash > 1e-3f || heat > 1e-3f || bloom > 1e-3f
                    || Math.abs(exposure - 1f) > 1e-3f
                    || Math.abs(saturation - 1f) > 1e-3f || Math.abs(contrast - 1f) > 1e-3f
                    || Math.abs(brightness - 1f) > 1e-3f || vignette > 1e-3f
                    || Math.abs(tintR - 1f) + Math.abs(tintG - 1f) + Math.abs(tintB - 1f) > 3e-3f
                    || flare > 1e-3f || grain > 1e-3f || splitTone > 1e-3f;
        }

        /**
         * The config scale is applied before the comparison, so the strongest scaled flash wins.
         * Its color is replaced only when the new flash is strictly stronger. Example: 0xFF8000
         * gives 1, 0.502, 0.
         */
        public void addFlash(float amount, int rgb) {
            amount *= Config.FLASH_INTENSITY.get().floatValue();
            if (amount <= flash) return;
            flash = Math.min(1f, amount);
            flashR = ((rgb >> 16) & 255) / 255f;
            flashG = ((rgb >> 8) & 255) / 255f;
            flashB = (rgb & 255) / 255f;
        }

        /** Raise exposure (added "stops"). Multiple sources keep the max. */
        public void addExposure(float stops) {
            // Sources don't add up; the largest wins. Example: 0.5 stops at intensity 1 gives
            // exposure 1.5. Exposure never drops below 1 here, only reset() lowers it.
            stops *= Config.FLASH_INTENSITY.get().floatValue();
            exposure = Math.max(exposure, 1f + stops);
        }

        /** Multiply a color tint toward {@code rgb} at {@code amount} (0 = none, 1 = full). */
        public void tint(int rgb, float amount) {
            float r = ((rgb >> 16) & 255) / 255f;
            float g = ((rgb >> 8) & 255) / 255f;
            float b = (rgb & 255) / 255f;
            // This multiplies, so calls compound until reset(). Example: 0xFF0000 at 0.5 halves
            // green and blue, and two such calls leave them at 0.25.
            tintR *= (1f + (r - 1f) * amount);
            tintG *= (1f + (g - 1f) * amount);
            tintB *= (1f + (b - 1f) * amount);
        }

        /** Queue a shockwave; the two strongest are kept. */
        public void addShock(float x, float y, float r, float strength) {
            // A new strongest shock moves the old primary into the second slot and drops the old
            // second. Equal strength is ignored.
            if (strength > shock) {
                shock2X = shockX; shock2Y = shockY; shock2R = shockR; shock2 = shock;
                shockX = x; shockY = y; shockR = r; shock = strength;
            } else if (strength > shock2) {
                shock2X = x; shock2Y = y; shock2R = r; shock2 = strength;
            }
        }

        /** Queue a heat-haze zone (strongest wins; only one zone). */
        public void addHeat(float x, float y, float r, float strength) {
            // Ties keep the existing zone.
            if (strength <= heat) return;
            heatX = x; heatY = y; heatR = r; heat = strength;
        }
    }

    /** Shared, mutable per-frame parameters. */
    public static final Params P = new Params();

    /** Apply the effect to the current framebuffer contents. {@code time} = client FX time. */
    public static void apply(float time) {
        // Only flash and brightness darkening survive without the shader; every other parameter is
        // ignored here.
        if (shader == null || failed || !Config.POST_EFFECTS.get()) {
            // Path without the shader: at least keep the flash and darkening working.
            if (P.flash > 1e-3f) {
                Vfx.fullscreen(rgb(P.flashR, P.flashG, P.flashB), P.flash, false);
            }
            if (P.brightness < 0.999f) {
                // A negative brightness is clamped, so the overlay alpha is at most 1. Example:
                // brightness 0.7 gives a 0.3 black overlay.
                Vfx.fullscreen(0x000000, 1f - Math.max(0f, P.brightness), false);
            }
            restoreGuiState();
            return;
        }
        // This return skips restoreGuiState, because nothing was changed.
        if (!P.active()) return;
        try {
            run(time);
        } catch (Throwable t) {
            failed = true;
            SyleRen.LOGGER.error("Cinematic post effect failed, disabling it", t);
        } finally {
            // Runs after a failure too, so rendering that follows never sees the pass's state.
            restoreGuiState();
        }
    }

    /** Restore the blend, depth and shader-color state that later rendering expects. */
    private static void restoreGuiState() {
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.depthMask(true);
        RenderSystem.enableDepthTest();
        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
    }

    private static int rgb(float r, float g, float b) {
        // Channels must be in 0..1. A value above 1 spills into the next channel's bits.
        return ((int) (r * 255) << 16) | ((int) (g * 255) << 8) | (int) (b * 255);
    }

    private static void run(float time) {
        Minecraft mc = Minecraft.m_91087_();
        RenderTarget main = mc.m_91385_();
        int w = main.f_83915_, h = main.f_83916_;

        // Created on first use and resized whenever the main target changes size, so the blit
        // below copies the full screen.
        if (copy == null) {
            copy = new TextureTarget(w, h, false, Minecraft.f_91002_);
            copy.m_83936_(GL11.GL_LINEAR);
        } else if (copy.f_83915_ != w || copy.f_83916_ != h) {
            copy.m_83941_(w, h, Minecraft.f_91002_);
            copy.m_83936_(GL11.GL_LINEAR);
        }

        // Snapshot the current screen into the side buffer, so the shader samples the copy rather
        // than the target it is writing to.
        GlStateManager._glBindFramebuffer(GL30.GL_READ_FRAMEBUFFER, main.f_83920_);
        GlStateManager._glBindFramebuffer(GL30.GL_DRAW_FRAMEBUFFER, copy.f_83920_);
        GlStateManager._glBlitFrameBuffer(0, 0, w, h, 0, 0, w, h, GL11.GL_COLOR_BUFFER_BIT, GL11.GL_NEAREST);
        // Rebind the main target for writing so the quad lands on screen, not in the copy.
        main.m_83947_(true);

        // Depth off so the quad is never rejected and never writes depth. Blend off so the shader
        // output replaces pixels rather than mixing with them.
        RenderSystem.disableDepthTest();
        RenderSystem.depthMask(false);
        RenderSystem.disableBlend();
        RenderSystem.disableCull();
        RenderSystem.setShader(() -> shader);
        RenderSystem.setShaderTexture(0, copy.m_83975_());

        // The names must match the uniforms the shader declares.
        shader.m_173356_("OutSize").m_7971_(w, h);
        shader.m_173356_("Time").m_5985_(time);
        shader.m_173356_("Aberration").m_5985_(P.aberration);
        shader.m_173356_("RadialBlur").m_5889_(P.blurX, P.blurY, P.blur);
        shader.m_173356_("Shock").m_5805_(P.shockX, P.shockY, P.shockR, P.shock);
        shader.m_173356_("Shock2").m_5805_(P.shock2X, P.shock2Y, P.shock2R, P.shock2);
        shader.m_173356_("Lens").m_5805_(P.lensX, P.lensY, P.lensR, P.lens);
        shader.m_173356_("Swirl").m_5985_(P.swirl);
        shader.m_173356_("Heat").m_5805_(P.heatX, P.heatY, P.heatR, P.heat);
        shader.m_173356_("Flash").m_5805_(P.flashR, P.flashG, P.flashB, P.flash);
        shader.m_173356_("Grade").m_5805_(P.saturation, P.contrast, P.brightness, P.vignette);
        shader.m_173356_("Tint").m_5889_(P.tintR, P.tintG, P.tintB);
        // The fourth component is always 0.
        shader.m_173356_("Flare").m_5805_(P.flareX, P.flareY, P.flare, 0f);
        shader.m_173356_("FlareColor").m_5889_(P.flareR, P.flareG, P.flareB);
        shader.m_173356_("Grain").m_5985_(P.grain);
        shader.m_173356_("Bloom").m_7971_(P.bloom, P.bloomThreshold);
        shader.m_173356_("Exposure").m_5985_(P.exposure);
        shader.m_173356_("Look").m_5889_(P.filmic, P.splitTone, P.dirt);

        // One position-only quad covering the whole clip space.
        BufferBuilder b = Tesselator.m_85913_().m_85915_();
        // Position-only format; no UVs or colors are sent.
        b.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85814_);
        b.m_5483_(-1, -1, 0).m_5752_();
        b.m_5483_( 1, -1, 0).m_5752_();
        b.m_5483_( 1,  1, 0).m_5752_();
        b.m_5483_(-1,  1, 0).m_5752_();
        BufferUploader.m_231202_(b.m_231175_());

        // Blend is left off here; restoreGuiState turns it back on.
        RenderSystem.depthMask(true);
        RenderSystem.enableDepthTest();
        RenderSystem.enableCull();
    }
}
