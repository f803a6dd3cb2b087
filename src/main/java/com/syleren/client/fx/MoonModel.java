package com.syleren.client.fx;

import com.syleren.strike.Noise;
import com.syleren.strike.StrikeData;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexBuffer;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.Random;

import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;

/**
 * A procedurally cratered moon.
 *
 * <p>The surface is tessellated once on the unit sphere into a vertex buffer, with
 * shading baked in from the fixed {@link StrikeData#SUN} direction, so the cratering
 * costs nothing per frame. It is drawn with depth testing like a solid body.
 */
public final class MoonModel {
    private MoonModel() {
    }

    /**
     * Built lazily on the first render and reused after that. It is never rebuilt.
     */
    private static VertexBuffer vbo;

    /**
     * @param alpha    overall opacity; below 1 the moon is blended
     * @param daylight forces blending so the baked per-vertex alpha shows
     */
    public static void render(Matrix4f modelView, Matrix4f proj, float alpha, boolean daylight) {
        if (vbo == null) {
            build();
        }
        RenderSystem.enableDepthTest();
        RenderSystem.depthMask(true);
        RenderSystem.enableCull();
        // Opaque at night at full alpha; blended by day or while fading.
        if (daylight || alpha < 0.999f) {
            RenderSystem.enableBlend();
            RenderSystem.defaultBlendFunc();
        } else {
            RenderSystem.disableBlend();
        }
        // The shader colour alpha multiplies the baked per-vertex alpha.
        RenderSystem.setShaderColor(1f, 1f, 1f, alpha);
        vbo.bind();
        vbo.drawWithShader(modelView, proj, GameRenderer.getPositionColorShader());
        VertexBuffer.unbind();
        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
        // Depth test and blend are left in the state set above.
        RenderSystem.disableCull();
    }

    private static void build() {
        // Fixed seeds make every build produce the same moon.
        Noise n = new Noise(446478L);
        Random r = new Random(1969L);

        // Impact craters with a dark floor, a bright rim and a faint ejecta halo,
        // at many scales.
        int craters = 260;
        Vec3[] cc = new Vec3[craters];
        double[] cr = new double[craters];
        double[] cosReach = new double[craters];
        for (int i = 0; i < craters; i++) {
            cc[i] = new Vec3(r.nextGaussian(), r.nextGaussian(), r.nextGaussian()).normalize();
            // The cubed power favours small craters. Angular radii run from 0.015 to 0.215 rad.
            cr[i] = 0.015 + Math.pow(r.nextDouble(), 3) * 0.20;
            // Past this angular distance the crater has no effect, so the inner
            // loop can skip the arccos for those points.
            cosReach[i] = Math.cos(cr[i] * 1.35);
        }

        Vec3 sun = StrikeData.SUN;
        // One vertex colour per grid corner, then one quad per cell.
        int lat = 72, lon = 144;
        // One extra row and column: column lon repeats column 0 to close the seam, and the end
        // rows sit at the poles.
        int[][] col = new int[lat + 1][lon + 1];
        int[][] alpha = new int[lat + 1][lon + 1];
        float[][][] pos = new float[lat + 1][lon + 1][3];

        for (int i = 0; i <= lat; i++) {
            double th = Math.PI * i / lat;
            for (int j = 0; j <= lon; j++) {
                double ph = Mth.TWO_PI * j / lon;
                Vec3 v = new Vec3(Math.sin(th) * Math.cos(ph), Math.cos(th), Math.sin(th) * Math.sin(ph));

                // Base albedo with fine noise variation.
                double albedo = 0.66 + n.fbm(v.x * 6, v.y * 6, v.z * 6, 4) * 0.10;

                // Maria: the dark basalt plains. They are the strongest feature on
                // the moon's face and the thing that makes it read as a *face*.
                double mare = n.fbm(v.x * 1.8 + 7, v.y * 1.8, v.z * 1.8, 4);
                if (mare < -0.06) {
                    // Just past the threshold, at −0.06, albedo scales by 0.668. At −0.12 and
                    // below it scales by 0.62.
                    albedo *= 0.62 + Math.max(0, (mare + 0.12)) * 0.8;
                }

                for (int k = 0; k < craters; k++) {
                    // Compare the dot product with cosReach first to skip points
                    // outside the crater's reach.
                    double dot = v.dot(cc[k]);
                    if (dot < cosReach[k]) {
                        continue;
                    }
                    // The clamp keeps rounding from pushing the dot product past ±1, where acos
                    // returns NaN.
                    double d = Math.acos(Mth.clamp(dot, -1, 1));
                    // x is the distance in crater radii. The ejecta branch reaches 1.0 at x =
                    // 1.35, matching the cosReach cutoff.
                    double x = d / cr[k];
                    if (x < 0.85) {
                        // Floor: dark, brightening toward the rim.
                        albedo *= 0.84 + 0.10 * x;
                    } else if (x < 1.15) {
                        // Rim: brighter, like a raised berm catching light.
                        albedo *= 1.18;
                    } else {
                        // Ejecta: a faint bright halo thinning outward.
                        albedo *= 1.0 + 0.08 * (1.35 - x) / 0.2;
                    }
                }

                // Lighting from the fixed sun direction with a small ambient floor;
                // blue is slightly boosted for a cool grey tone.
                double lit = Mth.clamp(v.dot(sun) * 1.3 + 0.05, 0, 1);
                // With albedo near 0.66, the lit side reaches about 0.86 and the dark side about
                // 0.03.
                double shade = albedo * (0.05 + lit * 1.25);
                int g = Mth.clamp((int) (shade * 255), 0, 255);
                // Scaling by 262 instead of 255 gives blue about 3% more, for the cool tint.
                int b = Mth.clamp((int) (shade * 262), 0, 255);
                // Red and green share one value; only blue differs.
                col[i][j] = (g << 16) | (g << 8) | b;
                // The unlit side stays faintly visible; the lit side ramps to
                // opaque with a smoothstep.
                double day = Mth.clamp(lit * 2.2, 0, 1);
                // Alpha runs from 51 on the dark side to 255 once lit reaches about 0.455.
                alpha[i][j] = (int) (255 * (0.20 + 0.80 * day * day * (3 - 2 * day)));
                pos[i][j][0] = (float) v.x;
                pos[i][j][1] = (float) v.y;
                pos[i][j][2] = (float) v.z;
            }
        }

        BufferBuilder b = Tesselator.getInstance().getBuilder();
        b.begin(VertexFormat.Mode.QUADS, DefaultVertexFormat.POSITION_COLOR);
        for (int i = 0; i < lat; i++) {
            for (int j = 0; j < lon; j++) {
                // This corner order sets the winding that the culling enabled in render relies on.
                int[][] order = {{i, j}, {i, j + 1}, {i + 1, j + 1}, {i + 1, j}};
                for (int[] o : order) {
                    float[] p = pos[o[0]][o[1]];
                    int c = col[o[0]][o[1]];
                    b.vertex(p[0], p[1], p[2]).color((c >> 16) & 0xFF, (c >> 8) & 0xFF, c & 0xFF, alpha[o[0]][o[1]]).endVertex();
                }
            }
        }
        // STATIC usage, since the mesh is uploaded once and never changed.
        vbo = new VertexBuffer(VertexBuffer.Usage.STATIC);
        vbo.bind();
        vbo.upload(b.end());
        VertexBuffer.unbind();
    }
}
