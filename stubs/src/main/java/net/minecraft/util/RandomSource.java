// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package net.minecraft.util;

public interface RandomSource {
    static RandomSource m_216327_() { return null; }
    static RandomSource create() { return m_216327_(); }
    static RandomSource m_216335_(long p0) { return null; }
    static RandomSource create(long p0) { return m_216335_(p0); }
    default double m_188500_() { return 0.0; }
    default double nextDouble() { return m_188500_(); }
    default float m_188501_() { return 0.0F; }
    default float nextFloat() { return m_188501_(); }
    default int m_188503_(int p0) { return 0; }
    default int nextInt(int p0) { return m_188503_(p0); }
    default long m_188505_() { return 0; }
    default boolean m_188499_() { return false; }
    default double m_188583_() { return 0.0; }
    default double nextGaussian() { return m_188583_(); }
}
