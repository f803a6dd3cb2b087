// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package net.minecraft.core;

import net.minecraft.util.Mth;

/** A block position. Immutable except for {@link MutableBlockPos}; equal by value. */
public class BlockPos extends Vec3i {
    private static final int XZ_BITS = 26;
    private static final int Y_BITS = 12;
    private static final long XZ_MASK = (1L << XZ_BITS) - 1;
    private static final long Y_MASK = (1L << Y_BITS) - 1;

    public BlockPos(int x, int y, int z) {
        super(x, y, z);
    }

    /** The block containing a point (floor of each coordinate). */
    public static BlockPos m_274446_(Position p) {
        return new BlockPos(Mth.m_14107_(p.x()), Mth.m_14107_(p.y()), Mth.m_14107_(p.z()));
    }
    public static BlockPos containing(Position p) { return m_274446_(p); }

    /** Unpacks {@link #m_121878_()}: x in the top 26 bits, z in the next 26, y in the low 12. */
    public static BlockPos m_122022_(long packed) {
        int x = (int) (packed >> (64 - XZ_BITS));
        int z = (int) ((packed << XZ_BITS) >> (64 - XZ_BITS));
        int y = (int) ((packed << (64 - Y_BITS)) >> (64 - Y_BITS));
        return new BlockPos(x, y, z);
    }

    /** Packs the position into a long; round-trips for x, z in ±33554431 and y in -2048..2047. */
    public long m_121878_() {
        return ((m_123341_() & XZ_MASK) << (XZ_BITS + Y_BITS))
                | ((m_123343_() & XZ_MASK) << Y_BITS)
                | (m_123342_() & Y_MASK);
    }

    public BlockPos m_7495_() { return m_7918_(0, -1, 0); }
    public BlockPos m_6630_(int n) { return m_7918_(0, n, 0); }
    public BlockPos above() { return m_6630_(1); }

    /** A new immutable position offset by the given amounts (also from a MutableBlockPos). */
    public BlockPos m_7918_(int dx, int dy, int dz) {
        return new BlockPos(m_123341_() + dx, m_123342_() + dy, m_123343_() + dz);
    }

    /** This position as an immutable BlockPos (itself unless mutable). */
    public BlockPos immutable() { return this; }

    /** A position whose coordinates can be changed in place, for loops. */
    public static class MutableBlockPos extends BlockPos {
        public MutableBlockPos() {
            super(0, 0, 0);
        }

        public BlockPos.MutableBlockPos m_122178_(int x, int y, int z) {
            setCoordinates(x, y, z);
            return this;
        }
        public BlockPos.MutableBlockPos set(int x, int y, int z) { return m_122178_(x, y, z); }

        @Override
        public BlockPos immutable() { return new BlockPos(m_123341_(), m_123342_(), m_123343_()); }
    }
}
