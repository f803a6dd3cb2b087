// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package net.minecraft.world.level.dimension;

public class DimensionType {
    public boolean f_63856_() { return false; }
    public static double m_63908_(DimensionType p0, DimensionType p1) { return 0.0; }
}
