package com.syleren.client.warp;

import net.minecraft.client.renderer.DimensionSpecialEffects;
import net.minecraft.world.phys.Vec3;

/**
 * Lunar sky effects: no sky dome, no clouds and no fog.
 */
public class MoonEffects extends DimensionSpecialEffects {
    public MoonEffects() {
        // No cloud height, ground, no sky type, no bright lightmap, no constant ambient light.
        super(Float.NaN, true, SkyType.NONE, false, false);
    }

    @Override
    public Vec3 m_5927_(Vec3 color, float brightness) {
        // The fog colour is used as is, independent of brightness.
        return color;
    }

    /**
     * Returns false for every x and z, whatever the position.
     */
    @Override
    public boolean m_5781_(int x, int z) {
        return false;
    }
}
