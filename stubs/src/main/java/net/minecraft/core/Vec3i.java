// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package net.minecraft.core;

/** Three integer coordinates, compared by value. */
public class Vec3i {
    private int x;
    private int y;
    private int z;

    public Vec3i(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public int m_123341_() { return x; }
    public int getX() { return m_123341_(); }
    public int m_123342_() { return y; }
    public int getY() { return m_123342_(); }
    public int m_123343_() { return z; }
    public int getZ() { return m_123343_(); }

    /** Only for mutable subclasses. */
    protected void setCoordinates(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Vec3i v)) return false;
        return x == v.x && y == v.y && z == v.z;
    }

    @Override
    public int hashCode() {
        return (y + z * 31) * 31 + x;
    }

    @Override
    public String toString() { return "[" + x + ", " + y + ", " + z + "]"; }
}
