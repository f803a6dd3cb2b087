// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package net.minecraft.server.level;

import net.minecraft.world.level.Level;
import net.minecraft.world.entity.EntityType;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    /** Operator level: 0 for a plain player, 2 and up may run cheat commands, 4 for the host operator. */
    public int permissionLevel;
    public ServerPlayer(EntityType<? extends Player> type, Level level) {
        super(type, level);
    }
    public ServerGamePacketListenerImpl f_8906_;
    public MinecraftServer f_8924_;
    public ServerLevel m_284548_() { return null; }
    public void m_8999_(ServerLevel p0, double p1, double p2, double p3, float p4, float p5) {}
    public boolean m_9232_() { return false; }
}
