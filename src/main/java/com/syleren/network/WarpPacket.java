/*
 * Sends a pilot's request from client to server as an action code, an entity id and a destination
 * index. On the server, handle finds that entity in the sender's level and acts only if it is a
 * StarshipEntity that passes m_20363_ for that player.
 */
package com.syleren.network;

import com.syleren.warp.Destination;
import com.syleren.warp.StarshipEntity;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.network.NetworkEvent;

/** Pilot to server: launch the ship to a destination, or signal that the pilot is ready. */
public class WarpPacket {
    public static final int LAUNCH = 0;
    public static final int READY = 1;

    private final int action;
    private final int shipId;
    private final int dest;

    public WarpPacket(int action, int shipId, int dest) {
        this.action = action;
        this.shipId = shipId;
        this.dest = dest;
    }

    /**
     * Reads in the same order that encode writes: action as a byte, shipId through m_130242_, then
     * dest as a byte; readByte is signed, so values above 127 come back negative.
     */
    public WarpPacket(FriendlyByteBuf b) {
        this.action = b.readByte();
        this.shipId = b.m_130242_();
        this.dest = b.readByte();
    }

    public void encode(FriendlyByteBuf b) {
        b.writeByte(action);
        b.m_130130_(shipId);
        b.writeByte(dest);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ServerPlayer p = ctx.get().getSender();
        if (p != null) {
            Entity e = p.m_9236_().m_6815_(shipId);
            if (e instanceof StarshipEntity ship && ship.m_20363_(p)) {
                // The index is checked against Destination.values() first, so an out-of-range or
                // negative dest does nothing instead of throwing, and so does an unknown action
                // code.
                if (action == LAUNCH && dest >= 0 && dest < Destination.values().length) {
                    ship.launch(p, Destination.values()[dest]);
                } else if (action == READY) {
                    ship.pilotReady(p);
                }
            }
        }
        // Marked handled on every path, including a missing sender or a failed entity check.
        ctx.get().setPacketHandled(true);
    }
}
