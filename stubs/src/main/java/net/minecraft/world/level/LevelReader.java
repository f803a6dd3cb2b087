// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.levelgen.Heightmap;

public interface LevelReader extends BlockGetter {
    int m_6924_(Heightmap.Types type, int x, int z);
    default int getHeight(Heightmap.Types p0, int p1, int p2) { return m_6924_(p0, p1, p2); }
    boolean m_46859_(BlockPos pos);
    default boolean isEmptyBlock(BlockPos p0) { return m_46859_(p0); }
    boolean m_45527_(BlockPos pos);
    boolean m_7232_(int chunkX, int chunkZ);
    default boolean hasChunk(int p0, int p1) { return m_7232_(p0, p1); }
}
