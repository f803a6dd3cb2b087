// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package net.minecraftforge.common;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraftforge.registries.RegistryObject;

public class ForgeMod {
    /** Scales gravity; registered by Forge itself, so present from the start. Default 0.08. */
    public static final RegistryObject<Attribute> ENTITY_GRAVITY = RegistryObject.present(
            new ResourceLocation("forge", "entity_gravity"), new Attribute("forge.entity_gravity", 0.08));
}
