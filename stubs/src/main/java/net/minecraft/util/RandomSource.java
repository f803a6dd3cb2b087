// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package net.minecraft.util;

import java.util.Random;

/** A source of random numbers; the same seed gives the same sequence. */
public interface RandomSource {
    /** A randomly seeded source. */
    static RandomSource m_216327_() { return new Seeded(new Random().nextLong()); }
    static RandomSource create() { return m_216327_(); }
    static RandomSource m_216335_(long seed) { return new Seeded(seed); }
    static RandomSource create(long seed) { return m_216335_(seed); }

    /** Uniform in [0, 1). */
    double m_188500_();
    default double nextDouble() { return m_188500_(); }
    /** Uniform in [0, 1). */
    float m_188501_();
    default float nextFloat() { return m_188501_(); }
    /** Uniform in [0, bound). */
    int m_188503_(int bound);
    default int nextInt(int bound) { return m_188503_(bound); }
    long m_188505_();
    boolean m_188499_();
    /** Normally distributed, mean 0 and deviation 1. */
    double m_188583_();
    default double nextGaussian() { return m_188583_(); }

    /** The stand-in's generator: a java.util.Random with a fixed seed. */
    final class Seeded implements RandomSource {
        private final Random random;

        public Seeded(long seed) {
            this.random = new Random(seed);
        }

        @Override public double m_188500_() { return random.nextDouble(); }
        @Override public float m_188501_() { return random.nextFloat(); }
        @Override public int m_188503_(int bound) { return random.nextInt(bound); }
        @Override public long m_188505_() { return random.nextLong(); }
        @Override public boolean m_188499_() { return random.nextBoolean(); }
        @Override public double m_188583_() { return random.nextGaussian(); }
    }
}
