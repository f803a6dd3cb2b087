// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package net.minecraft.util;

/** Small maths helpers (angles in radians unless named degrees). */
public class Mth {
    public static final float TWO_PI = (float) (Math.PI * 2.0);

    public static float m_14031_(float radians) { return (float) Math.sin(radians); }
    public static float sin(float radians) { return m_14031_(radians); }
    public static float m_14089_(float radians) { return (float) Math.cos(radians); }

    /** The angle of the point (x, y), as Math.atan2(y, x). */
    public static double m_14136_(double y, double x) { return Math.atan2(y, x); }

    /** Degrees wrapped into [-180, 180). */
    public static float m_14177_(float degrees) {
        float wrapped = degrees % 360.0F;
        if (wrapped >= 180.0F) wrapped -= 360.0F;
        if (wrapped < -180.0F) wrapped += 360.0F;
        return wrapped;
    }

    public static int m_14107_(double value) { return (int) Math.floor(value); }
    public static int floor(double value) { return m_14107_(value); }
    public static int m_14143_(float value) { return (int) Math.floor(value); }

    public static float m_14036_(float value, float min, float max) { return value < min ? min : Math.min(value, max); }
    public static float clamp(float value, float min, float max) { return m_14036_(value, min, max); }
    public static double m_14008_(double value, double min, double max) { return value < min ? min : Math.min(value, max); }
    public static double clamp(double value, double min, double max) { return m_14008_(value, min, max); }
    public static int m_14045_(int value, int min, int max) { return value < min ? min : Math.min(value, max); }
    public static int clamp(int value, int min, int max) { return m_14045_(value, min, max); }

    /** start + delta * (end - start). */
    public static float m_14179_(float delta, float start, float end) { return start + delta * (end - start); }
    public static float lerp(float delta, float start, float end) { return m_14179_(delta, start, end); }
    public static double m_14139_(double delta, double start, double end) { return start + delta * (end - start); }
}
