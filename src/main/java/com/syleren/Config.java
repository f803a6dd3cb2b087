/*
 * Builds two Forge config specs in one static initializer: a common spec whose keys sit under the
 * "strikes" section for gameplay limits, and a client spec under "cinematics" for camera and
 * screen effects. Each value handle is assigned as its builder chain runs, and each spec is built
 * only after its section is popped. Other code reads the settings through these static handles.
 */
package com.syleren;

import net.minecraftforge.common.ForgeConfigSpec;

/** Gameplay tuning plus client-side feel/post-effect toggles. */
public final class Config {

    // ---------------- COMMON ----------------
    public static final ForgeConfigSpec COMMON_SPEC;
    public static final ForgeConfigSpec.BooleanValue DESTROY_TERRAIN;
    public static final ForgeConfigSpec.DoubleValue POWER;
    public static final ForgeConfigSpec.IntValue COOLDOWN_SECONDS;
    public static final ForgeConfigSpec.BooleanValue PROTECT_CASTER;
    public static final ForgeConfigSpec.IntValue MAX_RANGE;
    public static final ForgeConfigSpec.IntValue BLOCKS_PER_TICK;

    // ---------------- CLIENT ----------------
    public static final ForgeConfigSpec CLIENT_SPEC;
    public static final ForgeConfigSpec.BooleanValue CUTSCENES;
    public static final ForgeConfigSpec.DoubleValue FLASH_INTENSITY;
    public static final ForgeConfigSpec.DoubleValue SHAKE_INTENSITY;
    public static final ForgeConfigSpec.BooleanValue POST_EFFECTS;

    static {
        ForgeConfigSpec.Builder common = new ForgeConfigSpec.Builder();
        // Every common key below lives inside this section, so the file holds them as
        // strikes.destroyTerrain, strikes.power and so on.
        common.push("strikes");
        DESTROY_TERRAIN = common
                .comment("If false, strikes deal damage but never change blocks.")
                .define("destroyTerrain", true);
        POWER = common
                .comment("Scales blast radius and damage of every strike. 1.0 = default, 3.0 = apocalyptic.")
                .defineInRange("power", 1.0, 0.25, 4.0);
        COOLDOWN_SECONDS = common
                .comment("Cooldown of the Celestial Uplink after firing.")
                .defineInRange("cooldownSeconds", 14, 0, 3600);
        PROTECT_CASTER = common
                .comment("The player who called the strike is immune to it and to all damage while the cutscene plays.")
                .define("protectCaster", true);
        MAX_RANGE = common
                .comment("Maximum targeting distance in blocks.")
                .defineInRange("maxRange", 320, 16, 1024);
        BLOCKS_PER_TICK = common
                .comment("How many blocks the crater carver may change per server tick. Lower it if the server lags.")
                .defineInRange("blocksPerTick", 14000, 500, 200000);
        // The section must be closed before build so the spec's path nesting is complete.
        common.pop();
        COMMON_SPEC = common.build();

        // A separate builder keeps these settings in their own spec, apart from the gameplay
        // values.
        ForgeConfigSpec.Builder client = new ForgeConfigSpec.Builder();
        client.push("cinematics");
        CUTSCENES = client
                .comment("Play the camera cutscene when you call a strike.")
                .define("cutscenes", true);
        FLASH_INTENSITY = client
                .comment("Brightness of full-screen flashes (0 = off, for photosensitive players).")
                .defineInRange("flashIntensity", 1.0, 0.0, 1.0);
        SHAKE_INTENSITY = client
                .comment("Camera shake strength.")
                .defineInRange("shakeIntensity", 1.0, 0.0, 2.0);
        POST_EFFECTS = client
                .comment("Screen-space effects: shockwave distortion, black hole lensing, chromatic aberration, lens flares, color grading.")
                .define("postEffects", true);
        client.pop();
        CLIENT_SPEC = client.build();
    }

    /**
     * Only static handles exist here, so no instance is ever needed.
     */
    private Config() {}
}
