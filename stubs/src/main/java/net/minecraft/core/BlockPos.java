// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package net.minecraft.core;

public class BlockPos extends Vec3i {
    public BlockPos(int p0, int p1, int p2) {
    }
    public static BlockPos m_274446_(Position p0) { return null; }
    public static BlockPos containing(Position p0) { return m_274446_(p0); }
    public static BlockPos m_122022_(long p0) { return null; }
    public long m_121878_() { return 0; }
    public BlockPos m_7495_() { return null; }
    public BlockPos m_6630_(int p0) { return null; }
    public BlockPos above() { return null; }
    public BlockPos m_7918_(int p0, int p1, int p2) { return null; }
    public static class MutableBlockPos extends BlockPos {
        public MutableBlockPos() {
            super(0, 0, 0);
        }
        public BlockPos.MutableBlockPos m_122178_(int p0, int p1, int p2) { return null; }
        public BlockPos.MutableBlockPos set(int p0, int p1, int p2) { return m_122178_(p0, p1, p2); }
    }
}
