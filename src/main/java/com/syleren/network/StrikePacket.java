package com.syleren.network;

import com.syleren.client.ClientStrikes;
import com.syleren.strike.StrikeData;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/** Server to nearby clients: a strike was launched; the client builds its visual. */
public class StrikePacket {
    private final StrikeData data;

    public StrikePacket(StrikeData data) {
        this.data = data;
    }

    public StrikePacket(FriendlyByteBuf b) {
        this.data = StrikeData.decode(b);
    }

    public void encode(FriendlyByteBuf b) {
        data.encode(b);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        // The inner supplier keeps client classes from loading on a dedicated server.
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientStrikes.start(data)));
        ctx.get().setPacketHandled(true);
    }
}
