// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package net.minecraft.world.damagesource;

import net.minecraft.resources.ResourceKey;

public interface DamageTypes {
    public static final ResourceKey<DamageType> f_268612_ = null;
    public static final ResourceKey<DamageType> f_268613_ = null;
    public static final ResourceKey<DamageType> f_268671_ = null;
    public static final ResourceKey<DamageType> f_268722_ = null;
}
