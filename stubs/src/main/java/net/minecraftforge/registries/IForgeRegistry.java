// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package net.minecraftforge.registries;

import java.util.Set;
import net.minecraft.resources.ResourceLocation;

/** Objects of one kind by id. Implemented by {@link ForgeRegistry}. */
public interface IForgeRegistry<V> {
    /** Adds an object; an id may be taken only once. */
    void register(ResourceLocation key, V value);

    /** The object with this id, or null. */
    V getValue(ResourceLocation key);

    boolean containsKey(ResourceLocation key);

    /** The ids, in registration order. */
    Set<ResourceLocation> getKeys();

    /** The id of a registered object, or null. */
    ResourceLocation getKey(V value);
}
