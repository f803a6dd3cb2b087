/*
 * Covers a warp jump from button to arrival, the landing pad WarpPads picks in each level, and the
 * server's checks on WarpPacket messages. A destination click sends one packet to the server and
 * puts the ship in LAUNCH. At launch tick JUMP the pilot moves to the target level, where a new
 * ship waits in HOLD. Once the client sends its ready packet the ship enters ARRIVE, then reaches
 * IDLE after ARRIVE_END ticks. getDeliveredToServer counts client-to-server packets, so the tests
 * compare it before and after each step.
 */
package com.syleren.warp;

import static com.syleren.warp.HyperwarpBeaconTest.board;
import static com.syleren.warp.HyperwarpBeaconTest.click;
import static com.syleren.warp.HyperwarpBeaconTest.last;
import static com.syleren.warp.HyperwarpBeaconTest.ships;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.syleren.network.ModNetwork;
import com.syleren.network.WarpPacket;
import host.Host;
import net.minecraft.client.gui.screens.ReceivingLevelScreen;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

/** J23: a destination button launches the ship, the pilot jumps to the destination, the ready handshake, arrival. */
class WarpJumpTest {
    @Test
    void moonButtonWarpsThePilotToTheMoon() {
        Host h = Host.start();
        ServerPlayer p = h.player();
        StarshipEntity ship = board(h);
        // Counting from here separates the launch and ready packets from anything sent while
        // boarding.
        int toServer = ModNetwork.CHANNEL.getDeliveredToServer();
        click(h, "THE MOON");
        assertEquals(toServer + 1, ModNetwork.CHANNEL.getDeliveredToServer());
        assertEquals(StarshipEntity.LAUNCH, ship.state());
        assertNull(h.client().screen);
        // At JUMP - 1 the pilot still rides the launching ship; the next tick is the jump.
        h.tick(StarshipEntity.JUMP - 1);
        assertSame(ship, p.m_20202_());
        Vec3 before = p.position();

        h.tick();
        ServerLevel moon = h.server().m_129880_(Destination.MOON.key);
        assertSame(moon, p.m_9236_(), "the jump at launch tick 80");
        // The Overworld pad the ship left from, (0, 64, 8), is stored as the return pad for that
        // level.
        assertEquals(new BlockPos(0, 64, 8), WarpPads.loadReturn(p, Level.f_46428_), "return pad saved");
        assertInstanceOf(ReceivingLevelScreen.class, h.client().screen);
        StarshipEntity waiting = ships(moon).get(0);
        assertEquals(StarshipEntity.HOLD, waiting.state());
        // The waiting ship takes the pilot's block column, centred with +0.5, on the Moon's ground
        // at 60.
        assertEquals(new Vec3(Math.floor(before.f_82479_) + 0.5, 60, Math.floor(before.f_82481_) + 0.5), waiting.position(),
                "on the moon's ground below where the pilot was");
        // Two ticks after the jump the pilot sits in the waiting ship.
        h.tick(2);
        assertSame(waiting, p.m_20202_(), "remounted");

        // The ship holds and no ready packet has gone out yet; the next tick sends it, and the
        // tick after that starts ARRIVE.
        h.tick(11);
        assertEquals(StarshipEntity.HOLD, waiting.state());
        assertEquals(toServer + 1, ModNetwork.CHANNEL.getDeliveredToServer());
        h.tick();
        assertEquals(toServer + 2, ModNetwork.CHANNEL.getDeliveredToServer(), "ready, 12 ticks after the loading screen");
        h.tick();
        assertEquals(StarshipEntity.ARRIVE, waiting.state());
        h.tick(StarshipEntity.ARRIVE_END);
        assertEquals(StarshipEntity.IDLE, waiting.state());
        assertSame(waiting, p.m_20202_());
        assertEquals(0, ships(h.overworld()).size(), "the launching ship is gone");
    }

    @Test
    void landingPicksSavedPadCaveFloorOrPlatform() {
        // Started with an empty BlockState array; the checks below find no ground at spawn in the
        // Overworld and a floor built in the End.
        Host h = Host.start(new BlockState[0]);
        ServerPlayer p = h.player();
        ServerLevel over = h.overworld();
        ServerLevel nether = h.server().m_129880_(Level.f_46429_);
        ServerLevel end = h.server().m_129880_(Level.f_46430_);
        // Arriving in the End without a saved pad gives (100, 49, 0) and lays a 7x7 floor one
        // block below, so x and z run 3 either side and the corner (103, 48, -3) is part of it.
        assertEquals(new BlockPos(100, 49, 0), WarpPads.landing(end, p, over));
        assertEquals(Blocks.f_50080_.m_49966_(), end.m_8055_(new BlockPos(103, 48, -3)), "7x7 floor");
        assertEquals(new BlockPos(0, 64, 0), WarpPads.landing(over, p, end), "no ground at spawn: a platform at 64");
        // Once an Overworld return pad is saved, landing there uses it, height included.
        WarpPads.saveReturn(p, Level.f_46428_, new BlockPos(30, 70, -5));
        assertEquals(new BlockPos(30, 70, -5), WarpPads.landing(over, p, end), "the saved pad's height");

        p.m_7678_(800, 64, -80, 0, 0);
        // From the Overworld to the Nether, x 800 and z -80 scale by 1/8 to 100 and -10; y comes
        // from the cave floor at 32, not the player's 64.
        assertEquals(new BlockPos(100, 32, -10), WarpPads.landing(nether, p, over), "scaled 1/8, on the cave floor");
        WarpPads.saveReturn(p, Level.f_46429_, new BlockPos(5, 40, 5));
        // The saved Nether pad keeps x and z, but y drops from 40 to the cave floor at 32, unlike
        // the Overworld case above, where the saved 70 was returned.
        assertEquals(new BlockPos(5, 32, 5), WarpPads.landing(nether, p, over));
        p.m_7678_(8, 64, 8, 0, 0);
        // From the Nether to Mars, coordinates scale by 8, so 8 becomes 64, on Mars's ground at
        // 60.
        assertEquals(new BlockPos(64, 60, 64), WarpPads.landing(h.server().m_129880_(Destination.MARS.key), p, nether), "scaled x8");
    }

    @Test
    void unreachableDestinationAndBadPacketsAreRefused() {
        Host h = Host.start();
        ServerPlayer p = h.player();
        StarshipEntity ship = board(h);
        int id = ship.m_19879_();
        // None of these packets moves the ship: an id 1000 past the ship's, ordinals 9 and -1, the
        // level the ship is already in, READY while parked, and an unknown kind 7.
        ModNetwork.CHANNEL.sendToServer(new WarpPacket(WarpPacket.LAUNCH, id + 1000, Destination.MARS.ordinal()));
        ModNetwork.CHANNEL.sendToServer(new WarpPacket(WarpPacket.LAUNCH, id, 9));
        ModNetwork.CHANNEL.sendToServer(new WarpPacket(WarpPacket.LAUNCH, id, -1));
        ModNetwork.CHANNEL.sendToServer(new WarpPacket(WarpPacket.LAUNCH, id, Destination.OVERWORLD.ordinal()));
        ModNetwork.CHANNEL.sendToServer(new WarpPacket(WarpPacket.READY, id, 0));
        ModNetwork.CHANNEL.sendToServer(new WarpPacket(7, id, Destination.MARS.ordinal()));
        assertEquals(StarshipEntity.IDLE, ship.state());

        // Removing the Moon's level from the server's list makes that destination unreachable, so
        // the click gives a message and no launch.
        h.server().getAllLevels().remove(h.server().m_129880_(Destination.MOON.key));
        click(h, "THE MOON");
        assertEquals("THE MOON is unreachable from here.", last(p.actionBar));
        assertEquals(StarshipEntity.IDLE, ship.state());

        // After the player dismounts, an otherwise valid LAUNCH for the ship is still refused.
        p.m_8127_();
        ModNetwork.CHANNEL.sendToServer(new WarpPacket(WarpPacket.LAUNCH, id, Destination.MARS.ordinal()));
        assertEquals(StarshipEntity.IDLE, ship.state(), "only its rider launches a ship");
    }
}
