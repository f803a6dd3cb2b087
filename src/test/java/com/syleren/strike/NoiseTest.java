/*
 * Checks Noise by sampling alone. The first test checks that equal seeds give equal sample and fbm
 * values and a different seed gives different ones; the second checks range, mean, spread and
 * smoothness over 20000 random points in a cube 400 wide.
 */
package com.syleren.strike;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Random;

import org.junit.jupiter.api.Test;

class NoiseTest {
    @Test
    void sameSeedRepeatsAndAnotherSeedDiffers() {
        Noise a = new Noise(42L), b = new Noise(42L), c = new Noise(43L);
        int differ = 0;
        for (int i = 0; i < 50; i++) {
            double x = i * 0.37 - 9, y = i * 0.11, z = -i * 0.53;
            assertEquals(a.sample(x, y, z), b.sample(x, y, z));
            assertEquals(a.fbm(x, y, z, 4), b.fbm(x, y, z, 4));
            if (a.sample(x, y, z) != c.sample(x, y, z)) differ++;
        }
        // More than 40 of the 50 samples must differ, allowing a few equal values.
        assertTrue(differ > 40, "another seed gives other values");
    }

    @Test
    void centredAboutMinusOneToOneAndSmooth() {
        Noise n = new Noise(7L);
        // A fixed Random seed of 1 gives the same points every run.
        Random r = new Random(1);
        double sum = 0, min = 1, max = -1;
        for (int i = 0; i < 20000; i++) {
            double x = (r.nextDouble() - 0.5) * 400, y = (r.nextDouble() - 0.5) * 400, z = (r.nextDouble() - 0.5) * 400;
            double v = n.sample(x, y, z), f = n.fbm(x, y, z, 5);
            // The 1.1 bound allows slight overshoot past ±1.
            assertTrue(Math.abs(v) <= 1.1 && Math.abs(f) <= 1.1, "in range at " + x + "," + y + "," + z);
            // A step of 0.01 in x must change the value by less than 0.05.
            assertTrue(Math.abs(n.sample(x + 0.01, y, z) - v) < 0.05, "a small step gives a small change");
            sum += v;
            min = Math.min(min, v);
            max = Math.max(max, v);
        }
        // The mean over 20000 samples must stay within 0.05 of 0.
        assertTrue(Math.abs(sum / 20000) < 0.05, "centred on 0");
        assertTrue(min < -0.5 && max > 0.5, "spans most of -1..1");
        // Points mirrored through the origin must give different values.
        assertNotEquals(n.sample(0.5, 0.5, 0.5), n.sample(-0.5, -0.5, -0.5));
    }
}
