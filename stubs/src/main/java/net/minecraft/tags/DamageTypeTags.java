// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package net.minecraft.tags;

import java.util.Map;
import java.util.Set;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.damagesource.DamageTypes;

/** Damage type tags and the types each one holds. */
public class DamageTypeTags {
    /** BYPASSES_INVULNERABILITY. */
    public static final TagKey<DamageType> f_268738_ = tag("bypasses_invulnerability");

    private static final Map<TagKey<DamageType>, Set<ResourceKey<DamageType>>> MEMBERS = Map.of(
            f_268738_, Set.of(DamageTypes.GENERIC_KILL, DamageTypes.FELL_OUT_OF_WORLD));

    /** Whether the damage type is in the tag. */
    public static boolean contains(TagKey<DamageType> tag, ResourceKey<DamageType> type) {
        return MEMBERS.getOrDefault(tag, Set.of()).contains(type);
    }

    private static TagKey<DamageType> tag(String name) {
        ResourceKey<Registry<DamageType>> registry = ResourceKey.createRegistryKey(new ResourceLocation("damage_type"));
        return TagKey.create(registry, new ResourceLocation(name));
    }
}
