package com.syleren.client;

import com.syleren.Config;
import com.syleren.client.boss.BossVisuals;
import com.syleren.client.cinema.Director;
import com.syleren.client.fx.Debris;
import com.syleren.client.fx.Sfx;
import com.syleren.client.fx.Shake;
import com.syleren.client.fx.Smoke;
import com.syleren.client.visual.StrikeVisual;
import com.syleren.strike.StrikeData;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

/** Client-side strike holder + tick driver + active-visual sky light. */
public final class ClientStrikes {

    private ClientStrikes() {
    }

    /**
     * Changed only from ticks, start, play and clear. Render handlers iterate it with for-each, so
     * removing entries from inside a render loop would throw.
     */
    public static final List<StrikeVisual> ACTIVE = new ArrayList<>();

    public static void start(StrikeData data) {
        Minecraft mc = Minecraft.m_91087_();
        // Strikes arriving with no level or local player are dropped.
        if (mc.f_91073_ == null || mc.f_91074_ == null) return;
        boolean mine = data.casterId == mc.f_91074_.m_19879_();
        StrikeVisual v = StrikeVisual.create(data, mc.f_91073_, mine);
        ACTIVE.add(v);
        // Only the caster's own strike takes the camera, and only with cutscenes enabled
        if (mine && Config.CUTSCENES.get()) Director.begin(v);
    }

    /**
     * Starts a cinematic for an already created visual.
     *
     * @return true if the cinematic opened; false when cutscenes are disabled or another
     *     cinematic is running, in which case the visual is not added
     */
    public static boolean play(StrikeVisual v) {
        if (!Config.CUTSCENES.get() || Director.isActive()) return false;
        ACTIVE.add(v);
        Director.begin(v);
        return true;
    }

    public static void tick() {
        Minecraft mc = Minecraft.m_91087_();
        // With no level loaded, all strike state is cleared, including any running cinematic.
        if (mc.f_91073_ == null) {
            clear();
            return;
        }
        // FX freeze while the game is paused
        if (mc.m_91104_()) return;

        // Iterates backwards so removing by index skips nothing.
        for (int i = ACTIVE.size() - 1; i >= 0; i--) {
            StrikeVisual v = ACTIVE.get(i);
            // Visuals from a previous level are dropped without being ticked.
            if (v.level != mc.f_91073_) {
                ACTIVE.remove(i);
                continue;
            }
            v.tick();
            if (v.done()) ACTIVE.remove(i);
        }
        Debris.tick();
        Smoke.tick();
        Sfx.tick();
        Shake.tick();
        Director.tick();
    }

    public static void clear() {
        if (Director.isActive()) Director.end();
        ACTIVE.clear();
        Debris.clear();
        Smoke.clear();
        Sfx.clear();
        Shake.clear();
    }

    /**
     * Sky tint of the strongest active strike (no accumulation, so two nearby blasts never
     * pure-white the sky), then passed through the boss visuals.
     *
     * @return {r, g, b, alphaScale 0..1}
     */
    public static float[] skyTint(Vec3 cam, float partial) {
        float[] best = new float[4];
        float[] rgb = new float[3];
        for (StrikeVisual v : ACTIVE) {
            float s = v.sky(v.age + partial, rgb);
            if (s <= 0) continue;
            // The strike under the director keeps its full tint; others fade with distance
            boolean cin = Director.isPlaying(v);
            double d = cam.m_82554_(v.data.target);
            // Full strength out to 150 blocks, fading linearly to 0 at 600. At d = 375 the factor
            // is 1 - 225 / 450 = 0.5.
            float near = cin ? 1f : Mth.m_14036_((float) (1 - (d - 150) / 450), 0, 1);
            s *= near;
            // Strict comparison, so the first of two equal strikes wins.
            if (s > best[3]) {
                best[0] = rgb[0];
                best[1] = rgb[1];
                best[2] = rgb[2];
                best[3] = s;
            }
        }
        // Boss visuals may modify best in place.
        BossVisuals.skyTint(cam, best);
        return best;
    }
}
