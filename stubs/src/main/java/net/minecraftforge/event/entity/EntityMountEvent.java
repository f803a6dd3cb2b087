// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package net.minecraftforge.event.entity;

import net.minecraft.world.entity.Entity;

public class EntityMountEvent extends EntityEvent {
    public boolean isDismounting() { return false; }
    public Entity getEntityMounting() { return null; }
    public Entity getEntityBeingMounted() { return null; }
}
