// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package net.minecraft.server.level;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;

/** A player on the server: its server, its connection, and moves between levels. */
public class ServerPlayer extends Player {
    /** Operator level: 0 for a plain player, 2 and up may run cheat commands, 4 for the host operator. */
    public int permissionLevel;
    public ServerGamePacketListenerImpl f_8906_ = new ServerGamePacketListenerImpl();
    public final MinecraftServer f_8924_;
    private final String name;
    private boolean disconnected;

    public ServerPlayer(MinecraftServer server, ServerLevel level, String name) {
        super(EntityType.PLAYER, level);
        this.f_8924_ = server;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public ServerLevel m_284548_() {
        return (ServerLevel) m_9236_();
    }

    /** Moves to the level and position; across levels the player leaves the old one first. */
    public void m_8999_(ServerLevel level, double x, double y, double z, float yRot, float xRot) {
        if (level != m_9236_()) {
            m_8127_();
            m_9236_().removeEntity(this);
            level.m_7967_(this);
        }
        m_7678_(x, y, z, yRot, xRot);
        setFallDistance(0);
    }

    public boolean m_9232_() {
        return disconnected;
    }

    public void disconnect() {
        this.disconnected = true;
    }
}
