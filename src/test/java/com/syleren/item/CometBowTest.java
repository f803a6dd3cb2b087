/*
 * Tests the Comet Bow and the COMET kind of CosmicProjectile in a started Host. spawn places an
 * entity at a point and adds it to the level, projectiles lists the live CosmicProjectile
 * entities, and tickUntilHurt measures one hit's damage by ticking until health moves. The first
 * test drives the bow through held use; the other two fire comets straight from
 * CosmicProjectile.fire to check which targets a comet steers toward and which it passes through.
 */
package com.syleren.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.syleren.SyleRen;
import com.syleren.boss.ModEntities;
import com.syleren.weapon.CosmicProjectile;
import host.Host;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

/** J13 Comet Bow: held use fires homing comets; the rules of the comet's aim and of what it hits. */
class CometBowTest {
    /** A tamable animal, tamed or not as a test sets it. */
    static class Pet extends TamableAnimal {
        /**
         * A type the tests spawn from directly to get a tamed and an untamed animal.
         */
        static final EntityType<Pet> TYPE = EntityType.Builder.<Pet>of(Pet::new, MobCategory.MISC).m_20699_(0.6F, 0.8F).m_20712_("pet");

        Pet(EntityType<Pet> type, Level level) {
            super(type, level);
        }
    }

    /**
     * Sets the position with zero rotation, adds the entity and returns it typed as passed in, so
     * callers keep the subtype.
     */
    static <T extends Entity> T spawn(ServerLevel level, T e, double x, double y, double z) {
        e.m_7678_(x, y, z, 0.0F, 0.0F);
        e.m_20242_(true);
        level.m_7967_(e);
        return e;
    }

    /**
     * Scans every entity in the level, so the count covers only projectiles in flight, not the
     * player or targets.
     */
    static List<CosmicProjectile> projectiles(ServerLevel level) {
        return level.allEntities().stream().filter(e -> e instanceof CosmicProjectile).map(e -> (CosmicProjectile) e).toList();
    }

    /** Ticks until the entity's health changes (at most 30 ticks); returns what it lost. */
    static float tickUntilHurt(Host h, LivingEntity e) {
        // Returns 0 if health does not change within 30 ticks; a heal would show as a negative
        // loss.
        float before = e.m_21223_();
        for (int i = 0; i < 30 && e.m_21223_() == before; i++) h.tick();
        return before - e.m_21223_();
    }

    @Test
    void heldBowFiresHomingCometsThatHitBossesHarder() {
        Host h = Host.start();
        ServerLevel level = h.overworld();
        ServerPlayer player = h.player();
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(SyleRen.COMET_BOW.get()));
        // Three blocks off the line of fire: only a comet that homes reaches it.
        LivingEntity blaze = spawn(level, EntityType.BLAZE.m_20615_(level), 3.5, 64, 15.5);

        // Use starts a held draw; comets are fired while holding, not on release.
        assertNotNull(h.use(InteractionHand.MAIN_HAND));
        assertTrue(player.isUsingItem());
        // Nothing in the first 4 ticks; the first comet appears on tick 5, then another 4 ticks
        // later.
        h.tick(4);
        assertTrue(projectiles(level).isEmpty());
        h.tick();
        assertEquals(1, projectiles(level).size());
        assertEquals(CosmicProjectile.COMET, projectiles(level).get(0).kind());
        h.tick(4);
        assertEquals(2, projectiles(level).size(), "a second comet 4 ticks later");
        // A comet hits the blaze for 11, which is also the damage passed to fire in the other
        // tests.
        assertEquals(11.0F, tickUntilHurt(h, blaze), 1e-4);

        // Release stops firing, and every entity but the player is discarded so no earlier comet
        // is still in flight when the boss appears.
        player.releaseUsingItem();
        level.allEntities().stream().filter(e -> e != player).toList().forEach(Entity::m_146870_);
        h.tick();
        LivingEntity boss = spawn(level, ModEntities.NEMESIS.get().m_20615_(level), 0.5, 64, 9.5);
        h.use(InteractionHand.MAIN_HAND);
        // The boss takes 11 × 2.5 = 27.5 from one comet.
        assertEquals(11.0F * 2.5F, tickUntilHurt(h, boss), 1e-4);
    }

    @Test
    void cometSteersAtTheNearestEnemyOrBossInsideItsConeAndRange() {
        Host h = Host.start();
        ServerLevel level = h.overworld();
        // Fired from (0.5, 100, 0.5) at 2 a tick along +Z, the comet first steers on its third tick, from z 4.5.
        Vec3 at = new Vec3(0.5, 100, 4.5);
        // expectSign is the sign of the comet's x velocity after steering: 1 toward +X, −1 toward
        // −X, 0 for no turn.
        record Case(String name, int expectSign, double[][] targets) {}
        // Each target: {kind (0 blaze, 1 untamed pet, 2 boss), angle off the heading toward +X in degrees, distance}.
        List<Case> cases = List.of(
                new Case("blaze 60 degrees off", 1, new double[][] {{0, 60, 10}}),
                new Case("blaze 66 degrees off, outside the cone", 0, new double[][] {{0, 66, 10}}),
                new Case("blaze 30 blocks ahead", 1, new double[][] {{0, 3, 30}}),
                new Case("blaze 40 blocks ahead, out of range", 0, new double[][] {{0, 3, 40}}),
                new Case("a pet is no enemy", 0, new double[][] {{1, 30, 8}}),
                new Case("boss", 1, new double[][] {{2, 40, 12}}),
                new Case("the nearer of two", -1, new double[][] {{0, 30, 12}, {0, -30, 7}}));
        for (Case c : cases) {
            for (double[] t : c.targets()) {
                LivingEntity e = t[0] == 0 ? EntityType.BLAZE.m_20615_(level) : t[0] == 1 ? Pet.TYPE.m_20615_(level)
                        : ModEntities.NEMESIS.get().m_20615_(level);
                // Example: 60 degrees at 10 blocks puts the blaze at x 0.5 + 8.66 = 9.16 and z 4.5
                // + 5 = 9.5.
                double a = Math.toRadians(t[1]);
                spawn(level, e, at.f_82479_ + Math.sin(a) * t[2], at.f_82480_ - e.m_20206_() / 2, at.f_82481_ + Math.cos(a) * t[2]);
            }
            CosmicProjectile.fire(level, h.player(), CosmicProjectile.COMET, new Vec3(0.5, 100, 0.5), new Vec3(0, 0, 2), 11.0F);
            h.tick(3);
            double vx = projectiles(level).get(0).m_20184_().f_82479_;
            // Treats |vx| under 1e-6 as no turn, so rounding noise does not count as a steer.
            assertEquals(c.expectSign(), Math.abs(vx) < 1e-6 ? 0 : (int) Math.signum(vx), c.name());
            // Clears all but the player so the targets and comet of one case cannot affect the
            // next.
            level.allEntities().stream().filter(e -> e != h.player()).toList().forEach(Entity::m_146870_);
        }
    }

    @Test
    void cometPassesPlayersArmorStandsTamedPetsAndLeavesThenBurstsOnABlock() {
        Host h = Host.start();
        ServerLevel level = h.overworld();
        // Along the line of fire: another player at z 5.5, the armor stand at 9.5, the tamed pet
        // at 13.5, leaves at z 17 and stone at z 21, all at the comet's height of 65.5.
        ServerPlayer other = spawn(level, new ServerPlayer(h.server(), level, "Other"), 0.5, 64, 5.5);
        LivingEntity stand = spawn(level, EntityType.ARMOR_STAND.m_20615_(level), 0.5, 64, 9.5);
        Pet tamed = spawn(level, Pet.TYPE.m_20615_(level), 0.5, 64.5, 13.5);
        tamed.setTame(true);
        level.m_7731_(new BlockPos(0, 65, 17), Blocks.OAK_LEAVES.m_49966_(), 3);
        level.m_7731_(new BlockPos(0, 65, 21), Blocks.STONE.m_49966_(), 3);
        CosmicProjectile.fire(level, h.player(), CosmicProjectile.COMET, new Vec3(0.5, 65.5, 0.5), new Vec3(0, 0, 2), 11.0F);
        CosmicProjectile comet = projectiles(level).get(0);
        int particles = level.particlesSent();
        h.tick(12);
        // Full health on all three shows the comet passed them.
        for (LivingEntity e : List.of(other, stand, tamed)) assertEquals(e.m_21233_(), e.m_21223_(), e.toString());
        assertTrue(comet.m_213877_(), "burst on the stone");
        // The comet stops at z 21.0, the near face of the stone block, after flying through the
        // leaves at z 17; without the stone, 12 ticks at 2 a tick would carry it to z 24.5.
        assertEquals(21.0, comet.m_20189_(), 1e-6);
        assertTrue(level.particlesSent() > particles);

        // Unlike the tamed pet, an untamed one in the same line of fire takes the full 11.
        Pet untamed = spawn(level, Pet.TYPE.m_20615_(level), 0.5, 64.5, 5.5);
        CosmicProjectile.fire(level, h.player(), CosmicProjectile.COMET, new Vec3(0.5, 65.5, 0.5), new Vec3(0, 0, 2), 11.0F);
        assertEquals(11.0F, tickUntilHurt(h, untamed), 1e-4);
    }
}
