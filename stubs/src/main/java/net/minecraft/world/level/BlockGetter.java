// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

public interface BlockGetter {
    default BlockState m_8055_(BlockPos p0) { return null; }
    default BlockState getBlockState(BlockPos p0) { return m_8055_(p0); }
    default BlockHitResult m_45547_(ClipContext p0) { return null; }
}
