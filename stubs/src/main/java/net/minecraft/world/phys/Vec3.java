// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package net.minecraft.world.phys;

import net.minecraft.core.Position;
import net.minecraft.core.Vec3i;

public class Vec3 implements Position {
    public Vec3(double p0, double p1, double p2) {
    }
    public double f_82479_;
    public double x;
    public double f_82480_;
    public double y;
    public double f_82481_;
    public double z;
    public static Vec3 f_82478_;
    public static Vec3 ZERO;
    public static Vec3 m_82498_(float p0, float p1) { return null; }
    public static Vec3 m_82539_(Vec3i p0) { return null; }
    public Vec3 m_82549_(Vec3 p0) { return null; }
    public Vec3 add(Vec3 p0) { return m_82549_(p0); }
    public Vec3 m_82520_(double p0, double p1, double p2) { return null; }
    public Vec3 add(double p0, double p1, double p2) { return m_82520_(p0, p1, p2); }
    public Vec3 m_82546_(Vec3 p0) { return null; }
    public Vec3 subtract(Vec3 p0) { return m_82546_(p0); }
    public Vec3 m_82490_(double p0) { return null; }
    public Vec3 scale(double p0) { return m_82490_(p0); }
    public Vec3 m_82541_() { return null; }
    public Vec3 normalize() { return m_82541_(); }
    public double m_82553_() { return 0.0; }
    public double length() { return m_82553_(); }
    public double m_82556_() { return 0.0; }
    public double lengthSqr() { return m_82556_(); }
    public double m_82554_(Vec3 p0) { return 0.0; }
    public double distanceTo(Vec3 p0) { return m_82554_(p0); }
    public double m_82557_(Vec3 p0) { return 0.0; }
    public double m_82526_(Vec3 p0) { return 0.0; }
    public double dot(Vec3 p0) { return m_82526_(p0); }
    public Vec3 m_82537_(Vec3 p0) { return null; }
    public Vec3 m_165921_(Vec3 p0, double p1) { return null; }
    public Vec3 lerp(Vec3 p0, double p1) { return m_165921_(p0, p1); }
    public boolean equals(Object p0) { return false; }
}
