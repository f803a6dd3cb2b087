// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package net.minecraftforge.network;

import net.minecraft.server.level.ServerPlayer;

public class NetworkEvent {
    public static class Context {
        public ServerPlayer getSender() { return null; }
        public void setPacketHandled(boolean p0) {}
        public void enqueueWork(Runnable work) {}
    }
}
