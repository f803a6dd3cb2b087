/*
 * Builds and draws a space backdrop: a starfield, a Milky Way band, a sun glow, and a shaded
 * planet with a cloud shell, a stack of halo shells and a per-frame limb haze. The first call to
 * prepare, render or renderLunarSky runs build. It fills five static vertex buffers from seeded
 * Noise and fixed-seed Random, so the geometry comes out the same on every run and is made once.
 * render draws these buffers for an orbital view with its own projection and places the planet one
 * radius below the target, relative to the camera. renderLunarSky reuses the buffers with the
 * caller's matrices and a fixed planet direction. sunOnScreen and sunOccluded report where the sun
 * is and whether the planet hides it.
 */
package com.syleren.client.fx;

import com.syleren.strike.Noise;
import com.syleren.strike.StrikeData;
import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexBuffer;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.mojang.blaze3d.vertex.VertexSorting;

import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.joml.Vector4f;
import org.lwjgl.opengl.GL11;

/**
 * Shared space backdrop: the starfield, the Milky Way, the sun and a planet
 * with clouds, atmosphere halo and limb haze.
 *
 * All geometry is generated once from seeded noise and cached as static
 * VertexBuffers; each frame it is drawn in camera-relative coordinates.
 */
public final class SpaceScene {

    /** Planet surface radius in blocks. */
    public static final double PLANET_RADIUS = 4200.0;

    private SpaceScene() {}

    /** Unit direction toward the sun. */
    public static final Vec3 SUN = StrikeData.SUN;

    /**
     * These buffers stay null until build runs, and draw binds them directly, so every drawing
     * path checks built first.
     */
    private static VertexBuffer planet;
    private static VertexBuffer clouds;
    private static VertexBuffer halo;
    private static VertexBuffer stars;
    private static VertexBuffer milkyWay;
    /**
     * Set at the very start of build, before any buffer is made, so build runs at most once even
     * if a later step in it throws.
     */
    private static boolean built;

    /** Backdrop visibility for an altitude: fading in from 170 blocks, full at 820. */
    public static float fadeForAltitude(double altitude) {
        // Example: altitude 495 gives (495 - 170) / 650 = 0.5; altitude 170 or below gives 0, and
        // 820 or above gives 1.
        return Mth.m_14036_((float) ((altitude - 170.0) / 650.0), 0f, 1f);
    }

    /** Planet center for a target position: one planet radius directly below it. */
    public static Vec3 planetCenter(Vec3 target) {
        // Only Y is offset, so the sphere's top point sits exactly at the target and follows it
        // horizontally.
        return new Vec3(target.f_82479_, target.f_82480_ - PLANET_RADIUS, target.f_82481_);
    }

    public static void prepare() {
        // Lets callers pay the build cost before the first frame; render and renderLunarSky also
        // build on demand.
        if (!built) build();
    }

    private static void build() {
        built = true;
        // The fixed seed makes the surface and clouds identical on every build, and both color
        // lambdas capture this one Noise instance.
        Noise n = new Noise(20261019L);
        // Color is computed once per grid vertex from the unit normal, so the 320 by 160 grid sets
        // the finest detail that continents and city lights can show.
        planet = buildSphere(PLANET_RADIUS, 320, 160, false,
                (nx, ny, nz) -> planetColor(n, nx, ny, nz));
        // Cloud layer as a translucent shell just above the surface.
        clouds = buildSphere(PLANET_RADIUS + 45, 192, 96, false, (nx, ny, nz) -> {
            // The +50 x offset samples another region of the same noise, so cloud shapes are not a
            // copy of the terrain pattern.
            double c = n.fbm(nx * 4 + 50, ny * 4, nz * 4, 5);
            // Noise at or below 0.02 gives alpha 0, and the alpha is capped at 0.9. Example: c =
            // 0.2 gives (0.18 * 2.6) = 0.468.
            float a = Mth.m_14036_((float) ((c - 0.02) * 2.6), 0f, 0.9f);
            float day = dayLight(nx, ny, nz);
            // The gray level runs from 8% on the night side to 100% in full sun; day = 0.5 gives
            // 255 * 0.54 = 137.
            int v = (int) (255 * (0.08 + 0.92 * day));
            // The pair is {packed RGB, alpha 0..255}, the form buildSphere reads from a ColorFn.
            return new int[] {v << 16 | v << 8 | v, (int) (a * 255)};
        });
        halo = buildHalo();
        stars = buildStars();
        milkyWay = buildMilkyWay();
    }

    private static float dayLight(double nx, double ny, double nz) {
        // Dot product with the unit sun direction, so d is the cosine of the angle to the sun.
        double d = nx * SUN.f_82479_ + ny * SUN.f_82480_ + nz * SUN.f_82481_;
        // The light reaches 0 slightly past the terminator. Examples: d = -0.0857 gives 0, d = 0
        // gives 0.12, and d = 0.63 gives 1.
        return Mth.m_14036_((float) (d * 1.4 + 0.12), 0f, 1f);
    }

    /** Planet surface shading: ocean depth, land biomes, ice caps, day/night, terminator. */
    private static int[] planetColor(Noise n, double nx, double ny, double nz) {
        double e = n.fbm(nx * 2.2, ny * 2.2, nz * 2.2, 6) + 0.12; // elevation, sea level ~0
        // Raise the terrain around the +Y pole.
        e += Math.max(0, ny - 0.985) * 25;
        double moist = n.fbm(nx * 3.1 + 100, ny * 3.1, nz * 3.1, 4);
        // Uses |nz|, so the caps sit at both ends of the Z axis, not at the ±Y poles of the sphere
        // grid.
        double ice = Math.abs(nz);
        float r, g, b;
        if (e < 0) {
            // Ocean: darker with depth.
            float depth = (float) Mth.m_14008_(-e * 3.0, 0.0, 1.0);
            r = Mth.m_14179_(depth, 0.06f, 0.015f);
            g = Mth.m_14179_(depth, 0.24f, 0.05f);
            b = Mth.m_14179_(depth, 0.42f, 0.18f);
        } else {
            // Land: grass green by default, sandy where dry, gray stone, snow caps.
            float h = (float) Mth.m_14008_(e * 2.4, 0.0, 1.0);
            // dry is 0.5 at moist 0, 1 at moist -0.25, and 0 from moist 0.25 upward; it blends
            // grass toward sand.
            float dry = (float) Mth.m_14008_(0.5 - moist * 2.0, 0.0, 1.0);
            r = Mth.m_14179_(dry, 0.16f, 0.62f);
            g = Mth.m_14179_(dry, 0.34f, 0.50f);
            b = Mth.m_14179_(dry, 0.10f, 0.30f);
            if (h > 0.55f) {
                // m rises from 0 to 1 as h goes from 0.55 to 1, so stone fully replaces the base
                // color only at the highest ground.
                float m = (h - 0.55f) / 0.45f;
                r = Mth.m_14179_(m, r, 0.42f);
                g = Mth.m_14179_(m, g, 0.38f);
                b = Mth.m_14179_(m, b, 0.34f);
            }
            if (h > 0.85f) {
                // s reaches 1 at h = 1. Snow is applied after the stone blend, so it tints rock
                // that is already gray.
                float s = (h - 0.85f) / 0.15f;
                r = Mth.m_14179_(s, r, 0.95f);
                g = Mth.m_14179_(s, g, 0.95f);
                b = Mth.m_14179_(s, b, 0.97f);
            }
        }
        // Ice caps around the Z poles.
        if (ice > 0.86) {
            // Ice is full at |nz| = 0.86 + 1/12, about 0.943. Because it comes after both
            // branches, it also covers ocean.
            float s = (float) Mth.m_14008_((ice - 0.86) * 12.0, 0.0, 1.0);
            r = Mth.m_14179_(s, r, 0.92f);
            g = Mth.m_14179_(s, g, 0.95f);
            b = Mth.m_14179_(s, b, 1.0f);
        }
        // Day/night + twilight band along the terminator.
        float day = dayLight(nx, ny, nz);
        double sd = nx * SUN.f_82479_ + ny * SUN.f_82480_ + nz * SUN.f_82481_;
        // A Gaussian bump centered at sd = 0.02 with width 0.08: sd 0.02 gives 1, and sd 0.10 or
        // -0.06 gives exp(-1), about 0.37.
        float twilight = (float) Math.exp(-Math.pow((sd - 0.02) / 0.08, 2.0));
        // The base color is scaled by light, then an orange tint of (0.14, 0.048, 0.012) at full
        // twilight is added; the tint remains even where day is 0.
        r = r * day + twilight * 0.35f * 0.4f;
        g = g * day + twilight * 0.12f * 0.4f;
        b = b * day + twilight * 0.03f * 0.4f;
        // City lights on the night side of land.
        if (e > 0.02 && day < 0.15f) {
            // Sampled at scale 160, far finer than the terrain's 2.2.
            double city = n.sample(nx * 160, ny * 160, nz * 160);
            if (city > 0.45) {
                // k grows with the noise excess and with darkness. Example: city 0.6 at day 0
                // gives 0.15 * 2.4 = 0.36; the same sample at day 0.075 gives 0.18.
                float k = (float) ((city - 0.45) * 2.4) * (0.15f - day) / 0.15f;
                r += 1.0f * k;
                g += 0.72f * k;
                b += 0.32f * k;
            }
        }
        // The twilight and city-light additions can push channels past 1, so each channel is
        // limited to 0..255 before packing.
        int ri = Mth.m_14045_((int) (r * 255), 0, 255);
        int gi = Mth.m_14045_((int) (g * 255), 0, 255);
        int bi = Mth.m_14045_((int) (b * 255), 0, 255);
        // The surface is always fully opaque.
        return new int[] {ri << 16 | gi << 8 | bi, 255};
    }

    /** Generic UV sphere with per-vertex color+alpha; {@code inward} flips winding for viewing from inside. */
    private static VertexBuffer buildSphere(double radius, int lon, int lat, boolean inward, ColorFn fn) {
        BufferBuilder b = Tesselator.m_85913_().m_85915_();
        b.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85815_);
        // The grid has (lat+1) by (lon+1) vertices. Column j = lon repeats the j = 0 positions, so
        // quads can index j+1 without wrapping around.
        int[][] col = new int[lat + 1][lon + 1];
        int[][] alp = new int[lat + 1][lon + 1];
        float[][][] pos = new float[lat + 1][lon + 1][3];
        for (int i = 0; i <= lat; i++) {
            // th runs from 0 to π, from the +Y pole (ny = 1) down to -Y; ph runs from 0 to 2π
            // around the Y axis.
            double th = Math.PI * i / lat;
            for (int j = 0; j <= lon; j++) {
                double ph = Mth.TWO_PI * j / lon;
                double nx = Math.sin(th) * Math.cos(ph);
                double ny = Math.cos(th);
                double nz = Math.sin(th) * Math.sin(ph);
                // The color function receives the unit normal, not the scaled position, so one
                // function works at any radius.
                int[] c = fn.at(nx, ny, nz);
                col[i][j] = c[0];
                alp[i][j] = c[1];
                pos[i][j][0] = (float) (nx * radius);
                pos[i][j][1] = (float) (ny * radius);
                pos[i][j][2] = (float) (nz * radius);
            }
        }
        for (int i = 0; i < lat; i++) {
            for (int j = 0; j < lon; j++) {
                // The outward order is (i,j), (i,j+1), (i+1,j+1), (i+1,j); the inward order
                // reverses the winding. Both shown callers pass false.
                int[][] order = inward
                        ? new int[][] {{i, j}, {i + 1, j}, {i + 1, j + 1}, {i, j + 1}}
                        : new int[][] {{i, j}, {i, j + 1}, {i + 1, j + 1}, {i + 1, j}};
                for (int[] o : order) {
                    float[] p = pos[o[0]][o[1]];
                    int c = col[o[0]][o[1]];
                    // Color is unpacked from 0xRRGGBB into integer channels, and the alpha comes
                    // from the parallel array.
                    b.m_5483_(p[0], p[1], p[2]).m_6122_(c >> 16 & 255, c >> 8 & 255, c & 255, alp[o[0]][o[1]]).m_5752_();
                }
            }
        }
        // Upload sequence: bind, fill from the finished builder, then unbind. Every build method
        // ends with these same steps.
        VertexBuffer vb = new VertexBuffer(VertexBuffer.Usage.STATIC);
        vb.m_85921_();
        vb.m_231221_(b.m_231175_());
        VertexBuffer.m_85931_();
        return vb;
    }

    /** Nested translucent shells above the surface: the atmosphere glow. */
    private static VertexBuffer buildHalo() {
        BufferBuilder b = Tesselator.m_85913_().m_85915_();
        b.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85815_);
        // Ten shells at slice midpoints between 30 and 330 blocks above the surface: shell 0 has f
        // = 0.05 and sits at +45, shell 9 has f = 0.95 and sits at +315.
        int shells = 10;
        int lon = 96;
        int lat = 48;
        for (int s = 0; s < shells; s++) {
            float f = (s + 0.5f) / shells;
            double rad = PLANET_RADIUS + 30 + f * 300;
            // Alpha falls with height: shell 0 gets 0.11 * 0.95^1.6 ≈ 0.101, and shell 9 gets 0.11
            // * 0.05^1.6 ≈ 0.0009.
            float shellAlpha = 0.11f * (float) Math.pow(1f - f, 1.6);
            for (int i = 0; i < lat; i++) {
                for (int j = 0; j < lon; j++) {
                    // Same corner order as the inward case of buildSphere. Positions are
                    // recomputed for each corner instead of cached.
                    int[][] order = {{i, j}, {i + 1, j}, {i + 1, j + 1}, {i, j + 1}};
                    for (int[] o : order) {
                        double th = Math.PI * o[0] / lat;
                        double ph = Mth.TWO_PI * o[1] / lon;
                        double nx = Math.sin(th) * Math.cos(ph);
                        double ny = Math.cos(th);
                        double nz = Math.sin(th) * Math.sin(ph);
                        // The 0.03 floor keeps a faint dark-blue tint on the night side. Light
                        // reaches 1 at a sun dot of about 0.54.
                        float day = Mth.m_14036_((float) ((nx * SUN.f_82479_ + ny * SUN.f_82480_ + nz * SUN.f_82481_) * 1.2 + 0.35), 0.03f, 1f);
                        float cr = 0.05f + 0.32f * day;
                        float cg = 0.03f + 0.58f * day;
                        // Blue grows most with light; at day 1 the color is (0.37, 0.61, 1.05).
                        float cb = 0.05f + 1.00f * day;
                        b.m_5483_((float) (nx * rad), (float) (ny * rad), (float) (nz * rad)).m_85950_(cr, cg, cb, shellAlpha).m_5752_();
                    }
                }
            }
        }
        VertexBuffer vb = new VertexBuffer(VertexBuffer.Usage.STATIC);
        vb.m_85921_();
        vb.m_231221_(b.m_231175_());
        VertexBuffer.m_85931_();
        return vb;
    }

    private static VertexBuffer buildStars() {
        // The fixed seed yields the same 3200 stars on every build.
        Random r = new Random(77L);
        BufferBuilder b = Tesselator.m_85913_().m_85915_();
        b.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85815_);
        double dist = 20000;
        for (int i = 0; i < 3200; i++) {
            // A normalized triple of Gaussians gives directions spread evenly over the sphere.
            Vec3 d = new Vec3(r.nextGaussian(), r.nextGaussian(), r.nextGaussian()).m_82541_();
            // The half-width is 22 to 102 blocks at distance 20000. The sixth power keeps most
            // stars small: a draw of 0.5 adds only about 1.25 blocks.
            double size = dist * (0.0011 + Math.pow(r.nextDouble(), 6) * 0.004);
            float bright = 0.35f + r.nextFloat() * 0.65f;
            float temp = r.nextFloat(); // blue-white to warm
            // temp below 0.2 (20% of stars) is bluish, temp above 0.85 (15%) is warm, and the rest
            // are near white.
            float cr = temp < 0.2f ? 0.7f : temp > 0.85f ? 1.0f : 0.95f;
            float cg = temp < 0.2f ? 0.8f : temp > 0.85f ? 0.85f : 0.95f;
            float cb = temp < 0.2f ? 1.0f : temp > 0.85f ? 0.6f : 1.0f;
            // The quad lies perpendicular to the star's own direction, centered 20000 blocks out.
            addFacingQuad(b, d.m_82490_(dist), d, size, cr * bright, cg * bright, cb * bright, 1f);
        }
        VertexBuffer vb = new VertexBuffer(VertexBuffer.Usage.STATIC);
        vb.m_85921_();
        vb.m_231221_(b.m_231175_());
        VertexBuffer.m_85931_();
        return vb;
    }

    /** Band of soft colored blobs along the great circle perpendicular to a fixed axis. */
    private static VertexBuffer buildMilkyWay() {
        Random r = new Random(4242L);
        BufferBuilder b = Tesselator.m_85913_().m_85915_();
        // Triangles rather than quads, because each blob is a fan of 10 triangles.
        b.m_166779_(VertexFormat.Mode.TRIANGLES, DefaultVertexFormat.f_85815_);
        Vec3 axis = new Vec3(0.3, 0.55, -0.78).m_82541_();
        // u and w are unit vectors perpendicular to the axis and to each other, so cos(a)u +
        // sin(a)w traces the band's great circle. The axis is not parallel to +Y, so this cross
        // product is nonzero.
        Vec3 u = axis.m_82537_(new Vec3(0, 1, 0)).m_82541_();
        Vec3 w = axis.m_82537_(u).m_82541_();
        double dist = 19000;
        for (int i = 0; i < 900; i++) {
            double a = r.nextDouble() * Mth.TWO_PI;
            // The offset along the axis has standard deviation 0.144 at a = 0 or π, and 0.036 at a
            // = π/2.
            double spread = r.nextGaussian() * 0.09 * (1.0 + 0.6 * Math.cos(a * 2)); // band width varies along the circle
            Vec3 d = u.m_82490_(Math.cos(a)).m_82549_(w.m_82490_(Math.sin(a))).m_82549_(axis.m_82490_(spread)).m_82541_();
            // The blob radius is 380 to 1520 blocks at distance 19000, far larger than the star
            // quads.
            double size = dist * (0.020 + r.nextDouble() * 0.060);
            float k = r.nextFloat();
            float cr = Mth.m_14179_(k, 0.55f, 0.95f);
            float cg = Mth.m_14179_(k, 0.45f, 0.80f);
            float cb = Mth.m_14179_(k, 0.90f, 0.70f);
            // This alpha applies only at the blob center; rim vertices use 0, so each blob fades
            // out toward its edge under blending.
            float alpha = 0.035f + r.nextFloat() * 0.05f;
            // Soft blob: triangles fan from a brighter center to a transparent rim.
            Vec3 c = d.m_82490_(dist);
            // Uses +X as the helper when d is near ±Y, so the cross product never nears zero;
            // addFacingQuad makes the same choice.
            Vec3 t1 = d.m_82537_(Math.abs(d.f_82480_) < 0.9 ? new Vec3(0, 1, 0) : new Vec3(1, 0, 0)).m_82541_();
            Vec3 t2 = d.m_82537_(t1).m_82541_();
            int seg = 10;
            for (int s = 0; s < seg; s++) {
                double a0 = s * Mth.TWO_PI / seg;
                double a1 = (s + 1) * Mth.TWO_PI / seg;
                Vec3 p0 = c.m_82549_(t1.m_82490_(Math.cos(a0) * size)).m_82549_(t2.m_82490_(Math.sin(a0) * size));
                Vec3 p1 = c.m_82549_(t1.m_82490_(Math.cos(a1) * size)).m_82549_(t2.m_82490_(Math.sin(a1) * size));
                b.m_5483_(c.f_82479_, c.f_82480_, c.f_82481_).m_85950_(cr, cg, cb, alpha).m_5752_();
                b.m_5483_(p0.f_82479_, p0.f_82480_, p0.f_82481_).m_85950_(cr, cg, cb, 0).m_5752_();
                b.m_5483_(p1.f_82479_, p1.f_82480_, p1.f_82481_).m_85950_(cr, cg, cb, 0).m_5752_();
            }
        }
        VertexBuffer vb = new VertexBuffer(VertexBuffer.Usage.STATIC);
        vb.m_85921_();
        vb.m_231221_(b.m_231175_());
        VertexBuffer.m_85931_();
        return vb;
    }

    /**
     * Corners are c ± t1 ± t2 in order around the square. t1 and t2 are perpendicular to the
     * normal and have length size, so the quad is 2 * size wide.
     */
    private static void addFacingQuad(BufferBuilder b, Vec3 c, Vec3 normal, double size, float r, float g, float bl, float a) {
        Vec3 t1 = normal.m_82537_(Math.abs(normal.f_82480_) < 0.9 ? new Vec3(0, 1, 0) : new Vec3(1, 0, 0)).m_82541_().m_82490_(size);
        Vec3 t2 = normal.m_82537_(t1).m_82541_().m_82490_(size);
        Vec3[] q = {c.m_82546_(t1).m_82546_(t2), c.m_82549_(t1).m_82546_(t2), c.m_82549_(t1).m_82549_(t2), c.m_82546_(t1).m_82549_(t2)};
        for (Vec3 p : q) b.m_5483_(p.f_82479_, p.f_82480_, p.f_82481_).m_85950_(r, g, bl, a).m_5752_();
    }

    /**
     * Draws the backdrop with its own perspective projection and restores the
     * previous projection afterwards. {@code extra} runs while the space
     * projection is still active, with depth testing enabled.
     */
    public static void render(Matrix4f view, Vec3 cam, Vec3 target, float fade, float fov, float seconds, Extra extra) {
        // Returns before any GL state changes when the backdrop is practically invisible.
        if (fade <= 0.001f) return;
        if (!built) build();
        Minecraft mc = Minecraft.m_91087_();
        // Max(1, height) avoids division by zero when the window height is 0.
        float aspect = (float) mc.m_91268_().m_85441_() / Math.max(1, mc.m_91268_().m_85442_());
        // Near plane 1 and far plane 60000, beyond the 20000-block star shell.
        Matrix4f proj = new Matrix4f().setPerspective(fov * (float) (Math.PI / 180.0), aspect, 1f, 60000f);
        // The current projection and vertex sorting are saved here and restored at the end.
        Matrix4f oldProj = new Matrix4f(RenderSystem.getProjectionMatrix());
        VertexSorting oldSort = RenderSystem.getVertexSorting();

        Vfx.fullscreen(3, fade, false);
        RenderSystem.setProjectionMatrix(proj, VertexSorting.f_276450_);
        // Depth is cleared, so the planet and extras depth-test only against this backdrop.
        RenderSystem.clear(GL11.GL_DEPTH_BUFFER_BIT, Minecraft.f_91002_);
        Vfx.pushIdentityModelView();
        RenderSystem.enableBlend();
        // Additive blending with depth writes and the depth test off, so the star layers simply
        // accumulate in draw order.
        RenderSystem.blendFunc(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE);
        RenderSystem.depthMask(false);
        RenderSystem.disableDepthTest();
        RenderSystem.disableCull();

        // Milky Way and stars share this one time-driven factor, multiplied by fade.
        float twinkle = 0.85f + 0.15f * Mth.m_14031_(seconds * 3.1f);
        RenderSystem.setShaderColor(1f, 1f, 1f, fade * twinkle);
        draw(milkyWay, view, proj);
        draw(stars, view, proj);
        // Reset so the sun glows are not tinted by the star factor.
        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);

        // Sun: layered glows in the sun's direction.
        Vfx.M = view;
        Vfx.beginAdditive(false);
        // Glows sit 15000 blocks along SUN, inside the far plane; the largest glow is the dimmest.
        Vec3 sunPos = SUN.m_82490_(15000);
        Vfx.glow(sunPos, 4200, 0xFF9A50, 0.20f * fade);
        Vfx.glow(sunPos, 1500, 0xFFD9A0, 0.55f * fade);
        Vfx.glow(sunPos, 380, 0xFFFFFF, 1.0f * fade);
        Vfx.end();

        // Planet, centered one radius below the target.
        Vec3 pc = planetCenter(target).m_82546_(cam);
        Matrix4f pm = new Matrix4f(view).translate((float) pc.f_82479_, (float) pc.f_82480_, (float) pc.f_82481_);
        // The opaque planet writes depth, so the back halves of the clouds, halo and haze drawn
        // afterwards are hidden behind it.
        RenderSystem.enableDepthTest();
        RenderSystem.depthMask(true);
        RenderSystem.enableCull();
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.setShaderColor(1f, 1f, 1f, fade);
        draw(planet, pm, proj);
        // Cloud layer, very slowly rotating.
        Matrix4f cm = new Matrix4f(pm).rotateY(seconds * 0.004f);
        // Clouds test against the planet's depth but do not write it, so translucent layers do not
        // hide each other.
        RenderSystem.depthMask(false);
        draw(clouds, cm, proj);
        // Atmospheric halo (additive) + limb haze.
        RenderSystem.blendFunc(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE);
        draw(halo, pm, proj);
        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
        Vfx.M = view;
        Vfx.beginAdditive(true);
        // hazeShell measures facing from the origin, so it needs the camera-relative center pc.
        hazeShell(pc, PLANET_RADIUS + 60, fade);
        Vfx.end();

        // Depth test and writes are switched on again so extra can draw against the planet's
        // depth.
        RenderSystem.enableDepthTest();
        RenderSystem.depthMask(true);

        // extra runs with the space projection and the pushed model view still active.
        if (extra != null) extra.render(view, cam);

        // Restore render state and the previous projection.
        Vfx.popModelView();
        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableBlend();
        RenderSystem.enableCull();
        RenderSystem.depthMask(true);
        RenderSystem.enableDepthTest();
        // Restores the saved projection and sorting so later world rendering is unaffected.
        RenderSystem.setProjectionMatrix(oldProj, oldSort);
    }

    /** Direction and distance of the planet as seen in the lunar sky. */
    public static final Vec3 EARTH_DIR = new Vec3(0.7, 0.55, -0.1).m_82541_();
    /**
     * At 38000 blocks, radius 4200 spans about 2 * asin(4200 / 38000), roughly 12.7 degrees of
     * sky.
     */
    private static final double EARTH_DIST = 38000;

    /**
     * The lunar sky: milky way, stars, sun, and the planet hanging above the moon,
     * drawn with the caller's view and projection.
     */
    public static void renderLunarSky(Matrix4f view, Matrix4f proj, float seconds) {
        // Unlike render, this clears no depth and sets no projection or model view. It finishes
        // with blending and depth testing enabled and depth writes off.
        if (!built) build();
        RenderSystem.enableBlend();
        RenderSystem.blendFunc(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE);
        RenderSystem.depthMask(false);
        RenderSystem.disableDepthTest();
        RenderSystem.disableCull();
        // Full brightness, since there is no fade here.
        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);

        draw(milkyWay, view, proj);
        draw(stars, view, proj);

        Vfx.M = view;
        Vfx.beginAdditive(false);
        Vec3 sunPos = SUN.m_82490_(15000);
        // Paler, smaller and dimmer glows than the ones render uses.
        Vfx.glow(sunPos, 2600, 0xFFE8C8, 0.12f);
        Vfx.glow(sunPos, 900, 0xFFF2DA, 0.45f);
        Vfx.glow(sunPos, 320, 0xFFFFFF, 1.0f);
        Vfx.end();

        // The planet sits at a fixed offset in the view's space, not relative to a target.
        Vec3 ec = EARTH_DIR.m_82490_(EARTH_DIST);
        Matrix4f pm = new Matrix4f(view).translate((float) ec.f_82479_, (float) ec.f_82480_, (float) ec.f_82481_);
        RenderSystem.enableDepthTest();
        RenderSystem.depthMask(true);
        RenderSystem.enableCull();
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        draw(planet, pm, proj);
        RenderSystem.depthMask(false);
        draw(clouds, new Matrix4f(pm).rotateY(seconds * 0.004f), proj);
        RenderSystem.blendFunc(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE);
        draw(halo, pm, proj);
        Vfx.M = view;
        Vfx.beginAdditive(true);
        // ec serves as the camera-relative center for the origin-based facing test.
        hazeShell(ec, PLANET_RADIUS + 60, 1f);
        Vfx.end();

        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
        RenderSystem.defaultBlendFunc();
    }

    /**
     * Binds the buffer, draws it with the given matrices and a GameRenderer shader, then unbinds.
     */
    private static void draw(VertexBuffer vb, Matrix4f mv, Matrix4f proj) {
        vb.m_85921_();
        vb.m_253207_(mv, proj, GameRenderer.m_172811_());
        VertexBuffer.m_85931_();
    }

    /** Tinted limb haze on a sphere around {@code center}, visible where it faces the camera, strongest toward the limb, brighter on the day side. */
    private static void hazeShell(Vec3 center, double radius, float fade) {
        int lat = 40;
        int lon = 80;
        // Rebuilt every frame as 40 by 80 quads, because the alpha depends on where the center
        // lies relative to the origin.
        for (int i = 0; i < lat; i++) {
            for (int j = 0; j < lon; j++) {
                Vec3[] p = new Vec3[4];
                float[] a = new float[4];
                int[][] o = {{i, j}, {i, j + 1}, {i + 1, j + 1}, {i + 1, j}};
                for (int k = 0; k < 4; k++) {
                    double th = Math.PI * o[k][0] / lat;
                    double ph = Mth.TWO_PI * o[k][1] / lon;
                    Vec3 n = new Vec3(Math.sin(th) * Math.cos(ph), Math.cos(th), Math.sin(th) * Math.sin(ph));
                    p[k] = center.m_82549_(n.m_82490_(radius));
                    double len = p[k].m_82553_();
                    // Cosine between the outward normal and the origin-to-point direction: -1 at
                    // the point nearest the origin, 0 on the silhouette.
                    double facing = n.m_82526_(p[k]) / len; // ~0 on the tangent, negative below
                    // Light reaches 1 at a sun dot of about 0.54 and 0 below about -0.23.
                    float day = Mth.m_14036_((float) (n.m_82526_(SUN) * 1.3 + 0.30), 0f, 1f);
                    // (1 + facing)^4 is 0 at the nearest point and rises toward the silhouette.
                    // facing -0.5 gives 0.0625 * 0.55 ≈ 0.034 at full light and fade; points with
                    // facing 0 or above get 0.
                    a[k] = facing < 0 ? (float) Math.pow(1.0 + facing, 4.0) * 0.55f * day * fade : 0f;
                }
                int c = 0x5C9CFF;
                Vfx.quad(p[0], c, a[0], p[1], c, a[1], p[2], c, a[2], p[3], c, a[3]);
            }
        }
    }

    /** Where the sun sits on screen (projected with the same projection), or null if behind the camera or well off screen. */
    public static float[] sunOnScreen(Matrix4f view, float fov) {
        Minecraft mc = Minecraft.m_91087_();
        float aspect = (float) mc.m_91268_().m_85441_() / Math.max(1, mc.m_91268_().m_85442_());
        Matrix4f proj = new Matrix4f().setPerspective(fov * (float) (Math.PI / 180.0), aspect, 1f, 60000f);
        // Projects the point 1000 blocks along SUN with the same perspective that render builds.
        Vector4f v = new Vector4f((float) SUN.f_82479_ * 1000f, (float) SUN.f_82480_ * 1000f, (float) SUN.f_82481_ * 1000f, 1f);
        new Matrix4f(proj).mul(view).transform(v);
        // w at or below 0 means the point is behind the camera.
        if (v.w <= 0) return null;
        // Maps clip x and y from -1..1 to 0..1 with y up; (0.5, 0.5) is the screen center.
        float x = v.x / v.w * 0.5f + 0.5f;
        float y = v.y / v.w * 0.5f + 0.5f;
        // Allows a 20% margin past each edge; for example, x = -0.1 still returns a position.
        if (x < -0.2f || x > 1.2f || y < -0.2f || y > 1.2f) return null;
        return new float[] {x, y};
    }

    /** True if the planet sphere blocks the sun from this position. */
    public static boolean sunOccluded(Vec3 cam, Vec3 target) {
        Vec3 pc = planetCenter(target);
        Vec3 oc = cam.m_82546_(pc);
        // Ray-sphere test along SUN. A negative b means the planet center lies toward the sun.
        // Example with SUN pointing straight down and the camera 100 blocks above the top: b =
        // -4300 and c = 850000, so b² - c > 0 and the sun is occluded.
        double b = oc.m_82526_(SUN);
        // Inside the sphere c is negative, so the discriminant is always positive and only the b <
        // 0 check decides.
        double c = oc.m_82556_() - PLANET_RADIUS * PLANET_RADIUS;
        return b < 0 && b * b - c > 0;
    }

    /** Sun direction as a float vector. */
    public static Vector3f sunVec() {
        return new Vector3f((float) SUN.f_82479_, (float) SUN.f_82480_, (float) SUN.f_82481_);
    }

    /**
     * Returns {0xRRGGBB, alpha 0..255} for a unit normal; buildSphere reads both entries.
     */
    private interface ColorFn { int[] at(double nx, double ny, double nz); }

    /** Optional extras drawn before the render state is restored. */
    public interface Extra {
        /**
         * Called with the backdrop's view matrix and the camera position, after the haze and
         * before the render state is restored.
         */
        void render(Matrix4f view, Vec3 cam);
    }
}
