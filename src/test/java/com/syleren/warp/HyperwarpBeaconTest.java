/*
 * Tests the Hyperwarp Beacon item, which calls a starship down to a pad in front of the player,
 * and holds the helpers the other warp tests import statically. summon puts a beacon in the main
 * hand, uses it and picks the newest ship; board waits out the landing and mounts; click and last
 * read the client screen and the action bar. The tests cover a normal summon with its 60-tick
 * cooldown and the replacement of an idle ship, the refusals that spend no cooldown, and the
 * WarpPads.summonPad search for a clear 5x5 box on a solid floor.
 */
package com.syleren.warp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.syleren.SyleRen;
import host.Host;
import java.util.List;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

/** J21: the Hyperwarp Beacon calls a ship down; its refusals and cooldown; the pad search. Helpers for the other warp tests. */
public class HyperwarpBeaconTest {
    /**
     * Collects every StarshipEntity in the level in the order allEntities gives them; summon
     * relies on that order by taking the last one as the newest.
     */
    public static List<StarshipEntity> ships(Level level) {
        return level.allEntities().stream().filter(e -> e instanceof StarshipEntity).map(e -> (StarshipEntity) e).toList();
    }

    /** The player right-clicks with the beacon; the newest ship in its level. */
    public static StarshipEntity summon(Host h) {
        h.player().setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(SyleRen.HYPERWARP_BEACON.get()));
        h.use(InteractionHand.MAIN_HAND);
        // Ships are looked up in the player's current level. An empty list gives null, but a
        // refused use while an older ship exists returns that older ship, not null.
        List<StarshipEntity> all = ships(h.player().m_9236_());
        return all.isEmpty() ? null : all.get(all.size() - 1);
    }

    /** A summoned ship that has landed, boarded by the player (the navigation screen opens). */
    public static StarshipEntity board(Host h) {
        StarshipEntity ship = summon(h);
        // ARRIVE_END ticks take the ship from descending to parked; asserting CONSUME here stops
        // the calling test at once if boarding fails.
        h.tick(StarshipEntity.ARRIVE_END);
        assertEquals(InteractionResult.CONSUME, h.player().interactOn(ship, InteractionHand.MAIN_HAND));
        // The navigation screen is present on the client only after this extra tick.
        h.tick();
        return ship;
    }

    /** Clicks the open screen's button whose label starts with the text. */
    public static void click(Host h, String label) {
        // Labels match by prefix, so callers can pass THE OVERWORLD without its suffix; the first
        // match wins, and a matching widget that is not a Button makes the cast throw.
        for (AbstractWidget w : h.client().screen.children()) {
            if (w.getMessage().getString().startsWith(label)) {
                ((Button) w).onPress();
                return;
            }
        }
        // An AssertionError makes a missing label fail the test the same way a failed assert does.
        throw new AssertionError("no button " + label);
    }

    /**
     * Gives the newest line as text, or null for an empty list, so assertNull and assertEquals can
     * compare it directly.
     */
    public static String last(List<Component> lines) {
        return lines.isEmpty() ? null : lines.get(lines.size() - 1).getString();
    }

    @Test
    void beaconCallsShipThatLandsThenSendsItAway() {
        Host h = Host.start();
        ServerPlayer p = h.player();
        StarshipEntity first = summon(h);
        // The pad block (0, 64, 8) plus 0.5 on x and z centres the ship at (0.5, 64, 8.5).
        assertEquals(new Vec3(0.5, 64, 8.5), first.position(), "8 blocks ahead, on the ground");
        assertEquals(StarshipEntity.DESCEND, first.state());
        assertEquals("Starship inbound. Right-click it to board.", last(p.actionBar));
        // WarpPads.ship now holds the new ship's id for this player; the refusal test expects null
        // when no ship was called.
        assertEquals(first.m_20148_(), WarpPads.ship(p));
        // Inside the cooldown a second use adds no ship, and summon hands back the first ship
        // rather than null.
        summon(h);
        assertEquals(1, ships(h.overworld()).size(), "60-tick cooldown");
        // Timeline: at tick 59 the beacon is still cooling; DESCEND lasts through tick 109, and at
        // tick 110 the ship is IDLE and the 60-tick cooldown has long ended.
        h.tick(59);
        assertTrue(p.m_36335_().m_41519_(SyleRen.HYPERWARP_BEACON.get()));
        h.tick(50);
        assertEquals(StarshipEntity.DESCEND, first.state());
        h.tick();
        assertEquals(StarshipEntity.IDLE, first.state(), "idle at tick 110");
        assertFalse(p.m_36335_().m_41519_(SyleRen.HYPERWARP_BEACON.get()));

        // A new summon while an empty ship sits IDLE sends that older ship to LAUNCH; after
        // LAUNCH_END ticks it is removed and only the new ship remains.
        StarshipEntity second = summon(h);
        assertEquals(StarshipEntity.LAUNCH, first.state(), "the empty earlier ship departs");
        assertEquals(StarshipEntity.DESCEND, second.state());
        h.tick(StarshipEntity.LAUNCH_END);
        assertEquals(List.of(second), ships(h.overworld()));
    }

    @Test
    void refusedWhileRidingWithoutOpenSkyOrSpace() {
        Host h = Host.start();
        ServerPlayer p = h.player();
        // Riding any entity blocks the beacon; the player dismounts before the next checks.
        ArmorStand seat = EntityType.ARMOR_STAND.m_20615_(h.overworld());
        seat.m_7678_(0.5, 64, 0.5, 0, 0);
        h.overworld().m_7967_(seat);
        assertTrue(p.m_20329_(seat));
        assertNull(summon(h), "refused while riding");
        p.m_8127_();

        // A stone roof at y 72 spanning 41 by 41 blocks around the player covers the landing area,
        // so the open-sky check refuses.
        for (int x = -20; x <= 20; x++) {
            for (int z = -20; z <= 20; z++) h.overworld().m_46597_(new BlockPos(x, 72, z), Blocks.STONE.m_49966_());
        }
        assertNull(summon(h));
        assertEquals("The ship needs open sky in front of you to land.", last(p.actionBar));

        // In the Nether level the open-sky refusal does not come up, but the space check does;
        // neither refusal starts the cooldown or records a ship.
        p.m_8999_(h.server().m_129880_(Level.f_46429_), 0.5, 60, 0.5, 0, 0);
        assertNull(summon(h), "nothing to land on 5 above to 10 below the feet");
        assertEquals("The ship needs a big open space in front of you to land.", last(p.actionBar));
        assertFalse(p.m_36335_().m_41519_(SyleRen.HYPERWARP_BEACON.get()), "no cooldown spent");
        assertNull(WarpPads.ship(p));
    }

    @Test
    void padSearchNeedsAClearBoxOnASolidFloor() {
        Host h = Host.start();
        Level level = h.overworld();
        // On the flat world the pad is the ground-level block 8 ahead.
        assertEquals(new BlockPos(0, 64, 8), WarpPads.summonPad(h.overworld(), h.player()));
        // a 2-high pillar inside the 5x5 box: the next column, 3 to the right
        level.m_46597_(new BlockPos(1, 64, 8), Blocks.STONE.m_49966_());
        level.m_46597_(new BlockPos(1, 65, 8), Blocks.STONE.m_49966_());
        // The pillar at x 1 rules out pads whose 5x5 box would include it; the result at x -3 has
        // a box spanning x -5 to -1, clear of the pillar.
        assertEquals(new BlockPos(-3, 64, 8), WarpPads.summonPad(h.overworld(), h.player()));
        // water is not clear either; leaves are no floor
        level.m_46597_(new BlockPos(1, 64, 8), Blocks.WATER.m_49966_());
        level.m_46597_(new BlockPos(1, 65, 8), Blocks.AIR.m_49966_());
        level.m_46597_(new BlockPos(-3, 63, 8), Blocks.OAK_LEAVES.m_49966_());
        // Water at x 1 still blocks x 0, and leaves under x -3 reject that floor, so the result
        // moves on to x -6.
        assertEquals(new BlockPos(-6, 64, 8), WarpPads.summonPad(h.overworld(), h.player()));
        // a lone block is a floor: the pad sits on top of it
        level.m_46597_(new BlockPos(1, 64, 8), Blocks.AIR.m_49966_());
        level.m_46597_(new BlockPos(0, 64, 8), Blocks.STONE.m_49966_());
        // With stone at (0, 64, 8) the pad rises to y 65 on top of it, even though the other floor
        // cells under the raised box are air.
        assertEquals(new BlockPos(0, 65, 8), WarpPads.summonPad(h.overworld(), h.player()));
    }
}
