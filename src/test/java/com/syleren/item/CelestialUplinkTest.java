/*
 * Tests the Celestial Uplink item through a started Host. Each test builds a fresh world with
 * holdUplink, fires a main-hand use through use(), then checks the result, the player's action-bar
 * messages, ServerStrikeManager.isBusy and the item cooldown. Server time moves only through
 * serverTicks or direct hostServer ticks, so cooldown and strike timings are counted in exact
 * ticks. Tests change Config values, and restore resets the three it covers after each test.
 */
package com.syleren.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.syleren.Config;
import com.syleren.SyleRen;
import com.syleren.strike.ServerStrikeManager;
import com.syleren.strike.StrikeType;
import host.Host;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** J4 and J5: the Celestial Uplink used by the player. */
class CelestialUplinkTest {
    /**
     * Set by holdUplink; the helpers below read these fields, so holdUplink must run before use,
     * onCooldown or tooltip in each test.
     */
    private Host h;
    private ServerPlayer p;
    private ItemStack uplink;

    @AfterEach
    void restore() {
        // Runs after every test, pass or fail, because the Config fields are static and a value
        // set in one test would otherwise carry into the next.
        Config.COOLDOWN_SECONDS.set(Config.COOLDOWN_SECONDS.getDefault());
        Config.MAX_RANGE.set(Config.MAX_RANGE.getDefault());
        Config.CUTSCENES.set(Config.CUTSCENES.getDefault());
    }

    /** A fresh world with the player at (0.5, 64, -39.5) holding an uplink, looking pitch degrees down towards +Z. */
    private void holdUplink(float pitch) {
        h = Host.start();
        p = h.player();
        p.m_7678_(0.5, 64, -39.5, 0, pitch);
        uplink = new ItemStack(SyleRen.CELESTIAL_UPLINK.get());
        p.setItemInHand(InteractionHand.MAIN_HAND, uplink);
    }

    private InteractionResult use() {
        return h.use(InteractionHand.MAIN_HAND).getResult();
    }

    private boolean onCooldown() {
        return p.m_36335_().m_41519_(uplink.m_41720_());
    }

    /**
     * Returns the newest action-bar message, or an empty string when none was sent, so tests can
     * compare against a literal without a size check.
     */
    private String lastActionBar() {
        return p.actionBar.isEmpty() ? "" : p.actionBar.get(p.actionBar.size() - 1).getString();
    }

    /**
     * Ticks the hosted server n times; strike timelines and the cooldown each advance one step per
     * call.
     */
    private void serverTicks(int n) {
        for (int i = 0; i < n; i++) h.hostServer().tick();
    }

    @Test
    void useLaunchesTheArmedStrikeAtTheBlockHitAndStartsTheCooldown() {
        holdUplink(45);
        assertEquals(InteractionResult.CONSUME, use());
        assertTrue(p.actionBar.isEmpty(), "no refusal: " + p.actionBar);
        assertTrue(ServerStrikeManager.isBusy(p), "the strike runs");
        // The default of 14 seconds is 14 × 20 = 280 ticks, so after 279 ticks the cooldown still
        // holds for one more tick.
        serverTicks(14 * 20 - 1);
        assertTrue(onCooldown(), "cooldownSeconds 14 is 280 ticks");
        serverTicks(1);
        assertFalse(onCooldown());
        // Total time becomes 280 + (impactTick − 280 + 2) = impactTick + 2, two ticks past the
        // Helios impact.
        serverTicks(StrikeType.HELIOS.impactTick - 280 + 2);
        // A 45-degree look from the eye, about 1.6 above the feet at z −39.5, meets the ground top
        // at y 64 about 1.6 blocks ahead, near z −37.9, so the block hit is (0, 63, −38).
        assertNotEquals(Blocks.GRASS_BLOCK.m_49966_(), h.overworld().m_8055_(new BlockPos(0, 63, -38)), "the armed Helios Lance hit the block looked at");
    }

    @Test
    void sneakUseCyclesTheArmedStrikeAndTheTooltipNamesIt() {
        holdUplink(45);
        // A fresh uplink with no strike chosen reads as the Helios Lance.
        assertEquals("Armed: HELIOS LANCE", tooltip().get(0).getString());
        p.setShiftKeyDown(true);
        // Press i arms values()[i % length]; with nine types the ninth press wraps to index 0 and
        // the tenth arms index 1, which is why the loop runs length + 1 times.
        for (int i = 1; i <= StrikeType.values().length + 1; i++) {
            StrikeType armed = StrikeType.values()[i % StrikeType.values().length];
            assertEquals(InteractionResult.CONSUME, use());
            // The armed type is read back from the uplink stack as an ordinal under the key
            // "Strike".
            assertEquals(armed.ordinal(), uplink.m_41783_().m_128451_("Strike"));
            assertEquals("◈ " + armed.title + " ◈", lastActionBar());
        }
        assertEquals("Armed: STARFALL", tooltip().get(0).getString(), "nine presses wrap round to the first, one more arms the second");
        assertEquals(StrikeType.STARFALL.subtitle, tooltip().get(1).getString());
        assertFalse(ServerStrikeManager.isBusy(p), "cycling never fires");
        assertFalse(onCooldown());
    }

    private List<Component> tooltip() {
        return uplink.getTooltipLines(h.overworld(), null);
    }

    @Test
    void missBeyondMaxRangeLaunchesNothing() {
        // Looking 5 degrees down the ground is about 18.5 blocks away.
        holdUplink(5);
        // 16 is below the 18.5-block ground distance, so the look finds no block in range and use
        // fails.
        Config.MAX_RANGE.set(16);
        assertEquals(InteractionResult.FAIL, use());
        assertEquals("No target within 16m", lastActionBar());
        assertFalse(ServerStrikeManager.isBusy(p));
        assertFalse(onCooldown(), "a miss costs no cooldown");
        // 20 exceeds 18.5, so the same look now reaches the ground; the miss set no cooldown, so
        // this use is not blocked.
        Config.MAX_RANGE.set(20);
        assertEquals(InteractionResult.CONSUME, use());
        assertTrue(ServerStrikeManager.isBusy(p));
    }

    @Test
    void busyUntilTheStrikesCutsceneEnds() {
        // A zero cooldown means every FAIL below comes from the busy check alone.
        Config.COOLDOWN_SECONDS.set(0);
        Config.CUTSCENES.set(false);
        holdUplink(5);
        // Starfall is armed because the busy window is timed below by its cutsceneEnd.
        CelestialUplinkItem.setStrike(uplink, StrikeType.STARFALL);
        assertEquals(InteractionResult.CONSUME, use());
        assertFalse(onCooldown(), "cooldownSeconds 0 sets none");
        assertEquals(InteractionResult.FAIL, use());
        assertEquals("Uplink busy: strike in progress", lastActionBar());
        // One tick short of cutsceneEnd the strike still counts as busy.
        serverTicks(StrikeType.STARFALL.cutsceneEnd - 1);
        assertEquals(InteractionResult.FAIL, use());
        // Each refusal adds one message: one from the failed use at the start, one from this one.
        assertEquals(2, p.actionBar.size());
        serverTicks(1);
        assertEquals(InteractionResult.CONSUME, use(), "free again at the cutscene's end");
        // A successful launch adds no message, so the count stays at 2.
        assertEquals(2, p.actionBar.size());
    }

    @Test
    void creativeCooldownIsCappedAt60Ticks() {
        // Survival keeps the full 5 × 20 = 100 ticks; creative caps it at 60, while 2 seconds, 40
        // ticks, is already below the cap.
        assertEquals(100, cooldownTicks(false, 5));
        assertEquals(60, cooldownTicks(true, 5));
        assertEquals(40, cooldownTicks(true, 2));
    }

    private int cooldownTicks(boolean creative, int seconds) {
        Config.COOLDOWN_SECONDS.set(seconds);
        holdUplink(45);
        p.setCreative(creative);
        assertEquals(InteractionResult.CONSUME, use());
        int ticks = 0;
        // Counts ticks until the cooldown clears, stopping at 1000 so a cooldown that never ends
        // fails the assertion instead of hanging.
        for (; onCooldown() && ticks < 1000; ticks++) h.hostServer().tick();
        return ticks;
    }
}
