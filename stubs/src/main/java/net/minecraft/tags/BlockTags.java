// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package net.minecraft.tags;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

/** Block tags; which blocks are in them is answered by BlockState. */
public class BlockTags {
    /** LEAVES. */
    public static final TagKey<Block> f_13035_ = tag("leaves");
    public static final TagKey<Block> LEAVES = f_13035_;
    public static final TagKey<Block> LOGS = tag("logs");

    private static TagKey<Block> tag(String name) {
        ResourceKey<Registry<Block>> registry = ResourceKey.createRegistryKey(new ResourceLocation("block"));
        return TagKey.create(registry, new ResourceLocation(name));
    }
}
