// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;

public class AABB {
    public AABB(double p0, double p1, double p2, double p3, double p4, double p5) {
    }
    public AABB(Vec3 p0, Vec3 p1) {
    }
    public AABB(BlockPos p0) {
    }
    public AABB m_82400_(double p0) { return null; }
    public AABB inflate(double p0) { return m_82400_(p0); }
    public AABB m_82377_(double p0, double p1, double p2) { return null; }
    public AABB inflate(double p0, double p1, double p2) { return m_82377_(p0, p1, p2); }
    public AABB m_82369_(Vec3 p0) { return null; }
    public AABB m_82386_(double p0, double p1, double p2) { return null; }
}
