/*
 * Tests the Starforged Blade in melee and its use-triggered slash, using blazes with set health as
 * targets and the spawn and projectiles helpers from CometBowTest. The melee part checks the
 * damage sum, that the blade takes no wear, and the boss multiplier; the slash part checks how
 * many targets one slash hits, its cooldown in ticks, and how long a slow slash lives.
 */
package com.syleren.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.syleren.SyleRen;
import com.syleren.boss.ModEntities;
import com.syleren.weapon.CosmicProjectile;
import host.Host;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

/** J14 Starforged Blade: melee, the godslayer factor, the piercing slash and its cooldown. */
class StarforgedBladeTest {
    /**
     * Returns a blaze at (0.5, 64, z) with its attribute base and current health both set to
     * health, so it starts at exactly that value.
     */
    static LivingEntity blaze(ServerLevel level, double z, float health) {
        LivingEntity b = CometBowTest.spawn(level, EntityType.BLAZE.m_20615_(level), 0.5, 64, z);
        b.m_21051_(Attributes.f_22276_).setBaseValue(health);
        b.setHealth(health);
        return b;
    }

    @Test
    void bladeHitsForItsTierAndSlashesSixTargetsOnACooldown() {
        Host h = Host.start();
        ServerLevel level = h.overworld();
        ServerPlayer player = h.player();
        ItemStack blade = new ItemStack(SyleRen.STARFORGED_BLADE.get());
        player.setItemInHand(InteractionHand.MAIN_HAND, blade);

        LivingEntity dummy = blaze(level, -3.5, 100.0F);
        assertTrue(player.attack(dummy));
        // 100 − 24 = 76, where 24 is 13 + 10 + 1 as the message gives.
        assertEquals(76.0F, dummy.m_21223_(), 1e-4, "13 + tier 10 + the player's 1");
        assertSame(blade, player.m_21205_());
        assertFalse(blade.isDamageable(), "no wear");
        LivingEntity boss = CometBowTest.spawn(level, ModEntities.NEMESIS.get().m_20615_(level), -6.5, 64, -6.5);
        // With this attribute at zero on the boss the expected loss is an exact 24 × 2.5 = 60.
        boss.m_21051_(Attributes.f_22284_).setBaseValue(0.0);
        player.attack(boss);
        assertEquals(boss.m_21233_() - 24.0F * 2.5F, boss.m_21223_(), 1e-4, "godslayer");
        dummy.m_146870_();

        List<LivingEntity> line = new ArrayList<>();
        // Eight blazes of 20 health at z 4.5, 6.5, … 18.5, straight ahead of the player.
        for (int i = 0; i < 8; i++) line.add(blaze(level, 4.5 + 2 * i, 20.0F));
        assertEquals(InteractionResult.CONSUME, h.use(InteractionHand.MAIN_HAND).getResult());
        assertEquals(InteractionResult.FAIL, h.use(InteractionHand.MAIN_HAND).getResult(), "cooling down");
        assertEquals(1, CometBowTest.projectiles(level).size());
        assertEquals(CosmicProjectile.SLASH, CometBowTest.projectiles(level).get(0).kind());
        h.tick(8);
        // The first six lose 18 each and drop to 2; the seventh and eighth stay at 20 because the
        // slash bursts after its sixth target.
        for (int i = 0; i < 8; i++) assertEquals(i < 6 ? 2.0F : 20.0F, line.get(i).m_21223_(), "target " + i);
        assertTrue(CometBowTest.projectiles(level).isEmpty(), "burst after the sixth");
        h.tick(5);
        // 8 + 5 = 13 ticks after the slash the blade is still cooling down; one tick more makes 14
        // and use succeeds.
        assertEquals(InteractionResult.FAIL, h.use(InteractionHand.MAIN_HAND).getResult(), "13 ticks on");
        h.tick();
        assertEquals(InteractionResult.CONSUME, h.use(InteractionHand.MAIN_HAND).getResult(), "14 ticks on");
    }

    @Test
    void slashHitsEachTargetOnceWhileItLingersAndFadesAtTheEndOfItsLife() {
        Host h = Host.start();
        ServerLevel level = h.overworld();
        LivingEntity target = blaze(level, 4.5, 100.0F);
        // Moving only 0.1 a tick from 1 block in front of the target, the slash stays within reach
        // of it for its whole life.
        CosmicProjectile.fire(level, h.player(), CosmicProjectile.SLASH, new Vec3(0.5, 65, 3.5), new Vec3(0, 0, 0.1), 18.0F);
        CosmicProjectile slash = CometBowTest.projectiles(level).get(0);
        h.tick(20);
        // 100 − 18 = 82: a single hit even though the slash lingers for 20 ticks.
        assertEquals(82.0F, target.m_21223_(), 1e-4, "one hit of 18 in 20 ticks within reach");
        assertFalse(slash.m_213877_());
        // 20 + 7 = 27 ticks in total; present at 20, removed by 27.
        h.tick(7);
        assertTrue(slash.m_213877_(), "gone after 26 ticks");
    }
}
