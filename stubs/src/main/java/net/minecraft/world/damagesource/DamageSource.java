// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package net.minecraft.world.damagesource;

import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;

/**
 * One instance of damage: its type, the entity that dealt it directly (a projectile, say) and the
 * entity that caused it (the shooter). Made by {@link DamageSources}.
 */
public class DamageSource {
    private final ResourceKey<DamageType> typeKey;
    private final DamageType type;
    private final Entity directEntity;
    private final Entity causingEntity;

    /** (type key, type, direct entity, causing entity); both entities nullable. */
    public DamageSource(ResourceKey<DamageType> typeKey, DamageType type, Entity directEntity, Entity causingEntity) {
        this.typeKey = typeKey;
        this.type = type;
        this.directEntity = directEntity;
        this.causingEntity = causingEntity;
    }

    public ResourceKey<DamageType> typeKey() { return typeKey; }

    public DamageType type() { return type; }

    public String getMsgId() { return type.msgId(); }

    /** getEntity: the causing entity, or null. */
    public Entity m_7639_() { return causingEntity; }

    /** getDirectEntity, or null. */
    public Entity m_7640_() { return directEntity; }

    /** is(type key). */
    public boolean m_276093_(ResourceKey<DamageType> key) {
        return typeKey.equals(key);
    }

    /** is(tag): whether this source's type is in the tag. */
    public boolean m_269533_(TagKey<DamageType> tag) {
        return DamageTypeTags.contains(tag, typeKey);
    }

    @Override
    public String toString() {
        return "DamageSource (" + type.msgId() + ")";
    }
}
