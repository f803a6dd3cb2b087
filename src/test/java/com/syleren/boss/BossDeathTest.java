/*
 * Follows a boss from its killing blow to its removal. The Nemesis case first runs a transition
 * into phase 4 and kills the boss with the blade. It then checks the last two titles, the renamed
 * bar, the drops, the 149 ticks of rising with an empty bar, the burst that throws the nearby
 * player, and removal on both server and client. The Paradox case kills with generic kill damage
 * and checks its larger drop and its removal after the death ticks.
 */
package com.syleren.boss;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.syleren.SyleRen;
import host.Host;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

/** J19: the boss's fall: the title, its drops, the 150-tick rise, the burst and its removal. */
class BossDeathTest {
    /** Item to count, of the stacks lying in the level. */
    static Map<Item, Integer> drops(ServerLevel w) {
        // merge sums counts per item, so separate stacks of one item give one entry; the map
        // compares equal only if nothing else lies in the search box.
        Map<Item, Integer> out = new HashMap<>();
        for (ItemEntity e : SummonSigilTest.all(w, ItemEntity.class)) {
            out.merge(e.getItem().m_41720_(), e.getItem().getCount(), Integer::sum);
        }
        return out;
    }

    @Test
    void nemesisFallsDropsRisesAndBursts() {
        Host h = Host.start();
        ServerLevel w = h.overworld();
        ServerPlayer p = h.player();
        NemesisEntity boss = BossFightTest.spawn(w, ModEntities.NEMESIS.get(), 0.5, 70, 6.5);
        boss.setHealth(1);
        // Health 1 is below the phase 4 threshold of 200, so the boss starts a transition, and
        // TRANSITION_TICKS + 1 ticks carry it through.
        for (int t = 0; t <= CosmicBoss.TRANSITION_TICKS; t++) h.hostServer().tick(); // into the last phase
        assertEquals(4, boss.phase());
        // The boss is placed near the player and stopped before the attack.
        boss.m_6034_(0.5, 66, 6.5);
        boss.m_20256_(Vec3.f_82478_);
        // The base value and health are raised to 1000 so the player outlasts the fight.
        p.m_21051_(net.minecraft.world.entity.ai.attributes.Attributes.f_22276_).setBaseValue(1000);
        p.setHealth(1000);
        p.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(SyleRen.STARFORGED_BLADE.get()));
        assertTrue(p.attack(boss));
        assertTrue(boss.m_21224_());
        List<String> titles = SummonSigilTest.titles(p);
        assertEquals(List.of("The star burns out.", "NEMESIS HAS FALLEN"), titles.subList(titles.size() - 2, titles.size()));
        assertEquals("NEMESIS  ·  FALLEN", boss.bossEvent.getName().getString());
        assertEquals(Map.of(Items.f_42686_, 2, SyleRen.NEMESIS_CORE.get(), 1), drops(w));

        double y = boss.m_20186_();
        // Counting starts at 1 because the death tick is the first. The remaining DEATH_TICKS − 1
        // ticks keep the boss present with a zero bar.
        for (int t = 1; t < CosmicBoss.DEATH_TICKS; t++) {
            h.hostServer().tick();
            assertFalse(boss.m_213877_(), "still rising at " + t);
            assertEquals(0.0F, boss.bossEvent.getProgress());
        }
        // 0.04 a tick over 149 ticks is 5.96 blocks above the height where it died.
        assertEquals(y + 0.04 * 149, boss.m_20186_(), 1.0E-6, "it rose 0.04 a tick");
        // The player is moved next to the core just before the final tick, so the burst has
        // someone to throw.
        p.m_6034_(0.5, 64, 0.5);
        p.m_20256_(Vec3.f_82478_);
        h.hostServer().tick();
        assertTrue(boss.m_213877_(), "removed after the burst");
        // The burst sets an upward speed of exactly 0.8. The player at z 0.5 is on the low side of
        // the boss at z 6.5, so the push goes negative in z.
        assertEquals(0.8, p.m_20184_().f_82480_, 1.0E-9, "the burst throws the player");
        assertTrue(p.m_20184_().f_82481_ < -0.5, "away from the core");
        assertTrue(boss.bossEvent.getPlayers().isEmpty());
        // Five more host ticks let the removal reach the client level.
        h.tick(5);
        assertTrue(h.client().f_91073_.m_6815_(boss.m_19879_()) == null, "gone on the client too");
    }

    @Test
    void paradoxDropsItsHeartAndFourStars() {
        Host h = Host.start();
        ServerLevel w = h.overworld();
        ParadoxEntity boss = BossFightTest.spawn(w, ModEntities.PARADOX.get(), 0.5, 90, 40.5);
        h.tick();
        // Kill damage skips the boss's damage rules, as damageRules in BossFightTest shows, so one
        // hit ends it from phase 1.
        boss.m_6469_(w.m_269111_().genericKill(), 5000);
        assertEquals(Map.of(Items.f_42686_, 4, SyleRen.PARADOX_HEART.get(), 1), drops(w));
        List<String> titles = SummonSigilTest.titles(h.player());
        assertEquals(List.of("Every world is quiet again.", "PARADOX HAS FALLEN"), titles.subList(titles.size() - 2, titles.size()));
        h.tick(CosmicBoss.DEATH_TICKS);
        assertTrue(boss.m_213877_());
    }
}
