/*
 * Drives the /celestialstrike command through a started Host and judges it by three results: the
 * count the command returns (1 when it runs, 0 when refused), the last chat line the player
 * received, and overworld blocks changed after enough server ticks. Each test starts its own Host.
 * The only state shared between tests is Config.MAX_RANGE, which the refusal test changes and the
 * after-each hook resets.
 */
package com.syleren.strike;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.syleren.Config;
import host.Host;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** J3: /celestialstrike typed by the player. */
class StrikeCommandTest {
    /**
     * Config.MAX_RANGE is static and outlives a test, so without this reset to its default the
     * range set in the refusal test would carry into later tests.
     */
    @AfterEach
    void restore() {
        Config.MAX_RANGE.set(Config.MAX_RANGE.getDefault());
    }

    /**
     * Advances only the server by calling tick on hostServer n times; n of zero or less does
     * nothing.
     */
    private static void serverTicks(Host h, int n) {
        for (int i = 0; i < n; i++) h.hostServer().tick();
    }

    /**
     * Gives the newest chat line as text, or an empty string when nothing was said, so startsWith
     * checks fail with a readable message instead of throwing on an empty list.
     */
    private static String lastChat(ServerPlayer p) {
        return p.chat.isEmpty() ? "" : p.chat.get(p.chat.size() - 1).getString();
    }

    @Test
    void launchesAtTheCoordinatesOrAtTheBlockLookedAt() {
        Host h = Host.start();
        ServerPlayer p = h.player();
        // Looking down at 45 degrees from (0.5, 64, -39.5) towards +Z: the ray meets the ground near z = -38.
        p.m_7678_(0.5, 64, -39.5, 0, 45);
        // With coordinates the meteor is aimed at (40, 64, 0); the grass checked later is the
        // block below it, at y 63.
        assertEquals(1, h.command("/celestialstrike starfall 40 64 0"));
        // Without coordinates the target comes from the player's view, and this second launch by
        // the same player also returns 1.
        assertEquals(1, h.command("/celestialstrike starfall"));
        assertTrue(p.chat.isEmpty(), "no failure: " + p.chat);
        // Ticking two past STARFALL's impactTick gives both meteors time to land; (80, 63, 80) is
        // far from both targets and must stay grass.
        serverTicks(h, StrikeType.STARFALL.impactTick + 2);
        BlockState grass = Blocks.GRASS_BLOCK.m_49966_();
        assertNotEquals(grass, h.overworld().m_8055_(new BlockPos(40, 63, 0)), "the first meteor lands on the coordinates");
        assertNotEquals(grass, h.overworld().m_8055_(new BlockPos(0, 63, -38)), "and on the block looked at");
        assertEquals(grass, h.overworld().m_8055_(new BlockPos(80, 63, 80)));
    }

    @Test
    void refusesUnknownTypesMissesAndNonOperators() {
        Host h = Host.start();
        ServerPlayer p = h.player();
        assertEquals(0, h.command("/celestialstrike nosuch 0 64 0"));
        assertTrue(lastChat(p).startsWith("Unknown strike 'nosuch'"), lastChat(p));
        p.m_7678_(0.5, 64, 0.5, 0, 0);
        assertEquals(0, h.command("/celestialstrike corona"));
        assertEquals("Look at a block within range, or give coordinates.", lastChat(p), "looking level at a flat world hits nothing");
        // Looking 5 degrees down the ground is about 18.5 blocks away: beyond a range of 16, within one of 20.
        p.m_7678_(0.5, 64, 0.5, 0, 5);
        // The ground ahead is about 18.5 blocks away, so a range of 16 refuses and marks nothing
        // busy, while 20 lets the same view succeed once the permission check passes.
        Config.MAX_RANGE.set(16);
        assertEquals(0, h.command("/celestialstrike corona"));
        assertEquals("Look at a block within range, or give coordinates.", lastChat(p));
        assertFalse(ServerStrikeManager.isBusy(p), "no strike launched");
        Config.MAX_RANGE.set(20);
        // Level 1 is below the required 2, so dispatch answers as for an unknown command instead
        // of running it, and no strike starts.
        p.permissionLevel = 1;
        assertEquals(0, h.command("/celestialstrike corona"));
        assertTrue(lastChat(p).startsWith("Unknown or incomplete command"), lastChat(p));
        assertFalse(ServerStrikeManager.isBusy(p), "below permission level 2 nothing runs");
        p.permissionLevel = 2;
        assertEquals(1, h.command("/celestialstrike corona"));
        assertTrue(ServerStrikeManager.isBusy(p));
    }
}
