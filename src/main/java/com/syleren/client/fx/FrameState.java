package com.syleren.client.fx;

import net.minecraft.client.Camera;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.joml.Vector4f;

/**
 * Per-frame view capture used by the renderers: camera position, view and
 * projection matrices, and the camera basis vectors.
 */
public final class FrameState {
    private FrameState() {
    }

    /** Camera world position. */
    public static Vec3 cam = Vec3.ZERO;

    /**
     * Shared and mutated in place by capture. Read them only after a capture in the same frame.
     */
    public static final Matrix4f VIEW = new Matrix4f();
    public static final Matrix4f PROJ = new Matrix4f();
    public static final Matrix4f VIEW_PROJ = new Matrix4f();

    /** Camera left/up/look vectors in world space, refreshed per capture. */
    public static final Vector3f LEFT = new Vector3f(1, 0, 0);
    public static final Vector3f UP = new Vector3f(0, 1, 0);
    public static final Vector3f LOOK = new Vector3f(0, 0, 1);

    /** True once a capture has happened. */
    public static boolean valid;

    /** Refreshes every field. The last capture of a frame wins. */
    public static void capture(Camera camera, Matrix4f view, Matrix4f proj) {
        cam = camera.getPosition();
        VIEW.set(view);
        PROJ.set(proj);
        // proj × view, so a vector is transformed by the view first, then the projection.
        VIEW_PROJ.set(proj).mul(view);
        LEFT.set(camera.getLeftVector());
        UP.set(camera.getUpVector());
        LOOK.set(camera.getLookVector());
        valid = true;
    }

    /**
     * Projects a world point into the frame. Returns {@code [x, y, w]} with x and y
     * in 0..1 screen space and w the clip-space depth, or {@code null} when behind
     * the camera.
     */
    public static float[] project(Vec3 world) {
        // The point is made camera-relative here, which assumes VIEW carries no camera
        // translation.
        Vector4f v = new Vector4f(
                (float) (world.x - cam.x),
                (float) (world.y - cam.y),
                (float) (world.z - cam.z), 1);
        VIEW_PROJ.transform(v);
        // w at or below zero means at or behind the eye. The 0.05 margin also avoids huge values
        // from dividing by a tiny w.
        if (v.w <= 0.05f) {
            return null;
        }
        // Maps NDC −1..1 to 0..1. y grows upward, unlike window pixel coordinates.
        return new float[]{v.x / v.w * 0.5f + 0.5f, v.y / v.w * 0.5f + 0.5f, v.w};
    }

    /** Projected radius, in screen-fraction units, of a world-space sphere. */
    public static float projectedRadius(Vec3 world, double radius) {
        Vector4f v = new Vector4f(
                (float) (world.x - cam.x),
                (float) (world.y - cam.y),
                (float) (world.z - cam.z), 1);
        VIEW_PROJ.transform(v);
        if (v.w <= 0.05f) {
            return 0f;
        }
        // m11 is the vertical focal scale, and halving converts NDC to screen fraction. Example:
        // radius 10, m11 2, w 40 gives 10 × 2 / 40 × 0.5 = 0.25.
        return (float) (radius * PROJ.m11() / v.w) * 0.5f;
    }
}
