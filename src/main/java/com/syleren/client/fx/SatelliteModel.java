package com.syleren.client.fx;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexBuffer;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/**
 * Model geometry for the satellite: body, ring and wings, each built once from sun-shaded boxes
 * into a static vertex buffer and drawn with its own model-view matrix.
 */
public final class SatelliteModel {
    private SatelliteModel() {}

    // Geometry constants in satellite-local units.
    public static final double MUZZLE_Y = -30.0;
    public static final double RING_RADIUS = 24.0;
    public static final double WING_TIP = 80.0;
    /**
     * These match the y of the first six barrel segments in build(), so keep them in step.
     */
    public static final float[] BARREL_RINGS = {-11f, -14f, -17.5f, -21f, -24.5f, -27.5f};

    /**
     * Shared between start() and finish() while building; it is null once build() returns.
     */
    private static BufferBuilder b;
    private static VertexBuffer body;
    private static VertexBuffer ring;
    private static VertexBuffer wings;

    public static void render(Matrix4f body2w, Matrix4f ring2w, Matrix4f wing2w, Matrix4f proj) {
        // Built once on first render. body stands for all three buffers, since build() fills them
        // together.
        if (body == null) build();
        RenderSystem.enableDepthTest();
        RenderSystem.depthMask(true);
        RenderSystem.disableBlend();
        RenderSystem.enableCull();
        // Each part has its own model transform; all share the projection
        draw(body, body2w, proj);
        draw(ring, ring2w, proj);
        draw(wings, wing2w, proj);
        // Only cull is turned back off; depth stays on and blend stays off for the caller.
        RenderSystem.disableCull();
    }

    private static void draw(VertexBuffer vb, Matrix4f mv, Matrix4f proj) {
        vb.m_85921_();
        vb.m_253207_(mv, proj, GameRenderer.m_172811_());
        VertexBuffer.m_85931_();
    }

    private static void start() {
        b = Tesselator.m_85913_().m_85915_();
        // This format must match box(), which writes a position then a color per vertex.
        b.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85815_);
    }

    private static VertexBuffer finish() {
        VertexBuffer vb = new VertexBuffer(VertexBuffer.Usage.STATIC);
        vb.m_85921_();
        vb.m_231221_(b.m_231175_());
        VertexBuffer.m_85931_();
        return vb;
    }

    private static void build() {
        // Body: shaft, bands, struts, studs, the stepped barrel below, bracing, side plates,
        // antenna and side arms.
        start();
        // Three boxes at 0, 60 and 120 degrees give a six-sided cross-section.
        for (int i = 0; i < 3; i++)
            box(new Matrix4f().rotateY(i * (float) Math.PI / 3f), 6.0f, 9.5f, 3.6f, 0x3b4048); // shaft
        box(new Matrix4f().translate(0, 10.5f, 0), 4.5f, 1.2f, 4.5f, 0xc9a23a);           // band
        box(new Matrix4f().translate(0, 12.2f, 0), 2.5f, 0.6f, 2.5f, 0x8a8f98);            // top cap
        // The 30 degree offset puts the struts between the shaft's box faces.
        for (int i = 0; i < 6; i++)                                                         // shaft struts
            box(new Matrix4f().rotateY(i * (float) Math.PI / 3f + 0.5235988f)
                    .translate(5.3f, 0, 0), 0.25f, 8.6f, 0.5f, 0x23272d);
        for (int i = 0; i < 4; i++)                                                         // studs
            box(new Matrix4f().rotateY(i * (float) Math.PI / 2f)
                    .translate(5.6f, 7.6f, 0), 0.9f, 0.9f, 0.9f, 0x9aa2b0);
        // stepped barrel segments: {y, half-width, color}
        float[][] barrel = {
            {-11f, 4.4f, 0x2A2D33}, {-14f, 4.8f, 0xD4AF37}, {-17.5f, 4.0f, 0x2E3138},
            {-21f, 4.3f, 0xD4AF37}, {-24.5f, 3.4f, 0x2A2D33}, {-27.5f, 3.8f, 0x9AA3AE},
            {-29.5f, 3.0f, 0x1C1E22}};
        // Two boxes 45 degrees apart give an eight-sided section. Depth is 0.42 of the half-width,
        // so 4.4 gives 1.848.
        for (float[] seg : barrel)
            for (int i = 0; i < 2; i++) // two boxes turned 45 degrees apart
                box(new Matrix4f().translate(0, seg[0], 0)
                        .rotateY(i * (float) Math.PI / 4f), seg[1], 1.6f, seg[1] * 0.42f, (int) seg[2]);
        for (int i = 0; i < 4; i++) // barrel bracing fins
            box(new Matrix4f().rotateY(i * (float) Math.PI / 2f + (float) Math.PI / 4f)
                    .translate(5.2f, -17f, 0), 1.6f, 7f, 0.25f, 0x7c838e);
        // plates on both sides along Z
        for (int side = -1; side <= 1; side += 2) {
            box(new Matrix4f().translate(0, 2f, side * 33f), 3.2f, 0.15f, 7.5f, 0xdadde2);
            box(new Matrix4f().translate(0, -2f, side * 33f), 3.2f, 0.15f, 7.5f, 0xdadde2);
            box(new Matrix4f().translate(0, 0, side * 29f), 0.4f, 2.2f, 4f, 0x6a7078); // clamps
            box(new Matrix4f().translate(0, 0, side * 17f), 0.6f, 0.6f, 9f, 0x6a7078); // tie strut
        }
        box(new Matrix4f().translate(0, 17f, 0), 0.22f, 5f, 0.22f, 0x9aa2b0); // antenna mast
        box(new Matrix4f().translate(0, 20f, 0).rotateX(0.5f), 3.2f, 0.25f, 3.2f, 0xe6e8ec); // antenna dish
        // side arms along X
        for (int side = -1; side <= 1; side += 2)
            box(new Matrix4f().translate(side * 15.5f, 2.6f, 0), 9.5f, 0.7f, 0.7f, 0x6a7078);
        body = finish();

        // Ring: segments around RING_RADIUS, the outer edge studded with bolts, plus inner struts.
        start();
        final int SEGS = 40;
        for (int i = 0; i < SEGS; i++) {
            float a = i * (float) (Math.PI * 2) / SEGS;
            // 8 of the 40 segments are accented.
            int col = (i % 5 == 0) ? 0xC9A23A : 0xB8BEC6; // every 5th segment accented
            box(new Matrix4f().rotateY(-a).translate((float) RING_RADIUS, 0, 0),
                    1.5f, 1.4f, (float) (Math.PI * RING_RADIUS / SEGS) + 0.15f, col);
            if (i % 2 == 0) // outer-edge bolt heads
                box(new Matrix4f().rotateY(-a).translate(25.6f, 0, 0), 0.25f, 0.8f, 1.2f, 0x5FD7FF);
        }
        for (int i = 0; i < 6; i++) // inner struts
            box(new Matrix4f().rotateY(i * (float) Math.PI / 3f + 0.26f).translate(15f, 0, 0),
                    9f, 0.55f, 0.55f, 0x6a7078);
        ring = finish();

        // Wings: root, spar, panel rows and cross struts out to WING_TIP on both sides.
        start();
        for (int side = -1; side <= 1; side += 2) {
            box(new Matrix4f().translate(side * 25.5f, 1.3f, 0), 0.6f, 1.6f, 0.6f, 0x6a7078); // root
            box(new Matrix4f().translate(side * 52f, 0, 0), 27f, 0.5f, 0.5f, 0x8890A0);        // spar
            // x takes 12 values, from 29 to 79.6. The last panel spans x to x+4.2, which reaches
            // 83.8, past WING_TIP.
            for (float x = 29f; x < WING_TIP; x += 4.6f) {
                for (int row = -2; row <= 1; row++) {
                    // Row centers are ±2.35 and ±7.05. With a 2.2 half-depth they cover ±9.25,
                    // inside the struts' ±9.6.
                    float z = row * 4.7f + 2.35f;
                    int shade = ((int) x + row) % 3 == 0 ? 0x13265A // alternating panel shade
                            : 0x0E1D47;
                    box(new Matrix4f().translate(side * (x + 2.1f), 0, z),
                            2.1f, 0.12f, 2.2f, shade);
                }
                box(new Matrix4f().translate(side * x, 0, 0), 0.18f, 0.2f, 9.6f, 0x9aa2b0); // struts
            }
        }
        wings = finish();
        b = null;
    }

    /**
     * Corner index bits choose the sign: bit 0 for x, bit 1 for y, bit 2 for z.
     */
    private static void box(Matrix4f m, float hx, float hy, float hz, int rgb) {
        Vector3f[] c = new Vector3f[8];
        for (int i = 0; i < 8; i++)
            c[i] = m.transformPosition(new Vector3f(
                    (i & 1) == 0 ? -hx : hx, (i & 2) == 0 ? -hy : hy, (i & 4) == 0 ? -hz : hz));
        // Face order matches the normals below: -z, +z, -y, +y, -x, +x.
        int[][] faces = {{0,2,3,1},{4,5,7,6},{0,1,5,4},{2,6,7,3},{0,4,6,2},{1,3,7,5}};
        // Flat per-face shading against the sun (normals are axis-aligned in local space).
        Vector3f[] normals = {
            new Vector3f(0,0,-1), new Vector3f(0,0,1), new Vector3f(0,-1,0),
            new Vector3f(0,1,0), new Vector3f(-1,0,0), new Vector3f(1,0,0)};
        Vec3 sun = SpaceScene.SUN;
        for (int f = 0; f < 6; f++) {
            // Normalized because transformDirection keeps any scale in m.
            Vector3f n = m.transformDirection(new Vector3f(normals[f])).normalize();
            float lit = (float) Math.max(0, n.x * sun.f_82479_ + n.y * sun.f_82480_ + n.z * sun.f_82481_);
            // 0.22 ambient plus 0.78 sunlight plus 0.10 extra on downward faces can exceed 1,
            // hence the clamps. Example: an unlit face gives 0xB8 × 0.22 = 40.
            float shade = 0.22f + 0.78f * lit + 0.10f * Math.max(0, -n.y);
            int r = Mth.m_14045_((int) (((rgb >> 16) & 255) * shade), 0, 255);
            int g = Mth.m_14045_((int) (((rgb >> 8) & 255) * shade), 0, 255);
            int bl = Mth.m_14045_((int) ((rgb & 255) * shade), 0, 255);
            for (int k = 0; k < 4; k++) {
                Vector3f v = c[faces[f][k]];
                b.m_5483_(v.x, v.y, v.z).m_6122_(r, g, bl, 255).m_5752_();
            }
        }
    }
}
