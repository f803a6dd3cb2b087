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
import net.minecraft.world.phys.shapes.VoxelShape;

public class BlockState {
    public boolean m_60795_() { return false; }
    public boolean isAir() { return m_60795_(); }
    public boolean m_155947_() { return false; }
    public FluidState m_60819_() { return null; }
    public FluidState getFluidState() { return m_60819_(); }
    public float m_60800_(BlockGetter p0, BlockPos p1) { return 0.0F; }
    public boolean m_60804_(BlockGetter p0, BlockPos p1) { return false; }
    public boolean isRedstoneConductor(BlockGetter p0, BlockPos p1) { return m_60804_(p0, p1); }
    public boolean m_60710_(LevelReader p0, BlockPos p1) { return false; }
    public boolean canSurvive(LevelReader p0, BlockPos p1) { return m_60710_(p0, p1); }
    public boolean m_247087_() { return false; }
    public boolean canBeReplaced() { return m_247087_(); }
    public boolean m_204336_(TagKey<Block> p0) { return false; }
    public boolean is(TagKey<Block> p0) { return m_204336_(p0); }
    public boolean m_60783_(BlockGetter p0, BlockPos p1, Direction p2) { return false; }
    public VoxelShape m_60812_(BlockGetter p0, BlockPos p1) { return null; }
    public MapColor getMapColor(BlockGetter p0, BlockPos p1) { return null; }
}
