package com.syleren.warp;

import javax.annotation.Nullable;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;

/**
 * Warp destinations. Each entry carries its dimension key, the title and
 * subtitle shown on arrival, its surface gravity, the height the ship arrives
 * from and a tint color.
 */
public enum Destination {
    /**
     * StarshipEntity stores a destination as its ordinal and reads it back through byIndex, so the
     * order of these entries is part of that contract. The colors leave the top byte zero.
     */
    OVERWORLD("overworld", Level.f_46428_,        "THE OVERWORLD",   "HOME  //  1.00 G",                 1.00, 48, 0x007FD8FF),
    MOON(     "moon", key("moon"),                "THE MOON",        "LUNAR HIGHLANDS  //  0.17 G",        0.17, 52, 0x00D8E2F0),
    MARS(     "mars", key("mars"),                "MARS",            "THE RED PLANET  //  0.38 G",         0.38, 48, 0x00FF7A3A),
    NETHER(   "nether", Level.f_46429_,           "THE NETHER",      "HELL'S GATE  //  MIND THE LAVA",     1.00, 20, 0x00FF4A2A),
    END(      "end", Level.f_46430_,              "THE END",         "THE VOID WATCHES",                   1.00, 44, 0x00B66BFF);

    private static ResourceKey<Level> key(String path) {
        return ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("syleren", path));
    }

    /** short id of the destination */
    public final String id;
    public final ResourceKey<Level> key;
    public final String title;
    public final String subtitle;
    /** surface gravity, ×g */
    public final double gravity;
    /** default drop height the ship arrives from */
    public final int arriveHeight;
    /** tint color, 0xRRGGBB */
    public final int color;

    Destination(String id, ResourceKey<Level> key, String title, String subtitle,
                double gravity, int arriveHeight, int color) {
        this.id = id;
        this.key = key;
        this.title = title;
        this.subtitle = subtitle;
        this.gravity = gravity;
        this.arriveHeight = arriveHeight;
        this.color = color;
    }

    /** The listed destination for a world, or null for an unlisted world. */
    @Nullable
    public static Destination of(ResourceKey<Level> dim) {
        // This is a linear scan and the first match wins. A null or unlisted key matches nothing
        // and yields null.
        for (Destination d : values()) if (d.key.equals(dim)) return d;
        return null;
    }

    /** Destination by index, wrapping around the list in both directions. */
    public static Destination byIndex(int i) {
        Destination[] v = values();
        // floorMod keeps the index in range for any int: -1 gives END and 5 gives OVERWORLD.
        return v[Math.floorMod(i, v.length)];
    }

    /** the gravity of any world — listed or not — falling back to Earth-normal */
    public static double gravityIn(ResourceKey<Level> dim) {
        Destination d = of(dim);
        // Unlisted worlds get 1.0, the same gravity as OVERWORLD.
        return d == null ? 1.0 : d.gravity;
    }

    public static int arriveHeightIn(ResourceKey<Level> dim) {
        Destination d = of(dim);
        // Unlisted worlds get 44, the same as END's arrival height.
        return d == null ? 44 : d.arriveHeight;
    }
}
