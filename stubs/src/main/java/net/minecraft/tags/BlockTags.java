// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package net.minecraft.tags;

import net.minecraft.world.level.block.Block;

public class BlockTags {
    public static final TagKey<Block> f_13035_ = null;
    public static final TagKey<Block> LEAVES = f_13035_;
    public static final TagKey<Block> LOGS = null;
}
