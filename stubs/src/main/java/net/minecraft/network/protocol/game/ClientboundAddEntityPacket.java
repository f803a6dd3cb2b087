// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.Entity;

/** Tells the client that an entity appeared. */
public class ClientboundAddEntityPacket implements Packet<ClientGamePacketListener> {
    private final int entityId;

    public ClientboundAddEntityPacket(Entity entity) {
        this.entityId = entity.m_19879_();
    }

    public int getEntityId() { return entityId; }
}
