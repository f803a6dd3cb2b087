/*
 * Checks boarding a summoned starship and what follows on both sides: the server's interaction
 * results, the client's WarpScreen and its buttons, the action-bar hint once seated, and when
 * sneaking lets the pilot off. Ships come from HyperwarpBeaconTest's summon and board helpers. The
 * client screen shows up only after a tick, so each step that reads h.client() runs h.tick()
 * first.
 */
package com.syleren.warp;

import static com.syleren.warp.HyperwarpBeaconTest.board;
import static com.syleren.warp.HyperwarpBeaconTest.click;
import static com.syleren.warp.HyperwarpBeaconTest.last;
import static com.syleren.warp.HyperwarpBeaconTest.summon;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.systems.RenderStats;
import com.syleren.client.warp.WarpScreen;
import host.Host;
import java.util.List;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.decoration.ArmorStand;
import org.junit.jupiter.api.Test;

/** J22: boarding the ship, the seated hint, the navigation screen, and the dismount rule. */
class BoardingTest {
    @Test
    void boardingOpensNavigationWithOneButtonPerDestination() {
        Host h = Host.start();
        ServerPlayer p = h.player();
        StarshipEntity ship = summon(h);
        // Right after summon the ship is still descending; interaction passes until ARRIVE_END
        // ticks have run.
        assertEquals(InteractionResult.PASS, p.interactOn(ship, InteractionHand.MAIN_HAND), "not before it lands");
        h.tick(StarshipEntity.ARRIVE_END);
        p.setShiftKeyDown(true);
        assertEquals(InteractionResult.PASS, p.interactOn(ship, InteractionHand.MAIN_HAND), "not while sneaking");
        p.setShiftKeyDown(false);
        assertEquals(InteractionResult.CONSUME, p.interactOn(ship, InteractionHand.MAIN_HAND));
        ArmorStand other = EntityType.ARMOR_STAND.m_20615_(h.overworld());
        // With the player already seated, a second entity cannot ride the ship, so it takes a
        // single rider.
        assertFalse(other.m_20329_(ship), "one pilot");
        h.tick();

        WarpScreen screen = assertInstanceOf(WarpScreen.class, h.client().screen);
        List<String> labels = screen.children().stream().map(w -> w.getMessage().getString()).toList();
        // The enabled flags checked next line up with these labels: only the button for the level
        // the ship is in is disabled, and Stay docked stays enabled.
        assertEquals(List.of("THE OVERWORLD  -  YOU ARE HERE", "THE MOON", "MARS", "THE NETHER", "THE END", "Stay docked"), labels);
        assertEquals(List.of(false, true, true, true, true, true), screen.children().stream().map(w -> w.f_93623_).toList());
        // RenderStats collects the strings drawn; resetting it first makes the contains check see
        // only this frame.
        RenderStats.reset();
        h.hostClient().frame(0.5F);
        assertTrue(RenderStats.STRINGS.contains("Choose a destination. The ship does the rest."));

        click(h, "Stay docked");
        assertNull(h.client().screen);
        h.tick(30);
        assertEquals("Right-click: hyperwarp navigation   |   Sneak: leave the ship", last(h.hostClient().player().actionBar));
        // While seated, use with the main hand returns null and the right-click reopens navigation
        // instead of acting as an item use.
        assertNull(h.use(InteractionHand.MAIN_HAND), "right-click is taken by the ship");
        assertInstanceOf(WarpScreen.class, h.client().screen);
    }

    @Test
    void sneakingLeavesAParkedShipButNotAFlyingOne() {
        Host h = Host.start();
        ServerPlayer p = h.player();
        StarshipEntity ship = board(h);
        p.setShiftKeyDown(true);
        h.tick();
        assertNull(p.m_20202_());
        assertEquals(0.5, p.m_20185_(), 1e-6);
        // The ship stands at z 8.5, so 8.5 minus 3.8 gives the expected z of 4.7, with x kept at
        // 0.5 and the feet on the ground at 64.
        assertEquals(4.7, p.m_20189_(), 1e-6, "set down 3.8 beside the hull");
        assertEquals(64.0, p.m_20186_(), 1e-6);
        assertNull(h.client().screen, "navigation closes on dismount");

        p.setShiftKeyDown(false);
        p.interactOn(ship, InteractionHand.MAIN_HAND);
        h.tick();
        // Choosing THE END launches the ship; five ticks in it is flying, so sneaking for five
        // more ticks leaves the player aboard.
        click(h, "THE END");
        h.tick(5);
        p.setShiftKeyDown(true);
        h.tick(5);
        assertSame(ship, p.m_20202_(), "dismount refused in flight");
        // After disconnect the dismount goes through even though the ship is still flying.
        p.disconnect();
        p.m_8127_();
        assertNull(p.m_20202_(), "a disconnected player leaves");
    }
}
