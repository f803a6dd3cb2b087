// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package net.minecraft.world.level.dimension;

import net.minecraft.resources.ResourceLocation;

/** A dimension's fixed values, as its dimension_type JSON gives them. */
public final class DimensionType {
    public static final DimensionType OVERWORLD = new DimensionType(1.0, true, false, -64, 384, 384, new ResourceLocation("minecraft", "overworld"));
    public static final DimensionType NETHER = new DimensionType(8.0, false, true, 0, 256, 128, new ResourceLocation("minecraft", "the_nether"));
    public static final DimensionType END = new DimensionType(1.0, false, false, 0, 256, 256, new ResourceLocation("minecraft", "the_end"));

    private final double coordinateScale;
    private final boolean hasSkyLight;
    private final boolean hasCeiling;
    private final int minY;
    private final int height;
    private final int logicalHeight;
    private final ResourceLocation effectsLocation;

    public DimensionType(double coordinateScale, boolean hasSkyLight, boolean hasCeiling, int minY, int height, int logicalHeight, ResourceLocation effectsLocation) {
        this.coordinateScale = coordinateScale;
        this.hasSkyLight = hasSkyLight;
        this.hasCeiling = hasCeiling;
        this.minY = minY;
        this.height = height;
        this.logicalHeight = logicalHeight;
        this.effectsLocation = effectsLocation;
    }

    public boolean f_63856_() {
        return hasCeiling;
    }

    public double coordinateScale() {
        return coordinateScale;
    }

    public boolean hasSkyLight() {
        return hasSkyLight;
    }

    public int minY() {
        return minY;
    }

    public int height() {
        return height;
    }

    public int logicalHeight() {
        return logicalHeight;
    }

    public ResourceLocation effectsLocation() {
        return effectsLocation;
    }

    /** How far one block of {@code from} goes in {@code to}: the ratio of their coordinate scales. */
    public static double m_63908_(DimensionType from, DimensionType to) {
        return from.coordinateScale / to.coordinateScale;
    }
}
