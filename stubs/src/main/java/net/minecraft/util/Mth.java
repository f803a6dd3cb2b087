// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package net.minecraft.util;

public class Mth {
    public static float TWO_PI;
    public static float m_14031_(float p0) { return 0.0F; }
    public static float sin(float p0) { return m_14031_(p0); }
    public static float m_14089_(float p0) { return 0.0F; }
    public static double m_14136_(double p0, double p1) { return 0.0; }
    public static float m_14177_(float p0) { return 0.0F; }
    public static int m_14107_(double p0) { return 0; }
    public static int floor(double p0) { return m_14107_(p0); }
    public static int m_14143_(float p0) { return 0; }
    public static float m_14036_(float p0, float p1, float p2) { return 0.0F; }
    public static float clamp(float p0, float p1, float p2) { return m_14036_(p0, p1, p2); }
    public static double m_14008_(double p0, double p1, double p2) { return 0.0; }
    public static double clamp(double p0, double p1, double p2) { return m_14008_(p0, p1, p2); }
    public static int m_14045_(int p0, int p1, int p2) { return 0; }
    public static int clamp(int p0, int p1, int p2) { return m_14045_(p0, p1, p2); }
    public static float m_14179_(float p0, float p1, float p2) { return 0.0F; }
    public static float lerp(float p0, float p1, float p2) { return m_14179_(p0, p1, p2); }
    public static double m_14139_(double p0, double p1, double p2) { return 0.0; }
}
