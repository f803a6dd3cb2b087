// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package net.minecraft.resources;

import net.minecraft.core.Registry;

public class ResourceKey<T> {
    public static <T> ResourceKey<T> m_135785_(ResourceKey<? extends Registry<T>> p0, ResourceLocation p1) { return null; }
    public ResourceLocation m_135782_() { return null; }
}
