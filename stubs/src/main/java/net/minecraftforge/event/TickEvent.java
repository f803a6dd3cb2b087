// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package net.minecraftforge.event;

import net.minecraft.server.MinecraftServer;
import net.minecraftforge.eventbus.api.Event;

/** Posted at the START and END of a tick or frame. */
public abstract class TickEvent extends Event {
    public final TickEvent.Phase phase;

    protected TickEvent(TickEvent.Phase phase) {
        this.phase = phase;
    }

    public static enum Phase {
        START, END;
    }

    public static class ClientTickEvent extends TickEvent {
        public ClientTickEvent(TickEvent.Phase phase) {
            super(phase);
        }
    }

    public static class RenderTickEvent extends TickEvent {
        /** The partial tick of the frame. */
        public final float renderTickTime;

        public RenderTickEvent(TickEvent.Phase phase, float renderTickTime) {
            super(phase);
            this.renderTickTime = renderTickTime;
        }
    }

    public static class ServerTickEvent extends TickEvent {
        private final MinecraftServer server;

        public ServerTickEvent(TickEvent.Phase phase, MinecraftServer server) {
            super(phase);
            this.server = server;
        }

        public MinecraftServer getServer() {
            return server;
        }
    }
}
