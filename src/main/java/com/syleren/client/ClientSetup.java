/*
 * Registers the client-only pieces on the mod event bus. These are a key mapping for skipping
 * cutscenes, a no-op renderer for each of the six mod entity types, the cinematic post shader, and
 * the special effects for the moon dimension. Each handler is a static method found through the
 * subscriber annotation and runs during client loading. The shader callback hands the loaded
 * instance to PostFx through its static field, which is how the effects code later reaches it.
 */
package com.syleren.client;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.syleren.SyleRen;
import com.syleren.boss.ModEntities;
import com.syleren.client.fx.PostFx;
import com.syleren.client.warp.MoonEffects;

import java.io.IOException;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.client.renderer.entity.NoopRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterDimensionSpecialEffectsEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RegisterShadersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import org.lwjgl.glfw.GLFW;

/** Client registrations on the mod bus: the skip key, entity renderers, the post shader and the lunar sky. */
@Mod.EventBusSubscriber(modid = "syleren", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public final class ClientSetup {
    private ClientSetup() {
    }

    /** Ends the running cutscene. */
    public static final KeyMapping SKIP = new KeyMapping("key.syleren.skip", GLFW.GLFW_KEY_BACKSPACE, "key.categories.syleren");

    @SubscribeEvent
    public static void onKeys(RegisterKeyMappingsEvent event) {
        event.register(SKIP);
    }

    /** The mod draws its entities itself (BossVisuals, ShipVisuals); the game still needs a renderer per type. */
    @SubscribeEvent
    public static void onRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // NoopRenderer draws nothing. Any entity type added to ModEntities needs a line here as
        // well, because the start test checks every type for a renderer.
        event.registerEntityRenderer(ModEntities.NEMESIS.get(), NoopRenderer::new);
        event.registerEntityRenderer(ModEntities.PARADOX.get(), NoopRenderer::new);
        event.registerEntityRenderer(ModEntities.STARBOLT.get(), NoopRenderer::new);
        event.registerEntityRenderer(ModEntities.HAZARD.get(), NoopRenderer::new);
        event.registerEntityRenderer(ModEntities.PROJECTILE.get(), NoopRenderer::new);
        event.registerEntityRenderer(ModEntities.STARSHIP.get(), NoopRenderer::new);
    }

    @SubscribeEvent
    public static void onShaders(RegisterShadersEvent event) {
        try {
            // The callback stores the built shader in PostFx.shader. If loading throws, the field
            // is never set and PostFx works without it.
            event.registerShader(new ShaderInstance(event.getResourceProvider(),
                    new ResourceLocation("syleren", "cinematic"), DefaultVertexFormat.f_85814_), s -> PostFx.shader = s);
        } catch (IOException e) {
            // PostFx falls back to its plain flash and darkening without the shader.
            SyleRen.LOGGER.error("Could not load the cinematic post shader", e);
        }
    }

    @SubscribeEvent
    public static void onDimensionEffects(RegisterDimensionSpecialEffectsEvent event) {
        // Effects are matched to the moon dimension by this id; the start test expects sky type
        // NONE for it.
        event.register(new ResourceLocation("syleren", "moon"), new MoonEffects());
    }
}
