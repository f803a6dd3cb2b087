/*
 * Tests protection of a strike's caster and what starting a new Host does to running strikes.
 * Strikes are started by chat command, time moves through hostServer ticks, and magic tries a
 * 5-point magic hit on the player and returns the call's boolean. restore puts back the two Config
 * values these tests change.
 */
package com.syleren.strike;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.syleren.Config;
import host.Host;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** J7: the caster is kept safe while the strike plays; a stopped server forgets its strikes. */
class CasterProtectionTest {
    @AfterEach
    void restore() {
        Config.PROTECT_CASTER.set(Config.PROTECT_CASTER.getDefault());
        Config.BLOCKS_PER_TICK.set(Config.BLOCKS_PER_TICK.getDefault());
    }

    private static void serverTicks(Host h, int n) {
        for (int i = 0; i < n; i++) h.hostServer().tick();
    }

    /** The player calls a Starfall on its own feet, an armor stand beside it. */
    private static LivingEntity starfallOnTheCaster(Host h) {
        LivingEntity stand = EntityType.ARMOR_STAND.m_20615_(h.overworld());
        stand.m_7678_(2.5, 64, 0.5, 0, 0);
        h.overworld().m_7967_(stand);
        // The relative ~ ~ ~ targets the player's own position, and 1 from the command means one
        // strike was started.
        assertEquals(1, h.command("/celestialstrike starfall ~ ~ ~"));
        return stand;
    }

    private static boolean magic(ServerPlayer p) {
        return p.m_6469_(p.m_269291_().magic(), 5);
    }

    @Test
    void casterTakesNoDamageUntil40TicksAfterTheCutscene() {
        Host h = Host.start();
        ServerPlayer p = h.player();
        LivingEntity stand = starfallOnTheCaster(h);
        // Refused right after the command, long before impact.
        assertFalse(magic(p));
        // cutsceneEnd + 39 ticks is one short of the 40-tick window.
        serverTicks(h, StrikeType.STARFALL.cutsceneEnd + 39);
        assertFalse(stand.m_6084_(), "the first meteor killed the stand");
        // 20 is full health: the blast that killed the stand left the caster unhurt.
        assertEquals(20, p.m_21223_(), "the caster at ground zero is untouched");
        assertFalse(magic(p));
        serverTicks(h, 1);
        assertTrue(magic(p), "40 ticks after the cutscene the caster can be hurt");
        assertTrue(p.m_21223_() < 20);
    }

    @Test
    void withoutProtectCasterTheCasterTakesItsOwnBlast() {
        // With protection off, the hit lands at once and the first meteor kills the caster one
        // tick after impactTick.
        Config.PROTECT_CASTER.set(false);
        Host h = Host.start();
        ServerPlayer p = h.player();
        starfallOnTheCaster(h);
        assertTrue(magic(p));
        serverTicks(h, StrikeType.STARFALL.impactTick + 1);
        assertTrue(p.m_21224_(), "the first meteor lands on the caster");
    }

    @Test
    void stoppedServerForgetsStrikesAndCarveJobs() {
        // A raised budget lets the crater carve fast enough that block changes already exist two
        // ticks after impact.
        Config.BLOCKS_PER_TICK.set(500);
        Host h = Host.start();
        ServerPlayer p = h.player();
        // 150 blocks off the target, the player is the caster but away from the blast.
        p.m_7678_(0.5, 64, -150.5, 0, 0);
        h.command("/celestialstrike helios_lance 0 64 0");
        serverTicks(h, StrikeType.HELIOS.impactTick + 2);
        ServerLevel old = h.overworld();
        long carved = old.blockChanges();
        assertTrue(carved > 0 && ServerStrikeManager.isBusy(p), "the crater is being carved");
        // Starting another Host clears the manager's state: the old player no longer counts as
        // busy.
        Host next = Host.start();
        assertFalse(ServerStrikeManager.isBusy(p), "the strike is forgotten");
        serverTicks(next, 20);
        // The old level's change count did not grow over 20 ticks, so its carve job did not carry
        // over.
        assertEquals(carved, old.blockChanges(), "and so is its carve job");
        assertEquals(0, next.overworld().blockChanges());
    }
}
