/*
 * Exercises the boss fight on a live host. fightThroughFourPhases ticks each phase until its new
 * attacks have all appeared, plus 300 ticks, while keeping the player full and in place and
 * recording every entity class in the level. A huge magic hit then pushes the boss to its next
 * threshold, and the test checks the transition immunity. A static Forge-bus listener records what
 * dealt damage to a player; it is shared across tests and cleared at the start of each fight. The
 * other tests cover target choice, exact damage rules, the blade through armour and meteor fire.
 */
package com.syleren.boss;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.syleren.SyleRen;
import host.Host;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.BossEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Vex;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import org.junit.jupiter.api.Test;

/** J18: target choice, the four phases, every attack, hazard and minion, the damage rules and the boss bar. */
class BossFightTest {
    /** What dealt damage to a player directly, by class name (the hazards with their type). */
    static final Set<String> HIT_BY = new TreeSet<>();

    static {
        // Added once when the class loads and never removed, so HIT_BY can also fill during other
        // tests and must be cleared before use.
        MinecraftForge.EVENT_BUS.addListener(EventPriority.NORMAL, false, LivingAttackEvent.class, e -> {
            Entity by = e.getSource().m_7640_();
            if (e.getEntity() instanceof ServerPlayer && by != null) {
                // Hazards append their type number, so a hazard of type 0 is recorded as
                // NemesisHazard0.
                HIT_BY.add(by.getClass().getSimpleName() + (by instanceof NemesisHazard hz ? hz.type() : ""));
            }
        });
    }

    /**
     * Places the boss at (x, y, z) before adding it to the level, and returns the live entity.
     */
    static <T extends CosmicBoss> T spawn(ServerLevel w, EntityType<T> type, double x, double y, double z) {
        T boss = type.m_20615_(w);
        boss.m_6034_(x, y, z);
        w.m_7967_(boss);
        return boss;
    }

    /** Each phase's attacks (the attacks a phase adds first), for Nemesis and Paradox. */
    static final int[][][] NEW_ATTACKS = {
            {{1, 2}, {3, 4}, {5, 6}, {7, 8}},
            {{1, 2, 3}, {4, 5, 6}, {7, 8}, {9}}};

    /**
     * boss.attack() is read after every tick. A phase passes once every number listed for it in
     * NEW_ATTACKS has appeared. The set is never cleared, so attacks seen earlier still count in
     * later phases.
     */
    static void fightThroughFourPhases(boolean paradox) {
        Host h = Host.start();
        ServerLevel w = h.overworld();
        ServerPlayer p = h.player();
        // A very high base value keeps the player alive through every attack.
        p.m_21051_(Attributes.f_22276_).setBaseValue(1.0E6);
        HIT_BY.clear();
        CosmicBoss boss = paradox ? spawn(w, ModEntities.PARADOX.get(), 0.5, 73, 16.5) : spawn(w, ModEntities.NEMESIS.get(), 0.5, 73, 16.5);
        float max = boss.m_21233_();
        // Max health sets the thresholds checked below: 600, 400 and 200 for Nemesis, and 768, 512
        // and 256 for Paradox.
        assertEquals(paradox ? 1024.0F : 800.0F, max);
        h.tick();
        // After one tick the boss has picked the only player and added it to its bar.
        assertSame(p, boss.target);
        assertEquals(List.of(p), List.copyOf(boss.bossEvent.getPlayers()));
        // Bar name format: boss name, two spaces, a middle dot, two spaces, then the phase numeral
        // and the phase name.
        assertEquals((paradox ? "PARADOX" : "NEMESIS") + "  ·  I  " + (paradox ? "FRACTURED REALITY" : "THE FALLEN STAR"),
                boss.bossEvent.getName().getString());
        Set<Integer> attacks = new HashSet<>();
        Set<String> spawned = new TreeSet<>();
        for (int phase = 1; phase <= 4; phase++) {
            Set<Integer> want = new HashSet<>();
            for (int a : NEW_ATTACKS[paradox ? 1 : 0][phase - 1]) want.add(a);
            // Stops after 30000 ticks at most, or 300 ticks after every wanted attack was seen;
            // the extra ticks give slower hazards and minions time to appear.
            for (int t = 0, after = 0; t < 30000 && after < 300; t++) {
                if (attacks.containsAll(want)) after++;
                h.hostServer().tick();
                attacks.add(boss.attack());
                // The player is healed and pinned every tick, so damage and knockback never end
                // the loop early.
                p.setHealth(p.m_21233_());
                p.m_6034_(0.5, 64, 0.5); // the player holds its ground
                p.m_20256_(Vec3.f_82478_);
                for (Entity e : w.allEntities()) {
                    String name = e.getClass().getSimpleName();
                    if (e instanceof NemesisHazard hz) name += hz.type();
                    // Mobs other than the bosses append m_19880_, which for minions prints as
                    // [cosmic_minion].
                    if (e instanceof Mob && !(e instanceof CosmicBoss)) name += e.m_19880_();
                    spawned.add(name);
                }
            }
            assertTrue(attacks.containsAll(want), "phase " + phase + " used " + attacks);
            assertEquals(phase, boss.phase());
            // The bar's progress must equal health divided by max at every phase check.
            assertEquals(boss.m_21223_() / max, boss.bossEvent.getProgress(), 1.0E-6, "the bar follows the health");
            if (phase == 4) break;
            // 1e5 would kill outright, but the boss clamps at the phase threshold; after phase 1
            // of Nemesis that is 800 × (1 − 0.25) = 600.
            boss.m_6469_(w.m_269111_().magic(), 1.0E5F);
            float threshold = max * (1 - phase * 0.25F);
            assertEquals(threshold, boss.m_21223_(), "the hit stops at the phase threshold");
            // The phase changes on the next tick, not inside the damage call, and the transition
            // counter starts at TRANSITION_TICKS.
            h.hostServer().tick();
            assertEquals(phase + 1, boss.phase());
            assertEquals(CosmicBoss.TRANSITION_TICKS, boss.transition());
            // From tick 1 to TRANSITION_TICKS − 1 every 10-point hit is refused; the tick after
            // that brings the counter to 0.
            for (int t = 1; t < CosmicBoss.TRANSITION_TICKS; t++) {
                h.hostServer().tick();
                assertFalse(boss.m_6469_(w.m_269111_().magic(), 10), "immune in the transition");
            }
            h.hostServer().tick();
            assertEquals(0, boss.transition());
            // The refused hits during the transition left health exactly at the threshold.
            assertEquals(threshold, boss.m_21223_());
        }
        String[] roman = {"II", "III", "IV"};
        List<String> titles = SummonSigilTest.titles(p);
        for (String r : roman) assertTrue(titles.contains("PHASE " + r), r);
        assertEquals(BossEvent.BossBarColor.WHITE, boss.bossEvent.getColor());
        assertTrue(boss.bossEvent.shouldDarkenScreen());
        assertTrue(spawned.contains("StarboltEntity"), spawned.toString());
        // Paradox must have spawned hazards of types 0, 1, 3 and 4 and blaze minions; Nemesis must
        // have spawned types 0 and 1 and vex minions.
        assertTrue(spawned.containsAll(paradox ? List.of("NemesisHazard0", "NemesisHazard1", "NemesisHazard3", "NemesisHazard4", "Blaze[cosmic_minion]")
                : List.of("NemesisHazard0", "NemesisHazard1", "Vex[cosmic_minion]")), spawned.toString());
        assertTrue(HIT_BY.containsAll(paradox ? List.of("ParadoxEntity", "StarboltEntity", "NemesisHazard0", "NemesisHazard3", "NemesisHazard4")
                : List.of("NemesisEntity", "NemesisHazard0")), HIT_BY.toString());
    }

    @Test
    void nemesisFightsThroughFourPhases() {
        fightThroughFourPhases(false);
    }

    @Test
    void paradoxFightsThroughFourPhases() {
        fightThroughFourPhases(true);
    }

    @Test
    void targetsTheNearestFighterWithin80() {
        // The boss is at z 0.5, so Ally at z −40 is 40.5 away and dev at z 60 is 59.5 away; both
        // are within 80, and the nearer Ally wins.
        Host h = Host.start();
        ServerLevel w = h.overworld();
        ServerPlayer dev = h.player();
        ServerPlayer ally = new ServerPlayer(h.server(), w, "Ally");
        ally.m_6034_(0.5, 64, -40);
        w.m_7967_(ally);
        dev.m_6034_(0.5, 64, 60);
        NemesisEntity boss = spawn(w, ModEntities.NEMESIS.get(), 0.5, 64, 0.5);
        h.hostServer().tick();
        assertSame(ally, boss.target);
        // A creative Ally drops out of the candidates, so the next tick picks dev.
        ally.setCreative(true);
        h.hostServer().tick();
        assertSame(dev, boss.target, "creative players are no target");
        // Moving dev 100 blocks away does not change the target at once, because the choice is
        // only redone when f_19797_ is a multiple of 10.
        dev.m_6034_(0.5, 64, boss.m_20189_() + 100);
        assertSame(dev, boss.target);
        // do-while ticks at least once, then stops on the first count that is a multiple of 10.
        do h.hostServer().tick(); while (boss.f_19797_ % 10 != 0);
        assertNull(boss.target, "re-picked every 10 ticks: nobody within 80");
    }

    @Test
    void damageRules() {
        Host h = Host.start();
        ServerLevel w = h.overworld();
        ServerPlayer p = h.player();
        DamageSources ds = w.m_269111_();
        NemesisEntity n = spawn(w, ModEntities.NEMESIS.get(), 0.5, 80, 20.5);
        n.m_21051_(Attributes.f_22284_).setBaseValue(0); // no armor: the amounts stay exact
        Vex minion = EntityType.VEX.m_20615_(w);
        minion.m_20049_(CosmicBoss.MINION_TAG);
        ParadoxEntity sibling = ModEntities.PARADOX.get().m_20615_(w);
        // beginIntro(1) starts the intro, during which hits are refused; beginIntro(0) ends it.
        n.beginIntro(1);
        assertFalse(n.m_6469_(ds.magic(), 10), "intro");
        n.beginIntro(0);
        n.transition = 5;
        assertFalse(n.m_6469_(ds.magic(), 10), "transition");
        n.transition = 0;
        // Each of these damage types, given with no source entity, must be refused.
        for (var type : List.of(DamageTypes.f_268612_, DamageTypes.f_268671_, DamageTypes.f_268722_, DamageTypes.f_268613_, DamageTypes.IN_FIRE)) {
            assertFalse(n.m_6469_(ds.source(type, null, null), 10), type.toString());
        }
        assertFalse(n.m_6469_(ds.m_269104_(new StarboltEntity(ModEntities.STARBOLT.get(), w), p), 10), "its own bolts");
        assertFalse(n.m_6469_(ds.m_269104_(new NemesisHazard(ModEntities.HAZARD.get(), w), p), 10), "its hazards");
        assertFalse(n.m_6469_(ds.m_269333_(n), 10), "itself");
        assertFalse(n.m_6469_(ds.m_269333_(sibling), 10), "another boss");
        assertFalse(n.m_6469_(ds.m_269333_(minion), 10), "its minions");
        // None of the refused hits moved health off 800.
        assertEquals(800.0F, n.m_21223_());
        assertFalse(n.m_7292_(new MobEffectInstance(MobEffects.f_19620_, 100, 0)), "no status effects");

        p.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(SyleRen.STARFORGED_BLADE.get()));
        // 10 × 2.5 = 25 with the blade, and an empty hand gives the plain 10.
        assertEquals(25.0F, hit(n, ds.playerAttack(p), 10), "x2.5 from a godslayer weapon");
        p.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        assertEquals(10.0F, hit(n, ds.playerAttack(p), 10));
        n.exposed = 10;
        // An exposed value above zero doubles the hit, so 10 becomes 20.
        assertEquals(20.0F, hit(n, ds.magic(), 10), "x2 while exposed");
        n.exposed = 0;
        ParadoxEntity px = spawn(w, ModEntities.PARADOX.get(), 30.5, 80, 20.5);
        px.m_21051_(Attributes.f_22284_).setBaseValue(0);
        // 100 × 0.65 = 65, with tolerance for float rounding.
        assertEquals(65.0F, hit(px, ds.magic(), 100), 1.0E-3, "Paradox takes 0.65x");

        // Health before this hit is 800 − 25 − 10 − 20 = 745, and the 1000 hit stops at 600, so it
        // takes 145.
        assertEquals(145.0F, hit(n, ds.magic(), 1000), "clamped at 600, the phase II threshold");
        // At the threshold, further hits take nothing until the next phase begins.
        assertEquals(0.0F, hit(n, ds.magic(), 50), "nothing more until the phase changes");
        n.beginIntro(1);
        // Even in the intro, generic kill damage lands in full: 600 − 50 = 550.
        assertEquals(50.0F, hit(n, ds.genericKill(), 50), "kill damage skips every rule");
        assertEquals(550.0F, n.m_21223_());
    }

    @Test
    void bladeHitThroughArmorStopsAtThePhaseThreshold() {
        Host h = Host.start();
        ServerPlayer p = h.player();
        NemesisEntity n = spawn(h.overworld(), ModEntities.NEMESIS.get(), 0.5, 64, 2.5);
        p.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(SyleRen.STARFORGED_BLADE.get()));
        n.setHealth(610.0F); // 60 after x2.5 is 54.24 after the boss's armor: it would cross 600
        assertTrue(p.attack(n));
        // The clamp applies after armour; without it, 610 − 54.24 would leave 555.76.
        assertEquals(600.0F, n.m_21223_(), "the hit lands exactly on the threshold");
        // 600 is Nemesis's first threshold, so the next tick moves it to phase 2.
        h.hostServer().tick();
        assertEquals(2, n.phase());
    }

    @Test
    void meteorsSetFireOnlyWithMobGriefing() {
        Host h = Host.start();
        ServerLevel w = h.overworld();
        for (boolean grief : new boolean[] {false, true}) {
            // The rule is tried off first, then on; the assertion message names it mobGriefing.
            w.m_46469_().set(GameRules.f_46132_, grief);
            long before = w.blockChanges();
            NemesisHazard.meteor(w, new Vec3(0.5, 64, 30.5), 2, 3.5F, 10, null);
            // Two ticks give the meteor time to land before block changes are counted.
            h.hostServer().tick();
            h.hostServer().tick();
            // With the rule off no block may change; with it on at least one must.
            assertEquals(grief, w.blockChanges() > before, "mobGriefing " + grief);
        }
    }

    /** The health the hit took. */
    private static float hit(CosmicBoss boss, DamageSource src, float amount) {
        // Reset to 0 before every hit; the amounts checked in damageRules assume each hit lands in
        // full.
        boss.f_19802_ = 0;
        float before = boss.m_21223_();
        boss.m_6469_(src, amount);
        return before - boss.m_21223_();
    }
}
