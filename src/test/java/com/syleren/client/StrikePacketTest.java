/*
 * Checks that a launched strike reaches clients by reading the channel's delivered counter. It
 * also checks what ClientStrikes.start built from the packet, taken as the first entry of
 * ClientStrikes.ACTIVE. The first test fires starfall as the host player. The second runs the
 * command as extra players, built by other() at 300 and 3000 blocks out, and counts deliveries.
 */
package com.syleren.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.syleren.client.cinema.Director;
import com.syleren.client.visual.StarfallVisual;
import com.syleren.client.visual.StrikeVisual;
import com.syleren.network.ModNetwork;
import com.syleren.strike.StrikeType;
import host.Host;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

/** J8: a launched strike reaches nearby clients as StrikePacket bytes, and ClientStrikes.start makes its visual. */
class StrikePacketTest {
    @Test
    void launchedStrikeReachesTheClientAndMakesItsVisual() {
        Host h = Host.start();
        // A baseline, because the counter is a running total.
        int delivered = ModNetwork.CHANNEL.getDeliveredToClients();
        h.command("/celestialstrike starfall 40 64 -20");
        assertEquals(delivered + 1, ModNetwork.CHANNEL.getDeliveredToClients());
        assertEquals(1, ClientStrikes.ACTIVE.size());
        StrikeVisual v = ClientStrikes.ACTIVE.get(0);
        assertTrue(v instanceof StarfallVisual);
        assertEquals(StrikeType.STARFALL, v.data.type);
        // The command's 40 and -20 become 40.5 and -19.5: x and z gain 0.5 while y stays 64.
        assertEquals(new Vec3(40.5, 64, -19.5), v.data.target, "whole x and z name the block centre");
        assertEquals(h.player().m_19879_(), v.data.casterId);
        assertEquals(8, v.data.meteors.size(), "the meteors travel in the packet too");
        assertTrue(v.mine && Director.isPlaying(v), "the caster's own strike takes the camera");
    }

    @Test
    void onlyPlayersNearTheTargetReceiveIt() {
        Host h = Host.start();
        int delivered = ModNetwork.CHANNEL.getDeliveredToClients();
        // Another player's strike 300 blocks away: received, but it is not ours and takes no camera.
        ServerPlayer near = other(h, "Near", 300);
        h.hostServer().runCommand(near, "/celestialstrike corona 300 64 0");
        // The near player's strike, 300 blocks from the host, is delivered once more.
        assertEquals(delivered + 1, ModNetwork.CHANNEL.getDeliveredToClients());
        StrikeVisual v = ClientStrikes.ACTIVE.get(0);
        assertFalse(v.mine);
        assertFalse(Director.isActive());
        // Beyond the 640-block reach: nothing arrives.
        ServerPlayer far = other(h, "Far", 3000);
        h.hostServer().runCommand(far, "/celestialstrike corona 3000 64 0");
        // After the 3000-block strike the counter is unchanged and ACTIVE still holds only the
        // near strike.
        assertEquals(delivered + 1, ModNetwork.CHANNEL.getDeliveredToClients());
        assertEquals(1, ClientStrikes.ACTIVE.size());
    }

    private static ServerPlayer other(Host h, String name, double x) {
        ServerPlayer p = new ServerPlayer(h.server(), h.overworld(), name);
        // Permission level 4 is set so this player can run /celestialstrike like the host player.
        p.permissionLevel = 4;
        p.m_7678_(x, Host.SURFACE, 0, 0, 0);
        return p;
    }
}
