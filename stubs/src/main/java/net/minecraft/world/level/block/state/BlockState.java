// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/** The one state of a block: its answers come from the block's kind and properties. */
public class BlockState {
    private final Block block;

    public BlockState(Block block) {
        this.block = block;
    }

    public Block getBlock() {
        return block;
    }

    public boolean is(Block other) {
        return block == other;
    }

    public boolean m_60795_() {
        return block.kind() == Block.Kind.AIR;
    }

    public boolean isAir() {
        return m_60795_();
    }

    public boolean m_155947_() {
        return block.hasBlockEntity();
    }

    public FluidState m_60819_() {
        return block.fluid();
    }

    public FluidState getFluidState() {
        return m_60819_();
    }

    public float m_60800_(BlockGetter level, BlockPos pos) {
        return block.destroySpeed();
    }

    public boolean m_60804_(BlockGetter level, BlockPos pos) {
        return block.kind() == Block.Kind.SOLID;
    }

    public boolean isRedstoneConductor(BlockGetter level, BlockPos pos) {
        return m_60804_(level, pos);
    }

    /** Fire needs a sturdy top face under it; every other block stays wherever it is put. */
    public boolean m_60710_(LevelReader level, BlockPos pos) {
        // Unlike the game, where other blocks such as torches have their own survival rules and
        // fire may also stay beside burnable blocks, this stub checks only the floor under fire.
        if (block.kind() != Block.Kind.FIRE) return true;
        BlockPos below = pos.m_7495_();
        return level.m_8055_(below).m_60783_(level, below, Direction.UP);
    }

    public boolean canSurvive(LevelReader level, BlockPos pos) {
        return m_60710_(level, pos);
    }

    public boolean m_247087_() {
        Block.Kind k = block.kind();
        return k == Block.Kind.AIR || k == Block.Kind.FLUID || k == Block.Kind.FIRE;
    }

    public boolean canBeReplaced() {
        return m_247087_();
    }

    public boolean m_204336_(TagKey<Block> tag) {
        return block.tags().contains(tag);
    }

    public boolean is(TagKey<Block> tag) {
        return m_204336_(tag);
    }

    public boolean m_60783_(BlockGetter level, BlockPos pos, Direction face) {
        Block.Kind k = block.kind();
        // Unlike the game, which judges each face from the block's shape, this stub ignores the
        // face, level and position and answers by kind alone.
        return k == Block.Kind.SOLID || k == Block.Kind.CLEAR || k == Block.Kind.LEAVES;
    }

    public VoxelShape m_60812_(BlockGetter level, BlockPos pos) {
        Block.Kind k = block.kind();
        return k == Block.Kind.AIR || k == Block.Kind.FLUID || k == Block.Kind.FIRE ? Shapes.empty() : Shapes.block();
    }

    public MapColor getMapColor(BlockGetter level, BlockPos pos) {
        return block.mapColor();
    }

    @Override
    public String toString() {
        return block.toString();
    }
}
