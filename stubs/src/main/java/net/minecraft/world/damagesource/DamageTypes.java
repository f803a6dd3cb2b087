// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package net.minecraft.world.damagesource;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** Keys of the damage types. */
public interface DamageTypes {
    /** IN_WALL. */
    ResourceKey<DamageType> f_268612_ = key("in_wall");
    /** CRAMMING. */
    ResourceKey<DamageType> f_268613_ = key("cramming");
    /** FALL. */
    ResourceKey<DamageType> f_268671_ = key("fall");
    /** DROWN. */
    ResourceKey<DamageType> f_268722_ = key("drown");
    ResourceKey<DamageType> GENERIC = key("generic");
    ResourceKey<DamageType> GENERIC_KILL = key("generic_kill");
    ResourceKey<DamageType> PLAYER_ATTACK = key("player_attack");
    ResourceKey<DamageType> MOB_ATTACK = key("mob_attack");
    ResourceKey<DamageType> EXPLOSION = key("explosion");
    ResourceKey<DamageType> PLAYER_EXPLOSION = key("player_explosion");
    ResourceKey<DamageType> MAGIC = key("magic");
    ResourceKey<DamageType> INDIRECT_MAGIC = key("indirect_magic");
    ResourceKey<DamageType> IN_FIRE = key("in_fire");
    ResourceKey<DamageType> ON_FIRE = key("on_fire");
    ResourceKey<DamageType> LAVA = key("lava");
    ResourceKey<DamageType> LIGHTNING_BOLT = key("lightning_bolt");
    ResourceKey<DamageType> FELL_OUT_OF_WORLD = key("fell_out_of_world");

    private static ResourceKey<DamageType> key(String name) {
        ResourceKey<Registry<DamageType>> registry = ResourceKey.createRegistryKey(new ResourceLocation("damage_type"));
        return ResourceKey.m_135785_(registry, new ResourceLocation(name));
    }
}
