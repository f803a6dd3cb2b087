/*
 * Tests the Cosmic Aegis kept in inventory slot 20 rather than held, by ticking a started Host and
 * reading the player's active effects. The first test checks when the effects appear, their levels
 * and flags, their renewal, and when slow falling joins them during a fall; the second checks that
 * a wounded player recovers health while carrying it.
 */
package com.syleren.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.syleren.SyleRen;
import host.Host;
import java.util.Map;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;

/** J15 Cosmic Aegis: carried anywhere, its effects every 10 ticks, slow falling only in a fall of more than 3 blocks. */
class CosmicAegisTest {
    @Test
    void carriedAegisRenewsItsEffectsAndSlowsLongFalls() {
        Host h = Host.start();
        ServerPlayer player = h.player();
        player.setInventoryItem(20, new ItemStack(SyleRen.COSMIC_AEGIS.get()));
        // After 9 ticks nothing is applied yet; the tenth tick applies the set.
        h.tick(9);
        assertTrue(player.getActiveEffectsMap().isEmpty());
        h.tick();
        // Expected amplifier for each effect; amplifier 2 is level III, as the message in the
        // second test names Regeneration III.
        Map<MobEffect, Integer> amplifiers = Map.of(MobEffects.f_19606_, 2, MobEffects.f_19605_, 2, MobEffects.f_19600_, 1,
                MobEffects.f_19607_, 0, MobEffects.f_19596_, 0);
        assertEquals(amplifiers.keySet(), player.getActiveEffectsMap().keySet(), "no slow falling on the ground");
        amplifiers.forEach((effect, amplifier) -> {
            MobEffectInstance e = player.getEffect(effect);
            assertEquals(amplifier, e.getAmplifier(), effect.toString());
            // Each effect must be ambient and not visible.
            assertTrue(e.isAmbient() && !e.isVisible());
        });
        h.tick(10);
        // A duration above 60 at tick 20 is read as the effects being applied again.
        assertTrue(player.getEffect(MobEffects.f_19606_).getDuration() > 60, "renewed at tick 20");

        h.tick(2);
        // At tick 22 the player is moved to y 150 to start a long fall.
        player.m_7678_(0.5, 150, 0.5, 0.0F, 0.0F);
        h.tick(8);
        // At tick 30 the fall so far is above 0 and at most 3 blocks, so the check on that tick
        // adds no slow falling.
        assertTrue(player.f_19789_ > 0 && player.f_19789_ <= 3);
        assertFalse(player.hasEffect(MobEffects.f_19591_), "fallen 3 blocks or less at tick 30");
        h.tick(10);
        assertTrue(player.hasEffect(MobEffects.f_19591_), "falling far at tick 40");
    }

    @Test
    void carriedAegisHealsAWoundedPlayer() {
        Host h = Host.start();
        ServerPlayer player = h.player();
        player.setHealth(10.0F);
        player.setInventoryItem(20, new ItemStack(SyleRen.COSMIC_AEGIS.get()));
        h.tick(60);
        // From 10 health, 60 ticks of renewed effects must heal at least 4.
        assertTrue(player.m_21223_() >= 14.0F, "Regeneration III heals while it is renewed: " + player.m_21223_());
    }
}
