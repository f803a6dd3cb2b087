// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;

public abstract class BaseFireBlock extends Block {
    private BaseFireBlock() {
        super("fire", Kind.FIRE, 0, 0, java.util.Set.of(), false, null);
    }

    /** The fire for a spot: plain fire everywhere (no soul fire in the stand-in). */
    public static BlockState m_49245_(BlockGetter level, BlockPos pos) {
        return Blocks.FIRE.m_49966_();
    }

    public static BlockState getState(BlockGetter level, BlockPos pos) {
        return m_49245_(level, pos);
    }
}
