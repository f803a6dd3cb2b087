// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package net.minecraft.world.phys;

import net.minecraft.core.Position;
import net.minecraft.core.Vec3i;

/** An immutable 3D vector of doubles. */
public class Vec3 implements Position {
    public static final Vec3 f_82478_ = new Vec3(0.0, 0.0, 0.0);
    public static final Vec3 ZERO = f_82478_;

    public final double f_82479_;
    public final double x;
    public final double f_82480_;
    public final double y;
    public final double f_82481_;
    public final double z;

    public Vec3(double x, double y, double z) {
        this.f_82479_ = this.x = x;
        this.f_82480_ = this.y = y;
        this.f_82481_ = this.z = z;
    }

    @Override public double x() { return x; }
    @Override public double y() { return y; }
    @Override public double z() { return z; }

    /** Unit look vector for a pitch (xRot) and yaw (yRot) in degrees; yaw 0 looks along +Z, pitch 90 straight down. */
    public static Vec3 m_82498_(float xRot, float yRot) {
        double pitch = Math.toRadians(xRot);
        double yaw = Math.toRadians(yRot);
        double horizontal = Math.cos(pitch);
        return new Vec3(-Math.sin(yaw) * horizontal, -Math.sin(pitch), Math.cos(yaw) * horizontal);
    }

    /** The centre of the bottom face of a block. */
    public static Vec3 m_82539_(Vec3i pos) {
        return new Vec3(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5);
    }

    public Vec3 m_82549_(Vec3 other) { return m_82520_(other.x, other.y, other.z); }
    public Vec3 add(Vec3 other) { return m_82549_(other); }
    public Vec3 m_82520_(double dx, double dy, double dz) { return new Vec3(x + dx, y + dy, z + dz); }
    public Vec3 add(double dx, double dy, double dz) { return m_82520_(dx, dy, dz); }
    public Vec3 m_82546_(Vec3 other) { return m_82520_(-other.x, -other.y, -other.z); }
    public Vec3 subtract(Vec3 other) { return m_82546_(other); }
    public Vec3 m_82490_(double factor) { return new Vec3(x * factor, y * factor, z * factor); }
    public Vec3 scale(double factor) { return m_82490_(factor); }

    /** Unit vector in the same direction, or ZERO when shorter than 1e-4. */
    public Vec3 m_82541_() {
        double length = m_82553_();
        return length < 1.0E-4 ? ZERO : new Vec3(x / length, y / length, z / length);
    }
    public Vec3 normalize() { return m_82541_(); }

    public double m_82553_() { return Math.sqrt(m_82556_()); }
    public double length() { return m_82553_(); }
    public double m_82556_() { return x * x + y * y + z * z; }
    public double lengthSqr() { return m_82556_(); }
    public double m_82554_(Vec3 other) { return Math.sqrt(m_82557_(other)); }
    public double distanceTo(Vec3 other) { return m_82554_(other); }

    public double m_82557_(Vec3 other) {
        double dx = other.x - x;
        double dy = other.y - y;
        double dz = other.z - z;
        return dx * dx + dy * dy + dz * dz;
    }

    public double m_82526_(Vec3 other) { return x * other.x + y * other.y + z * other.z; }
    public double dot(Vec3 other) { return m_82526_(other); }

    public Vec3 m_82537_(Vec3 o) {
        return new Vec3(y * o.z - z * o.y, z * o.x - x * o.z, x * o.y - y * o.x);
    }

    /** The point a fraction {@code delta} of the way from this vector to {@code to}. */
    public Vec3 m_165921_(Vec3 to, double delta) {
        return new Vec3(x + (to.x - x) * delta, y + (to.y - y) * delta, z + (to.z - z) * delta);
    }
    public Vec3 lerp(Vec3 to, double delta) { return m_165921_(to, delta); }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Vec3 v)) return false;
        return x == v.x && y == v.y && z == v.z;
    }

    /** Consistent with equals: -0.0 and 0.0 hash alike (adding 0.0 turns -0.0 into 0.0). */
    @Override
    public int hashCode() {
        int h = Double.hashCode(x + 0.0);
        h = 31 * h + Double.hashCode(y + 0.0);
        return 31 * h + Double.hashCode(z + 0.0);
    }

    @Override
    public String toString() { return "(" + x + ", " + y + ", " + z + ")"; }
}
