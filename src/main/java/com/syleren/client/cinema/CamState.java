package com.syleren.client.cinema;

import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

/**
 * A camera frame: position, view angles, roll and field of view,
 * in vanilla angle conventions.
 */
public final class CamState {

    public final Vec3 pos;
    public final float yaw;   // vanilla degrees
    public final float pitch; // vanilla degrees
    public final float roll;  // camera-axis, degrees
    public final float fov;   // degrees

    public CamState(Vec3 pos, float yaw, float pitch, float roll, float fov) {
        this.pos = pos;
        this.yaw = yaw;
        this.pitch = pitch;
        this.roll = roll;
        this.fov = fov;
    }

    /** Yaw that looks from {@code from} toward {@code to} (horizontal). */
    public static float yawTo(Vec3 from, Vec3 to) {
        double dx = to.f_82479_ - from.f_82479_;
        double dz = to.f_82481_ - from.f_82481_;
        // 57.2957... converts radians to degrees; the -90 shifts the angle into the yaw
        // convention.
        return (float) (Mth.m_14136_(dz, dx) * 57.2957763671875) - 90f;
    }

    /** Pitch that looks from {@code from} toward {@code to}. */
    public static float pitchTo(Vec3 from, Vec3 to) {
        double dx = to.f_82479_ - from.f_82479_;
        double dy = to.f_82480_ - from.f_82480_;
        double dz = to.f_82481_ - from.f_82481_;
        double h = Math.sqrt(dx * dx + dz * dz);
        // Negated so a target above the eye gives a negative pitch; clamped just short of ±90 so
        // the view never flips over the pole.
        float p = (float) -(Mth.m_14136_(dy, h) * 57.2957763671875);
        return Mth.m_14036_(p, -89.9f, 89.9f);
    }

    public static CamState lookAt(Vec3 pos, Vec3 target, float roll, float fov) {
        return new CamState(pos, yawTo(pos, target), pitchTo(pos, target), roll, fov);
    }

    public CamState withPos(Vec3 p) {
        return new CamState(p, yaw, pitch, roll, fov);
    }

    public CamState withFov(float f) {
        return new CamState(pos, yaw, pitch, roll, f);
    }

    public CamState offsetAngles(float dyaw, float dpitch, float droll) {
        return new CamState(pos, yaw + dyaw, Mth.m_14036_(pitch + dpitch, -89.9f, 89.9f),
                roll + droll, fov);
    }

    /** Interpolates two states, yaw taking the shortest arc. */
    public static CamState lerp(CamState a, CamState b, float t) {
        // Wrapping the difference keeps the turn short: from 170 to -170 it turns 20 degrees, not
        // 340.
        float yaw = a.yaw + Mth.m_14177_(b.yaw - a.yaw) * t;
        return new CamState(
                a.pos.m_165921_(b.pos, t),
                yaw,
                Mth.m_14179_(t, a.pitch, b.pitch),
                Mth.m_14179_(t, a.roll, b.roll),
                Mth.m_14179_(t, a.fov, b.fov));
    }

    /** The world-space direction this camera looks along. */
    public Vec3 forward() {
        // 0.017453292 is π/180, degrees to radians.
        float yr = yaw * 0.017453292f;
        float pr = pitch * 0.017453292f;
        float cp = Mth.m_14089_(pr);
        return new Vec3(-Mth.m_14031_(yr) * cp, -Mth.m_14031_(pr), Mth.m_14089_(yr) * cp);
    }
}
