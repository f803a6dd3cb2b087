/*
 * Starts a host with the mod loaded and checks what construction and setup left behind. That
 * covers the nine item ids, six entity types each with a renderer, boss attributes, two music
 * sounds, both config types, the packet indices, the strike command, the skip key, the post shader
 * and the moon sky type. One host tick then runs, and FrameState.valid shows whether a client
 * frame reached the mod's level-stage handler.
 */
package com.syleren;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.syleren.boss.ModEntities;
import com.syleren.client.ClientSetup;
import com.syleren.client.fx.FrameState;
import com.syleren.client.fx.PostFx;
import com.syleren.item.CelestialUplinkItem;
import com.syleren.network.ModNetwork;
import com.syleren.network.StrikePacket;
import com.syleren.network.WarpPacket;
import host.Host;
import host.ModLoader;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import net.minecraft.client.renderer.DimensionSpecialEffects;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;

/** J1: what Forge finds registered after it constructs the mod, and a first tick and frame. */
class ModStartTest {
    private static ResourceLocation id(String path) {
        return new ResourceLocation("syleren", path);
    }

    @Test
    void registersEverythingAndRuns() {
        Host host = Host.start();
        for (String item : List.of("celestial_uplink", "comet_bow", "starforged_blade", "cosmic_aegis", "hyperwarp_beacon",
                "nemesis_sigil", "paradox_sigil", "nemesis_core", "paradox_heart")) {
            assertTrue(ForgeRegistries.ITEMS.containsKey(id(item)), item);
        }
        assertTrue(SyleRen.CELESTIAL_UPLINK.get() instanceof CelestialUplinkItem);
        assertEquals(1, SyleRen.CELESTIAL_UPLINK.get().getMaxStackSize());
        assertTrue(SyleRen.PARADOX_HEART.get().isFireResistant());
        // Each id must also have a renderer, which ties this list to the registrations in
        // ClientSetup.onRenderers.
        for (String type : List.of("nemesis", "paradox", "starbolt", "nemesis_hazard", "cosmic_projectile", "starship")) {
            assertTrue(ForgeRegistries.ENTITY_TYPES.containsKey(id(type)), type);
            assertTrue(ModLoader.renderers().getProviders().containsKey(ForgeRegistries.ENTITY_TYPES.getValue(id(type))), type);
        }
        assertTrue(DefaultAttributes.getSupplier(ModEntities.NEMESIS.get()).hasAttribute(Attributes.f_22284_));
        assertTrue(DefaultAttributes.getSupplier(ModEntities.PARADOX.get()).hasAttribute(Attributes.f_22276_));
        assertTrue(ForgeRegistries.SOUND_EVENTS.containsKey(id("music.nemesis")));
        assertTrue(ForgeRegistries.SOUND_EVENTS.containsKey(id("music.paradox")));
        Set<ModConfig.Type> configs = ModLoadingContext.get().getConfigs().stream().map(ModConfig::getType).collect(Collectors.toSet());
        assertEquals(Set.of(ModConfig.Type.COMMON, ModConfig.Type.CLIENT), configs);
        // The packet indices are fixed, so packets must keep their positions on the channel.
        assertEquals(0, ModNetwork.CHANNEL.indexOf(StrikePacket.class));
        assertEquals(1, ModNetwork.CHANNEL.indexOf(WarpPacket.class));
        assertNotNull(host.hostServer().getCommands().getRoot().getChild("celestialstrike"));
        assertTrue(ModLoader.keys().getKeyMappings().contains(ClientSetup.SKIP));
        assertNotNull(PostFx.shader, "the post shader loaded");
        assertEquals(DimensionSpecialEffects.SkyType.NONE, DimensionSpecialEffects.forType(id("moon")).skyType());

        // The flag is cleared first, so the later assertion passes only if this tick's frame set
        // it again.
        FrameState.valid = false;
        host.tick();
        // The host starts at 0, so a single tick must give exactly 1.
        assertEquals(1, host.overworld().m_46467_());
        assertEquals(host.player().m_19879_(), host.client().f_91074_.m_19879_());
        assertTrue(FrameState.valid, "a client frame reached the mod's level-stage handler");
    }
}
