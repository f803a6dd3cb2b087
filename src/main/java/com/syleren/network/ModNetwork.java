/*
 * Builds the single named packet channel and gives each packet class a fixed id and direction:
 * StrikePacket runs from server to client and WarpPacket from client to server.
 */
package com.syleren.network;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

/** Single source of truth for the client/server packet channel. */
public final class ModNetwork {
    private ModNetwork() {}

    /**
     * Both sides report this string, and the equality checks accept a peer only if its string
     * matches exactly.
     */
    private static final String PROTOCOL = "6";
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
        new ResourceLocation("syleren", "main"),
        () -> PROTOCOL, PROTOCOL::equals, PROTOCOL::equals);

    /**
     * Needs to run before any packet is sent; ids 0 and 1 are what pair a message with its decoder
     * on the other side.
     */
    public static void register() {
        CHANNEL.messageBuilder(StrikePacket.class, 0, NetworkDirection.PLAY_TO_CLIENT)
            .encoder(StrikePacket::encode).decoder(StrikePacket::new).consumerMainThread(StrikePacket::handle).add();
        CHANNEL.messageBuilder(WarpPacket.class, 1, NetworkDirection.PLAY_TO_SERVER)
            .encoder(WarpPacket::encode).decoder(WarpPacket::new).consumerMainThread(WarpPacket::handle).add();
    }
}
