package com.syleren.client.fx;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.mojang.blaze3d.vertex.VertexSorting;

import java.util.Random;

import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * Immediate-mode vertex-color renderer for spell effects. Everything is drawn as {@code POSITION_COLOR}
 * triangles transformed by the shared {@link #M} matrix.
 *
 * <p>Every call between a {@code begin...} and {@link #end()} appends triangles to a single buffer, which
 * {@link #end()} submits as one draw call.
 */
public final class Vfx {
    private Vfx() {
    }

    /**
     * Every vertex goes through this matrix. Callers set it before emitting geometry, and
     * fullscreen and skyGradient replace it only for the duration of their own draw.
     */
    public static Matrix4f M = new Matrix4f();

    /**
     * buf is null until the first begin. Primitives write into it without checking open, so a
     * begin call has to come first.
     */
    private static BufferBuilder buf;
    private static boolean open;

    // ---- model-view stack ----

    public static void pushIdentityModelView() {
        PoseStack mv = RenderSystem.getModelViewStack();
        mv.m_85836_();
        mv.m_166856_(); // load identity
        RenderSystem.applyModelViewMatrix();
    }

    public static void popModelView() {
        RenderSystem.getModelViewStack().m_85849_();
        RenderSystem.applyModelViewMatrix();
    }

    // ---- blend passes ----

    /**
     * Open an additive (SRC_ALPHA, ONE) buffer with depth writes off and culling disabled.
     * {@code depthTest} toggles depth testing.
     */
    public static void beginAdditive(boolean depthTest) {
        RenderSystem.setShader(GameRenderer::m_172811_);
        RenderSystem.enableBlend();
        RenderSystem.blendFunc(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE);
        // Depth writes stay off so overlapping additive effects don't hide each other.
        RenderSystem.depthMask(false);
        RenderSystem.disableCull();
        if (depthTest) RenderSystem.enableDepthTest(); else RenderSystem.disableDepthTest();
        begin();
    }

    /**
     * Open a standard alpha-blended buffer with culling disabled. {@code depthTest} toggles depth testing and
     * {@code depthWrite} controls whether the geometry writes depth.
     */
    public static void beginAlpha(boolean depthTest, boolean depthWrite) {
        RenderSystem.setShader(GameRenderer::m_172811_);
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.depthMask(depthWrite);
        RenderSystem.disableCull();
        if (depthTest) RenderSystem.enableDepthTest(); else RenderSystem.disableDepthTest();
        begin();
    }

    private static void begin() {
        buf = Tesselator.m_85913_().m_85915_();
        buf.m_166779_(VertexFormat.Mode.TRIANGLES, DefaultVertexFormat.f_85815_);
        open = true;
    }

    public static void end() {
        // Makes a second end, or an end with no begin, a no-op instead of a resubmit.
        if (!open) return;
        open = false;
        // The whole batch since begin goes out in this one draw, and fixed state follows: depth
        // write on, cull on, depth test on, blend off. Any other state the caller had set before
        // begin is not brought back.
        BufferUploader.m_231202_(buf.m_231175_());
        RenderSystem.depthMask(true);
        RenderSystem.enableCull();
        RenderSystem.enableDepthTest();
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableBlend();
    }

    // ---- vertex-color triangle primitives ----

    public static void v(double x, double y, double z, int rgb, float a) {
        // rgb is 0xRRGGBB and any higher bits are ignored; for example, 0xFF8A3A gives 1.0, 0.541,
        // 0.227. Alpha is clamped, so scaled alphas above 1 are allowed.
        buf.m_252986_(M, (float) x, (float) y, (float) z)
                .m_85950_(((rgb >> 16) & 0xFF) / 255f, ((rgb >> 8) & 0xFF) / 255f, (rgb & 0xFF) / 255f, Mth.m_14036_(a, 0f, 1f))
                .m_5752_();
    }

    public static void v(Vec3 p, int rgb, float a) {
        v(p.f_82479_, p.f_82480_, p.f_82481_, rgb, a);
    }

    public static void tri(Vec3 a, int ca, float aa, Vec3 b, int cb, float ab, Vec3 c, int cc, float ac) {
        v(a, ca, aa);
        v(b, cb, ab);
        v(c, cc, ac);
    }

    public static void quad(Vec3 a, int ca, float aa, Vec3 b, int cb, float ab, Vec3 c, int cc, float ac, Vec3 d, int cd, float ad) {
        tri(a, ca, aa, b, cb, ab, c, cc, ac);
        // Splits along the a–c diagonal, so the corners must be given in order around the
        // perimeter.
        tri(a, ca, aa, c, cc, ac, d, cd, ad);
    }

    // ---- camera-facing glows ----

    /** Soft billboard disc (fan of triangles) facing the camera, fading from the center to a transparent rim. */
    public static void glow(Vec3 c, double radius, int rgb, float alpha) {
        if (alpha <= 0.002F || radius <= 0) return;
        Vector3f l = FrameState.LEFT, u = FrameState.UP;
        final int seg = 18;
        Vec3 prev = null;
        // Runs to i == seg so the last point repeats the first, giving 18 closed wedges. The
        // centre is opaque and the rim is transparent.
        for (int i = 0; i <= seg; i++) {
            double a = i * Mth.TWO_PI / seg;
            double cx = Math.cos(a) * radius, sy = Math.sin(a) * radius;
            Vec3 p = c.m_82520_(l.x() * cx + u.x() * sy, l.y() * cx + u.y() * sy, l.z() * cx + u.z() * sy);
            if (prev != null) tri(c, rgb, alpha, prev, rgb, 0f, p, rgb, 0f);
            prev = p;
        }
    }

    /** A star point: a soft wide outer halo, a tighter glow, and a small white core. */
    public static void star(Vec3 c, double radius, int rgb, float alpha) {
        glow(c, radius, rgb, alpha * 0.55f);
        glow(c, radius * 0.4, rgb, alpha * 0.8f);
        glow(c, radius * 0.15, 0xFFFFFF, alpha);
    }

    // ---- ribbons and tubes ----

    /** Ribbon from {@code a} to {@code b} with half-widths {@code wa}/{@code wb}, bright along its axis and fading to transparent edges. */
    public static void beam(Vec3 a, Vec3 b, double wa, double wb, int ca, float aa, int cb, float ab) {
        Vec3 axis = b.m_82546_(a);
        if (axis.m_82556_() < 1.0e-8) return;
        axis = axis.m_82541_();
        // Crossing the axis with the point's own position turns the ribbon toward the origin, so
        // it faces the viewer when coordinates are camera-relative. Each end gets its own side
        // vector, so a long beam can twist along its length.
        Vec3 sa = side(axis, a).m_82490_(wa);
        Vec3 sb = side(axis, b).m_82490_(wb);
        // The outer edges carry alpha 0 and the centre line carries aa/ab.
        quad(a.m_82546_(sa), ca, 0f, b.m_82546_(sb), cb, 0f, b, cb, ab, a, ca, aa);
        quad(a, ca, aa, b, cb, ab, b.m_82549_(sb), cb, 0f, a.m_82549_(sa), ca, 0f);
    }

    private static Vec3 side(Vec3 axis, Vec3 p) {
        Vec3 s = axis.m_82537_(p);
        // Falls back when the axis points straight at the origin, where the cross product
        // vanishes. It tries FrameState.UP first and then +X.
        if (s.m_82556_() < 1.0e-10) {
            s = axis.m_82537_(new Vec3(FrameState.UP.x(), FrameState.UP.y(), FrameState.UP.z()));
            if (s.m_82556_() < 1.0e-10) s = axis.m_82537_(new Vec3(1, 0, 0));
        }
        return s.m_82541_();
    }

    /**
     * A {@code seg}-sided tube from {@code a} to {@code b}. Faces pointing toward the viewer are faded by
     * {@link #rim}, so the silhouette stays brighter than the front.
     */
    public static void tube(Vec3 a, Vec3 b, double radius, int seg, int rgb, float alpha) {
        if (alpha <= 0.002F) return;
        Vec3 axis = b.m_82546_(a).m_82541_();
        // Uses Y as the helper vector unless the axis is within about 18 degrees of vertical, so
        // the cross product never collapses.
        Vec3 u = axis.m_82537_(Math.abs(axis.f_82480_) < 0.95 ? new Vec3(0, 1, 0) : new Vec3(1, 0, 0)).m_82541_();
        Vec3 w = axis.m_82537_(u).m_82541_();
        // There is one more point than sides, so index seg repeats index 0 and closes the seam.
        // seg must be at least 1.
        Vec3[] ra = new Vec3[seg + 1];
        Vec3[] rb = new Vec3[seg + 1];
        float[] fa = new float[seg + 1];
        float[] fb = new float[seg + 1];
        for (int i = 0; i <= seg; i++) {
            double ang = i * Mth.TWO_PI / seg;
            Vec3 n = u.m_82490_(Math.cos(ang)).m_82549_(w.m_82490_(Math.sin(ang)));
            ra[i] = a.m_82549_(n.m_82490_(radius));
            rb[i] = b.m_82549_(n.m_82490_(radius));
            fa[i] = rim(n, ra[i]) * alpha;
            fb[i] = rim(n, rb[i]) * alpha;
        }
        for (int i = 0; i < seg; i++) quad(ra[i], rgb, fa[i], rb[i], rgb, fb[i], rb[i + 1], rgb, fb[i + 1], ra[i + 1], rgb, fa[i + 1]);
    }

    private static float rim(Vec3 n, Vec3 p) {
        double len = p.m_82553_();
        // A vertex at the origin has no view direction, so it gets full alpha.
        if (len < 1.0e-6) return 1f;
        // The rim alpha factor runs from 0.25 face-on (d = 1) to 1 at the silhouette (d = 0). At d
        // = 0.5 it is 0.25 + 0.75 * 0.354 = 0.515.
        double d = Math.abs(n.m_82526_(p) / len); // 1 = front, 0 = silhouette edge
        return (float) (0.25 + 0.75 * Math.pow(1.0 - d, 1.5));
    }

    /**
     * Annular band between radii {@code r0}/{@code r1} in the plane spanned by unit axes {@code u}/{@code w},
     * centered at {@code c}. The inner edge carries {@code c0}/{@code a0}, the outer edge {@code c1}/{@code a1}.
     */
    public static void ring(Vec3 c, Vec3 u, Vec3 w, double r0, double r1, int seg, int c0, float a0, int c1, float a1) {
        if (Math.max(a0, a1) <= 0.002F || r1 <= 0) return;
        // A negative inner radius, for example from r - thickness in shockRing, becomes a filled
        // disc instead of folding through the centre.
        r0 = Math.max(0.0, r0);
        for (int i = 0; i < seg; i++) {
            double t0 = i * Mth.TWO_PI / seg, t1 = (i + 1) * Mth.TWO_PI / seg;
            Vec3 d0 = u.m_82490_(Math.cos(t0)).m_82549_(w.m_82490_(Math.sin(t0)));
            Vec3 d1 = u.m_82490_(Math.cos(t1)).m_82549_(w.m_82490_(Math.sin(t1)));
            quad(c.m_82549_(d0.m_82490_(r0)), c0, a0, c.m_82549_(d0.m_82490_(r1)), c1, a1,
                    c.m_82549_(d1.m_82490_(r1)), c1, a1, c.m_82549_(d1.m_82490_(r0)), c0, a0);
        }
    }

    public static final Vec3 X = new Vec3(1, 0, 0);
    public static final Vec3 Y = new Vec3(0, 1, 0);
    public static final Vec3 Z = new Vec3(0, 0, 1);

    /** Horizontal (XZ) shockwave ring. */
    public static void shockRing(Vec3 c, double r, double thickness, int rgb, float alpha) {
        shockRing(c, X, Z, r, thickness, rgb, alpha);
    }

    /**
     * Shockwave ring of radius {@code r} in the plane of axes {@code u}/{@code w}: fades in over {@code thickness}
     * inside {@code r} and fades out over {@code 0.35 * thickness} beyond it.
     */
    public static void shockRing(Vec3 c, Vec3 u, Vec3 w, double r, double thickness, int rgb, float alpha) {
        // For example, r = 10 gives 32 segments, r = 40 gives 60, and r = 100 gives 128, since 150
        // is clamped.
        int seg = Mth.m_14045_((int) (r * 1.5), 32, 128);
        ring(c, u, w, r - thickness, r, seg, rgb, 0f, rgb, alpha);
        ring(c, u, w, r, r + thickness * 0.35, seg, rgb, alpha, rgb, 0f);
    }

    /**
     * Soft sphere built as a UV grid with per-vertex alpha. {@code fresnel} &gt; 0 brightens the silhouette,
     * &lt; 0 brightens the face, 0 keeps the alpha uniform.
     */
    public static void sphere(Vec3 c, double radius, int rgb, float alpha, float fresnel, int lat, int lon) {
        if (alpha <= 0.002F || radius <= 0) return;
        // Rows run pole to pole; the extra column repeats the seam. lat and lon must both be at
        // least 1.
        Vec3[][] p = new Vec3[lat + 1][lon + 1];
        float[][] al = new float[lat + 1][lon + 1];
        for (int i = 0; i <= lat; i++) {
            double th = Math.PI * i / lat;
            for (int j = 0; j <= lon; j++) {
                double ph = Mth.TWO_PI * j / lon;
                Vec3 n = new Vec3(Math.sin(th) * Math.cos(ph), Math.cos(th), Math.sin(th) * Math.sin(ph));
                Vec3 pos = c.m_82549_(n.m_82490_(radius));
                p[i][j] = pos;
                float a = alpha;
                if (fresnel != 0f) {
                    double len = pos.m_82553_();
                    double d = len < 1.0e-6 ? 1.0 : Math.abs(n.m_82526_(pos) / len); // 1 = face, 0 = rim
                    // With fresnel 2 and d = 0.5 the factor is 0.25. With fresnel -2 and d = 0.5
                    // it is also 0.25, but it rises toward the face instead of the rim.
                    a *= fresnel > 0f ? (float) Math.pow(1.0 - d, fresnel) : (float) Math.pow(d, -fresnel);
                }
                al[i][j] = a;
            }
        }
        for (int i = 0; i < lat; i++) for (int j = 0; j < lon; j++)
            quad(p[i][j], rgb, al[i][j], p[i][j + 1], rgb, al[i][j + 1],
                    p[i + 1][j + 1], rgb, al[i + 1][j + 1], p[i + 1][j], rgb, al[i + 1][j]);
    }

    /**
     * Flat-lit box of half-extents {@code (hx, hy, hz)} rotated by {@code q} about {@code c}. Each face is shaded
     * by its normal against {@code light}.
     */
    public static void box(Vec3 c, Quaternionf q, double hx, double hy, double hz, int rgb, float alpha, Vec3 light) {
        // 8 rotated corners
        Vector3f[] corners = new Vector3f[8];
        for (int i = 0; i < 8; i++) {
            // Bit 0 of i picks x, bit 1 picks y, bit 2 picks z. For example, i = 5 (binary 101)
            // gives (+hx, -hy, +hz).
            Vector3f v = new Vector3f((float) ((i & 1) == 0 ? -hx : hx),
                    (float) ((i & 2) == 0 ? -hy : hy), (float) ((i & 4) == 0 ? -hz : hz));
            // transform rotates v in place.
            q.transform(v);
            corners[i] = v;
        }
        // 6 faces as 4 corner indices each, with their outward normals
        int[][] faces = {{0, 2, 3, 1}, {4, 5, 7, 6}, {0, 1, 5, 4}, {2, 6, 7, 3}, {0, 4, 6, 2}, {1, 3, 7, 5}};
        Vector3f[] normals = {new Vector3f(0, 0, -1), new Vector3f(0, 0, 1), new Vector3f(0, -1, 0),
                new Vector3f(0, 1, 0), new Vector3f(-1, 0, 0), new Vector3f(1, 0, 0)};
        for (int f = 0; f < 6; f++) {
            Vector3f n = q.transform(new Vector3f(normals[f]));
            // diffuse term from the light plus a fixed ambient floor
            float lit = (float) Math.max(0.0, n.x * light.f_82479_ + n.y * light.f_82480_ + n.z * light.f_82481_);
            int col = shadeColor(rgb, 0.22f + 0.78f * lit);
            Vec3[] pts = new Vec3[4];
            for (int k = 0; k < 4; k++) {
                Vector3f v = corners[faces[f][k]];
                pts[k] = c.m_82520_(v.x, v.y, v.z);
            }
            quad(pts[0], col, alpha, pts[1], col, alpha, pts[2], col, alpha, pts[3], col, alpha);
        }
    }

    /** Scale a packed RGB color's brightness, clamping each channel. */
    public static int shadeColor(int rgb, float s) {
        // Products above 255 clamp, and the high byte is dropped. For example, 0x804020 at 0.5
        // gives 0x402010.
        int r = (int) (((rgb >> 16) & 0xFF) * s);
        int g = (int) (((rgb >> 8) & 0xFF) * s);
        int b = (int) ((rgb & 0xFF) * s);
        return (Mth.m_14045_(r, 0, 255) << 16) | (Mth.m_14045_(g, 0, 255) << 8) | Mth.m_14045_(b, 0, 255);
    }

    /** Linear RGB mix of packed colors; {@code t}=0 → {@code a}, 1 → {@code b}. */
    public static int mix(int a, int b, float t) {
        t = Mth.m_14036_(t, 0f, 1f);
        // Channels truncate rather than round: mixing black and white at 0.5 gives 0x7F7F7F.
        int r = (int) Mth.m_14179_(t, (a >> 16) & 0xFF, (b >> 16) & 0xFF);
        int g = (int) Mth.m_14179_(t, (a >> 8) & 0xFF, (b >> 8) & 0xFF);
        int bl = (int) Mth.m_14179_(t, a & 0xFF, b & 0xFF);
        return (r << 16) | (g << 8) | bl;
    }

    /**
     * A lumpy, flat-shaded rock built from a jittered UV sphere, deterministic per {@code seed} and rotated by
     * {@code q}. Facets are lit against {@code light}; with {@code heat} &gt; 0 facets facing {@code hotSide}
     * are tinted toward orange.
     */
    public static void rock(Vec3 c, double radius, long seed, Quaternionf q, int rgb, Vec3 light, float heat, Vec3 hotSide) {
        final int lat = 5, lon = 8;
        Vec3[][] p = new Vec3[lat + 1][lon + 1];
        // The shape depends on the exact order of draws from r. Adding or moving a call changes
        // every rock made from an existing seed.
        java.util.Random r = new java.util.Random(seed);
        // per-vertex radial jitter plus random pole heights gives an irregular stone instead of a ball
        double[] bump = new double[(lat + 1) * lon];
        // Radial scale lies in 0.68..1.23; pole squash lies in 0.75..1.15.
        for (int i = 0; i < bump.length; i++) bump[i] = 0.68 + r.nextDouble() * 0.55;
        double squashTop = 0.75 + r.nextDouble() * 0.4, squashBot = 0.75 + r.nextDouble() * 0.4;
        for (int i = 0; i <= lat; i++) {
            double th = Math.PI * i / lat;
            for (int j = 0; j <= lon; j++) {
                double ph = Mth.TWO_PI * j / lon;
                // Each pole row uses a single squash value for all j, so the pole vertices
                // coincide. j % lon makes the seam column j = lon reuse the bumps of column 0, so
                // the surface closes without a crack.
                double k = (i == 0) ? squashTop : (i == lat) ? squashBot : bump[i * lon + (j % lon)];
                Vector3f v = new Vector3f((float) (Math.sin(th) * Math.cos(ph) * k), (float) (Math.cos(th) * k * 0.85),
                        (float) (Math.sin(th) * Math.sin(ph) * k));
                q.transform(v);
                p[i][j] = new Vec3(v.x, v.y, v.z).m_82490_(radius);
            }
        }
        for (int i = 0; i < lat; i++) for (int j = 0; j < lon; j++) {
            Vec3 a = p[i][j], b = p[i][j + 1], d = p[i + 1][j + 1], e = p[i + 1][j];
            // This stands in for the normal only because the points are still relative to the
            // rock's centre; c is added at emit time.
            Vec3 n = a.m_82549_(b).m_82549_(d).m_82549_(e).m_82541_(); // direction to the facet centroid stands in for its normal
            // diffuse key plus a small ambient floor
            float lit = (float) Math.max(0.0, n.m_82526_(light));
            int col = shadeColor(rgb, 0.16f + 0.84f * lit);
            if (heat > 0f) col = mix(col, 0xFF8A3A, heat * (float) Math.max(0.0, n.m_82526_(hotSide))); // tint facets facing hotSide
            quad(c.m_82549_(a), col, 1f, c.m_82549_(b), col, 1f, c.m_82549_(d), col, 1f, c.m_82549_(e), col, 1f);
        }
    }

    /** Cube of half-size {@code half} rotated by {@code q} about {@code c}, shaded by face orientation (brightest facing up). */
    public static void cube(Vec3 c, double half, Quaternionf q, int rgb, float alpha) {
        Vector3f[] corners = new Vector3f[8];
        for (int i = 0; i < 8; i++) {
            Vector3f v = new Vector3f((i & 1) == 0 ? -1f : 1f, (i & 2) == 0 ? -1f : 1f, (i & 4) == 0 ? -1f : 1f).mul((float) half);
            q.transform(v);
            corners[i] = v;
        }
        int[][] faces = {{0, 2, 3, 1}, {4, 5, 7, 6}, {0, 1, 5, 4}, {2, 6, 7, 3}, {0, 4, 6, 2}, {1, 3, 7, 5}};
        Vector3f[] normals = {new Vector3f(0, 0, -1), new Vector3f(0, 0, 1), new Vector3f(0, -1, 0),
                new Vector3f(0, 1, 0), new Vector3f(-1, 0, 0), new Vector3f(1, 0, 0)};
        for (int f = 0; f < 6; f++) {
            Vector3f n = q.transform(new Vector3f(normals[f]));
            // With n = +Y the inner term is 1.1, giving 1.045, which is capped at 1. With n = -Y
            // it is clamped to 0, giving 0.55.
            float shade = 0.55f + 0.45f * Math.max(0f, n.y * 0.8f + n.x * 0.2f + 0.3f);
            int col = shadeColor(rgb, Math.min(1f, shade));
            Vec3[] pts = new Vec3[4];
            for (int k = 0; k < 4; k++) {
                Vector3f v = corners[faces[f][k]];
                pts[k] = c.m_82520_(v.x, v.y, v.z);
            }
            quad(pts[0], col, alpha, pts[1], col, alpha, pts[2], col, alpha, pts[3], col, alpha);
        }
    }

    /**
     * Jagged lightning bolt from {@code a} to {@code b}, deterministic per {@code seed}, with up to {@code forks}
     * branches. Each segment is a wide sheath in {@code rgb} plus a thin white core. {@code jitter} scales the
     * sideways offset, which is largest at the bolt's middle.
     */
    public static void lightning(Vec3 a, Vec3 b, long seed, double jitter, double width, int rgb, float alpha, int forks) {
        if (alpha <= 0.002F) return;
        Vec3 axis = b.m_82546_(a);
        double len = axis.m_82553_();
        if (len < 1.0e-4) return;
        Vec3 dir = axis.m_82490_(1.0 / len);
        Vec3 u = dir.m_82537_(Math.abs(dir.f_82480_) < 0.95 ? Y : X).m_82541_();
        Vec3 w = dir.m_82537_(u).m_82541_();
        java.util.Random r = new java.util.Random(seed);
        // For example, len 10 with jitter 1 gives 10 / 0.9 = 11 segments. The count is always kept
        // within 6..24.
        int n = Mth.m_14045_((int) (len / Math.max(0.5, jitter * 0.9)), 6, 24);
        Vec3 prev = a;
        for (int i = 1; i <= n; i++) {
            float t = (float) i / n;
            Vec3 p = a.m_82549_(axis.m_82490_(t));
            // The last point is not jittered, so the bolt always ends exactly at b.
            if (i < n) {
                double env = Math.sin(t * Math.PI) * jitter; // big mid-bolt swing tapering to the pinned ends
                p = p.m_82549_(u.m_82490_(r.nextGaussian() * env)).m_82549_(w.m_82490_(r.nextGaussian() * env));
            }
            beam(prev, p, width * 4.0, width * 4.0, rgb, alpha * 0.35f, rgb, alpha * 0.35f); // wide colored sheath
            beam(prev, p, width, width, 0xFFFFFF, alpha, 0xFFFFFF, alpha);                   // white core
            // The nextFloat draw happens only while forks remain and i < n - 1, so changing forks
            // changes the random sequence and therefore the shape of the whole bolt for the same
            // seed.
            if (forks > 0 && i < n - 1 && r.nextFloat() < 0.22f) { // occasionally branch off a shorter fork
                forks--;
                Vec3 side = u.m_82490_(r.nextGaussian()).m_82549_(w.m_82490_(r.nextGaussian())).m_82541_();
                Vec3 end = p.m_82549_(dir.m_82490_(len * 0.12)).m_82549_(side.m_82490_(len * (0.08 + r.nextDouble() * 0.12)));
                // Branches are passed forks = 0, so branching stops after one level.
                lightning(p, end, seed * 31 + i, jitter * 0.5, width * 0.6, rgb, alpha * 0.7f, 0);
            }
            prev = p;
        }
    }

    /**
     * A single coil winding {@code turns} times around the axis {@code a}→{@code b}, starting at angle
     * {@code phase}. Each segment is a {@code beam} whose alpha tapers to zero at both ends.
     */
    public static void helix(Vec3 a, Vec3 b, double radius, double turns, float phase, double width, int rgb, float alpha, int segments) {
        if (alpha <= 0.002F) return;
        Vec3 axis = b.m_82546_(a);
        double len = axis.m_82553_();
        if (len < 1.0e-4) return;
        Vec3 dir = axis.m_82490_(1.0 / len);
        Vec3 u = dir.m_82537_(Math.abs(dir.f_82480_) < 0.95 ? Y : X).m_82541_();
        Vec3 w = dir.m_82537_(u).m_82541_();
        Vec3 prev = null;
        for (int i = 0; i <= segments; i++) {
            float t = (float) i / segments;
            double ang = phase + t * turns * Mth.TWO_PI;
            Vec3 p = a.m_82549_(axis.m_82490_(t)).m_82549_(u.m_82490_(Math.cos(ang) * radius)).m_82549_(w.m_82490_(Math.sin(ang) * radius));
            if (prev != null) {
                // k uses the segment's end t, so the final segment has alpha near 0. segments must
                // be at least 1.
                float k = (float) Math.sin(t * Math.PI); // taper both ends to nothing
                beam(prev, p, width, width, rgb, alpha * k, rgb, alpha * k);
            }
            prev = p;
        }
    }

    /** {@code count} stars spaced evenly along a→b and shifted by {@code phase}; each fades out toward the ends. */
    public static void pulses(Vec3 a, Vec3 b, int count, float phase, double size, int rgb, float alpha) {
        if (alpha <= 0.002F) return;
        for (int i = 0; i < count; i++) {
            // Wraps phase + i/count into [0, 1) even for negative phase: phase -0.3 with i = 0
            // gives -0.3 % 1 = -0.3, then +1 = 0.7, then % 1 = 0.7. Phase 1.25 gives 0.25.
            float t = (((phase + (float) i / count) % 1f) + 1f) % 1f;
            Vec3 p = a.m_165921_(b, t);
            float k = (float) Math.sin(t * Math.PI); // lit at mid-traversal, dark at the ends
            star(p, size * (0.6 + 0.4 * k), rgb, alpha * k);
        }
    }

    // ---- full-screen (NDC) quads: drawn in clip space ignoring the world matrix ----

    /**
     * Paint a full-screen vertex-color quad in NDC, additive or alpha-blended. The projection and model-view
     * are set to identity for the call and restored afterwards.
     */
    public static void fullscreen(int rgb, float alpha, boolean additive) {
        if (alpha <= 0.002F) return;
        Matrix4f oldProj = new Matrix4f(RenderSystem.getProjectionMatrix());
        VertexSorting oldSort = RenderSystem.getVertexSorting();
        RenderSystem.setProjectionMatrix(new Matrix4f(), VertexSorting.f_276633_);
        // The world matrix is swapped out because v applies M to every vertex. With identity
        // projection, model-view and M, the corners at ±1 land on the screen corners. The end call
        // must come before any of these are restored.
        Matrix4f saved = M;
        M = new Matrix4f();
        pushIdentityModelView();
        // Both begin calls turn depth testing off, so the quad covers the screen whatever the
        // scene depth. Don't call this while another batch is open: the inner end clears open, so
        // the caller's later end would submit nothing.
        if (additive) beginAdditive(false); else beginAlpha(false, false);
        quad(new Vec3(-1, -1, 0), rgb, alpha, new Vec3(1, -1, 0), rgb, alpha, new Vec3(1, 1, 0), rgb, alpha, new Vec3(-1, 1, 0), rgb, alpha);
        end(); // restores depth/cull/blend state
        popModelView();
        M = saved;
        RenderSystem.setProjectionMatrix(oldProj, oldSort);
    }

    /**
     * Full-screen alpha-blended vertical gradient: {@code alphaTop} at the top of the screen (NDC +Y) to
     * {@code alphaBottom} at the bottom.
     */
    public static void skyGradient(int rgb, float alphaTop, float alphaBottom) {
        if (Math.max(alphaTop, alphaBottom) <= 0.002F) return;
        Matrix4f oldProj = new Matrix4f(RenderSystem.getProjectionMatrix());
        VertexSorting oldSort = RenderSystem.getVertexSorting();
        RenderSystem.setProjectionMatrix(new Matrix4f(), VertexSorting.f_276633_);
        Matrix4f saved = M;
        M = new Matrix4f();
        pushIdentityModelView();
        beginAlpha(false, false);
        quad(new Vec3(-1, -1, 0), rgb, alphaBottom, new Vec3(1, -1, 0), rgb, alphaBottom,
                new Vec3(1, 1, 0), rgb, alphaTop, new Vec3(-1, 1, 0), rgb, alphaTop);
        end();
        popModelView();
        M = saved;
        RenderSystem.setProjectionMatrix(oldProj, oldSort);
    }
}
