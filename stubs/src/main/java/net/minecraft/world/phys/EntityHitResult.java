// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package net.minecraft.world.phys;

import net.minecraft.world.entity.Entity;

/** A ray cast result that found an entity. */
public class EntityHitResult extends HitResult {
    private final Entity entity;

    /** Located at the entity's position. */
    public EntityHitResult(Entity entity) {
        this(entity, entity.m_20182_());
    }

    public EntityHitResult(Entity entity, Vec3 location) {
        super(location);
        this.entity = entity;
    }

    @Override
    public HitResult.Type m_6662_() { return HitResult.Type.ENTITY; }

    public Entity m_82443_() { return entity; }
}
