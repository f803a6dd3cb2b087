/*
 * Pins the layout of the two config specs: the exact key order of the common and client sections,
 * several defaults, and the min and max of the ranged values. The range helper prints the bounds
 * as text, so an int range prints without a decimal point and a double range with one. A change of
 * value type therefore fails the test as well as a change of bounds.
 */
package com.syleren;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import net.minecraftforge.common.ForgeConfigSpec;
import org.junit.jupiter.api.Test;

/** J2: the two config specs, their keys, defaults and ranges. */
class ConfigTest {
    @Test
    void commonAndClientValuesWithDefaultsAndRanges() {
        // List equality is ordered, so reordering the define calls in Config breaks this assertion
        // even when the keys are unchanged.
        assertEquals(List.of("strikes.destroyTerrain", "strikes.power", "strikes.cooldownSeconds", "strikes.protectCaster",
                "strikes.maxRange", "strikes.blocksPerTick"), Config.COMMON_SPEC.keys());
        assertEquals(List.of("cinematics.cutscenes", "cinematics.flashIntensity", "cinematics.shakeIntensity",
                "cinematics.postEffects"), Config.CLIENT_SPEC.keys());
        assertEquals(true, Config.DESTROY_TERRAIN.getDefault());
        assertEquals(1.0, Config.POWER.getDefault());
        assertEquals(14, Config.COOLDOWN_SECONDS.getDefault());
        assertEquals(320, Config.MAX_RANGE.getDefault());
        assertEquals(14000, Config.BLOCKS_PER_TICK.getDefault());
        assertEquals(1.0, Config.SHAKE_INTENSITY.getDefault());
        assertEquals("[0.25, 4.0]", range(Config.COMMON_SPEC, "strikes.power"));
        assertEquals("[0, 3600]", range(Config.COMMON_SPEC, "strikes.cooldownSeconds"));
        assertEquals("[16, 1024]", range(Config.COMMON_SPEC, "strikes.maxRange"));
        assertEquals("[500, 200000]", range(Config.COMMON_SPEC, "strikes.blocksPerTick"));
        assertEquals("[0.0, 2.0]", range(Config.CLIENT_SPEC, "cinematics.shakeIntensity"));
        assertEquals("[0.0, 1.0]", range(Config.CLIENT_SPEC, "cinematics.flashIntensity"));
    }

    private static String range(ForgeConfigSpec spec, String key) {
        return "[" + spec.getRange(key).getMin() + ", " + spec.getRange(key).getMax() + "]";
    }
}
