package com.syleren.strike;

import java.util.Random;

/**
 * Seeded 3D gradient noise: smooth, centred on 0, about -1..1, defined everywhere. Immutable after
 * construction, so crater shapes may sample it from background threads.
 */
public final class Noise {
    /** Twelve gradient directions: the midpoints of a cube's edges. */
    private static final int[][] GRAD = { { 1, 1, 0 }, { -1, 1, 0 }, { 1, -1, 0 }, { -1, -1, 0 },
            { 1, 0, 1 }, { -1, 0, 1 }, { 1, 0, -1 }, { -1, 0, -1 },
            { 0, 1, 1 }, { 0, -1, 1 }, { 0, 1, -1 }, { 0, -1, -1 } };

    /** A shuffled 0..255 permutation, written twice so lookups never wrap. */
    private final int[] perm = new int[512];

    public Noise(long seed) {
        int[] p = new int[256];
        for (int i = 0; i < 256; i++) p[i] = i;
        Random r = new Random(seed);
        for (int i = 255; i > 0; i--) {
            int j = r.nextInt(i + 1);
            int t = p[i];
            p[i] = p[j];
            p[j] = t;
        }
        for (int i = 0; i < 512; i++) perm[i] = p[i & 255];
    }

    /** One octave at (x, y, z). */
    public double sample(double x, double y, double z) {
        int x0 = (int) Math.floor(x), y0 = (int) Math.floor(y), z0 = (int) Math.floor(z);
        double fx = x - x0, fy = y - y0, fz = z - z0;
        int xi = x0 & 255, yi = y0 & 255, zi = z0 & 255;
        double u = fade(fx), v = fade(fy), w = fade(fz);
        double x00 = lerp(u, grad(xi, yi, zi, fx, fy, fz), grad(xi + 1, yi, zi, fx - 1, fy, fz));
        double x10 = lerp(u, grad(xi, yi + 1, zi, fx, fy - 1, fz), grad(xi + 1, yi + 1, zi, fx - 1, fy - 1, fz));
        double x01 = lerp(u, grad(xi, yi, zi + 1, fx, fy, fz - 1), grad(xi + 1, yi, zi + 1, fx - 1, fy, fz - 1));
        double x11 = lerp(u, grad(xi, yi + 1, zi + 1, fx, fy - 1, fz - 1), grad(xi + 1, yi + 1, zi + 1, fx - 1, fy - 1, fz - 1));
        return lerp(w, lerp(v, x00, x10), lerp(v, x01, x11));
    }

    /** Fractal sum: each octave doubles the frequency and halves the weight; the sum is normalised. */
    public double fbm(double x, double y, double z, int octaves) {
        double sum = 0, amp = 1, freq = 1, norm = 0;
        for (int i = 0; i < octaves; i++) {
            sum += sample(x * freq, y * freq, z * freq) * amp;
            norm += amp;
            amp *= 0.5;
            freq *= 2.0;
        }
        return norm == 0 ? 0 : sum / norm;
    }

    private double grad(int xi, int yi, int zi, double dx, double dy, double dz) {
        int[] g = GRAD[perm[perm[perm[xi] + yi] + zi] % 12];
        return g[0] * dx + g[1] * dy + g[2] * dz;
    }

    private static double fade(double t) {
        return t * t * t * (t * (t * 6 - 15) + 10);
    }

    private static double lerp(double t, double a, double b) {
        return a + t * (b - a);
    }
}
