// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;

public abstract class BaseFireBlock extends Block {
    public static BlockState m_49245_(BlockGetter p0, BlockPos p1) { return null; }
    public static BlockState getState(BlockGetter p0, BlockPos p1) { return m_49245_(p0, p1); }
}
