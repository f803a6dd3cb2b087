/*
 * Bridges Forge client events to the strike, cinematic and effects systems. Each client tick
 * advances strikes, boss visuals and music, then the cloud state, and each frame hands partial
 * ticks to Director before the camera hooks read Director.current(). While Director.isActive(),
 * the camera, FOV, HUD, hand, name tag, clicks and movement are taken over or suppressed. Level
 * rendering records FrameState, which onGuiPre later reads to queue post effects, and logout
 * clears all strike state.
 */
package com.syleren.client;

import com.syleren.client.boss.BossMusic;
import com.syleren.client.boss.BossVisuals;
import com.syleren.client.cinema.CamState;
import com.syleren.client.cinema.Director;
import com.syleren.client.fx.Clouds;
import com.syleren.client.fx.Debris;
import com.syleren.client.fx.FrameState;
import com.syleren.client.fx.PostFx;
import com.syleren.client.fx.Shake;
import com.syleren.client.fx.SkyPass;
import com.syleren.client.fx.Smoke;
import com.syleren.client.fx.SpaceScene;
import com.syleren.client.fx.Vfx;
import com.syleren.client.visual.StrikeVisual;
import com.syleren.client.warp.ShipVisuals;
import com.syleren.warp.Destination;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.Input;
import net.minecraft.util.Mth;
import net.minecraft.world.level.material.FogType;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.MovementInputUpdateEvent;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.event.RenderNameTagEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix4f;

@Mod.EventBusSubscriber(modid = "syleren", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class ClientEvents {

    private ClientEvents() {
    }

    /**
     * Returns 0 without a level; otherwise the counter is wrapped at 72000, the fraction is added
     * and the sum is divided by 20. For example, a counter of 72010 with 0.5 gives (10 + 0.5) / 20
     * = 0.525.
     */
    private static float seconds() {
        Minecraft mc = Minecraft.m_91087_();
        return mc.f_91073_ == null ? 0 : (mc.f_91073_.m_46467_() % 72000L + mc.m_91296_()) / 20f;
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Runs once per tick, at END only.
        if (event.phase != TickEvent.Phase.END) return;

        // Consume all pending skip presses
        while (ClientSetup.SKIP.m_90859_()) Director.skip();

        // Strikes tick before Clouds reads dv.age below, so the cloud test uses this tick's age.
        ClientStrikes.tick();
        BossVisuals.tick();
        BossMusic.tick();

        // Clouds clear while a strike cinematic asks for a cloudless sky
        StrikeVisual dv = Director.visual();
        Clouds.update(dv != null && Director.isActive() && dv.hidesClouds(dv.age));
    }

    /** Hands the frame's partial ticks to the director once per frame. */
    @SubscribeEvent
    public static void onRenderTick(TickEvent.RenderTickEvent event) {
        if (event.phase == TickEvent.Phase.START) {
            Director.frame(event.renderTickTime);
        }
    }

    // ------------------------------------------------------------------------ camera

    @SubscribeEvent
    public static void onCameraAngles(ViewportEvent.ComputeCameraAngles event) {
        float partial = (float) event.getPartialTick();
        // Shake takes seconds() scaled back up by 20, so it sees the wrapped counter.
        float[] sh = Shake.angles(seconds() * 20f, partial);
        CamState s = Director.current();
        // With a directed camera, its angles replace the vanilla ones and shake is added on top.
        // Otherwise shake is added to the vanilla angles only when some component is nonzero.
        if (s != null) {
            event.setYaw(s.yaw + sh[0]);
            // The clamp keeps shake from flipping the view: a pitch of 88 plus a shake of 5 gives
            // 90.
            event.setPitch(Mth.m_14036_(s.pitch + sh[1], -90f, 90f));
            event.setRoll(s.roll + sh[2]);
        } else if (sh[0] != 0 || sh[1] != 0 || sh[2] != 0) {
            event.setYaw(event.getYaw() + sh[0]);
            event.setPitch(Mth.m_14036_(event.getPitch() + sh[1], -90f, 90f));
            event.setRoll(event.getRoll() + sh[2]);
        }
    }

    @SubscribeEvent
    public static void onFov(ViewportEvent.ComputeFov event) {
        // Only the configured base FOV is touched; other FOV computations are left as they are.
        if (!event.usedConfiguredFov()) return;
        CamState s = Director.current();
        if (s != null) {
            event.setFOV(s.fov);
        } else {
            // Without a directed camera, the computed FOV is passed to Director each frame.
            Director.setVanillaFov((float) event.getFOV());
        }
    }

    @SubscribeEvent
    public static void onFogColor(ViewportEvent.ComputeFogColor event) {
        // Inside liquid fluid fog owns the colour — don't wash it
        if (event.getCamera().m_167685_() != FogType.NONE) return;
        Vec3 cam = event.getCamera().m_90583_();
        float[] tint = ClientStrikes.skyTint(cam, (float) event.getPartialTick());
        float s = tint[3];
        float space = Director.spaceFade();
        // The tint channels are mixed in with tint[3] as the weight, and zero weight leaves
        // vanilla fog untouched.
        if (s > 0) {
            event.setRed(Mth.m_14179_(s, event.getRed(), tint[0]));
            event.setGreen(Mth.m_14179_(s, event.getGreen(), tint[1]));
            event.setBlue(Mth.m_14179_(s, event.getBlue(), tint[2]));
        }
        // Darken toward black as the space scene fades in
        if (space > 0) {
            event.setRed(event.getRed() * (1f - space));
            event.setGreen(event.getGreen() * (1f - space));
            event.setBlue(event.getBlue() * (1f - space));
        }
    }

    // ------------------------------------------------------------------------ world / sky / post

    @SubscribeEvent
    public static void onRenderLevel(RenderLevelStageEvent event) {
        RenderLevelStageEvent.Stage stage = event.getStage();
        // Only these two stages are handled; every other stage returns before FrameState is
        // touched.
        if (stage != RenderLevelStageEvent.Stage.AFTER_SKY
                && stage != RenderLevelStageEvent.Stage.AFTER_WEATHER) {
            return;
        }
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null) return;

        // Copy the view matrix so the event's pose stack is never aliased
        Matrix4f view = new Matrix4f(event.getPoseStack().m_85850_().m_252922_());
        // FrameState is captured at both stages. onGuiPre and Targeting read it later in the
        // frame.
        FrameState.capture(event.getCamera(), view, event.getProjectionMatrix());
        Vec3 cam = event.getCamera().m_90583_();
        float partial = event.getPartialTick();

        if (stage == RenderLevelStageEvent.Stage.AFTER_SKY) {
            // Lunar sky in the moon dimension, drawn with a deep projection so distant
            // bodies are not clipped by the camera far plane
            if (mc.f_91073_.m_46472_().equals(Destination.MOON.key)
                    && event.getCamera().m_167685_() == FogType.NONE) {
                Matrix4f proj = event.getProjectionMatrix();
                SkyPass.run(view, proj, () -> SpaceScene.renderLunarSky(view, SkyPass.deepProjection(proj), seconds()));
            }
            // Sky gradient tinted by the strongest active strike
            float[] tint = ClientStrikes.skyTint(cam, partial);
            // A weight at or below 0.003 skips the gradient, as does a camera in fluid.
            if (tint[3] > 0.003f && event.getCamera().m_167685_() == FogType.NONE) {
                // Packs 0..1 channels into 0xRRGGBB. A tint of (1, 0.5, 0) gives 255<<16 | 127<<8
                // | 0 = 0xFF7F00.
                int rgb = (int) (tint[0] * 255) << 16 | (int) (tint[1] * 255) << 8 | (int) (tint[2] * 255);
                Vfx.skyGradient(rgb, tint[3], tint[3] * 0.6f);
            }
            if (!ClientStrikes.ACTIVE.isEmpty() && event.getCamera().m_167685_() == FogType.NONE) {
                SkyPass.run(view, event.getProjectionMatrix(), () -> {
                    for (StrikeVisual v : ClientStrikes.ACTIVE) {
                        // Vfx.M is set again before each visual because a sky renderer may leave
                        // it changed.
                        Vfx.M = view;
                        v.renderSky(cam, v.age + partial);
                    }
                });
            }
            // The sky stage ends here; the code below runs only at AFTER_WEATHER.
            return;
        }

        // AFTER_WEATHER — where custom translucent FX live
        Vfx.M = view; // reset before each renderer in case one changed it
        Vfx.pushIdentityModelView(); // event PoseStack may be mid-translation

        Debris.render(cam, partial);
        Smoke.render(cam, partial);
        for (StrikeVisual v : ClientStrikes.ACTIVE) {
            Vfx.M = view;
            v.renderWorld(cam, v.age + partial);
        }
        Vfx.M = view;
        BossVisuals.render(cam, partial);
        Vfx.M = view;
        ShipVisuals.render(cam, partial);
        Vfx.M = view;
        // The aim display is hidden while a cinematic runs.
        if (!Director.isActive()) Targeting.render(cam, partial);

        // This pairs with pushIdentityModelView above. The space scene is drawn after it, outside
        // the pushed state.
        Vfx.popModelView();

        // Space scene of the directed strike, blended in by the director's space fade
        StrikeVisual dv = Director.visual();
        float fade = Director.spaceFade();
        CamState cs = Director.current();
        // All three must hold: a directed visual, a camera state and a fade above 0.001.
        if (dv != null && cs != null && fade > 0.001f) {
            // t is fixed once here and captured by the lambda, so renderSpace gets the same age
            // even if the visual changes during the call.
            float t = dv.age + partial;
            SpaceScene.render(view, cam, dv.data.target, fade, cs.fov, seconds(),
                    (viewW, camPos) -> dv.renderSpace(viewW, camPos, t));
        }
    }

    // ------------------------------------------------------------------------ hand / ui / input

    @SubscribeEvent
    public static void onNameTag(RenderNameTagEvent event) {
        // Only the local player's name tag is denied, and only while a cinematic runs.
        if (Director.isActive() && event.getEntity() == Minecraft.m_91087_().f_91074_) {
            event.setResult(Event.Result.DENY);
        }
    }

    @SubscribeEvent
    public static void onRenderHand(RenderHandEvent event) {
        if (Director.isActive()) event.setCanceled(true);
    }

    // Runs at HIGHEST so this frame's post effects are queued before the GUI renders
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onGuiPre(RenderGuiEvent.Pre event) {
        Minecraft mc = Minecraft.m_91087_();
        // If no level exists or FrameState was not captured, nothing is reset or queued.
        if (mc.f_91073_ == null || !FrameState.valid) return;
        // Reset, then queue this frame's post effects
        PostFx.P.reset();
        Vec3 cam = FrameState.cam; // camera world position captured this frame
        float partial = event.getPartialTick();
        // Producers queue effects in a fixed order before apply: the director first, then each
        // active strike at its own age, then the boss visuals.
        Director.post(PostFx.P);
        for (StrikeVisual v : ClientStrikes.ACTIVE) v.post(PostFx.P, v.age + partial, cam);
        BossVisuals.post(PostFx.P, cam);
        PostFx.apply(seconds());
    }

    @SubscribeEvent
    public static void onOverlay(RenderGuiOverlayEvent.Pre event) {
        // Hide all HUD overlays during a cutscene
        if (Director.isActive()) event.setCanceled(true);
    }

    @SubscribeEvent
    public static void onGuiPost(RenderGuiEvent.Post event) {
        if (Director.isActive()) {
            // The two HUDs are exclusive, drawing the director's HUD during a cinematic and the
            // targeting HUD otherwise.
            Director.hud(event.getGuiGraphics());
        } else {
            Targeting.hud(event.getGuiGraphics());
        }
    }

    @SubscribeEvent
    public static void onInteract(InputEvent.InteractionKeyMappingTriggered event) {
        // No attacking, using or picking while a cutscene runs
        if (Director.isActive()) {
            event.setSwingHand(false);
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onMovementInput(MovementInputUpdateEvent event) {
        // Outside a cinematic, input passes through unchanged.
        if (!Director.isActive()) return;
        Input in = event.getInput();
        // Both movement amounts are set to 0 and all six flags to false on every update, so the
        // player cannot move during the cinematic.
        in.f_108567_ = 0;
        in.f_108566_ = 0;
        in.f_108571_ = false;
        in.f_108570_ = false;
        in.f_108569_ = false;
        in.f_108568_ = false;
        in.f_108572_ = false;
        in.f_108573_ = false;
    }

    // ------------------------------------------------------------------------ lifecycle

    @SubscribeEvent
    public static void onLogout(ClientPlayerNetworkEvent.LoggingOut event) {
        // Ends any cinematic and empties strikes and effect pools so nothing carries into the next
        // session.
        ClientStrikes.clear();
    }
}
