// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package net.minecraftforge.event;

import net.minecraft.server.MinecraftServer;
import net.minecraftforge.eventbus.api.Event;

public abstract class TickEvent extends Event {
    public TickEvent.Phase phase;
    public static class ClientTickEvent extends TickEvent {
    }
    public static enum Phase {
        START, END;
    }
    public static class RenderTickEvent extends TickEvent {
        public float renderTickTime;
    }
    public static class ServerTickEvent extends TickEvent {
        public MinecraftServer getServer() { return null; }
    }
}
