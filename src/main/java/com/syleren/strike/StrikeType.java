/*
 * Catalogues nine strikes as enum constants, each fixing a colour, a base radius and three ticks
 * of its run, alongside per-strike phase tick constants and pure easing and radius helpers that
 * map an age in ticks onto a curve. previewRadius and lockEnd choose a value per constant through
 * switches, while next and byIndex cycle through values() in declaration order. horizonSize chains
 * the HORIZON_* ticks with EVENT_HORIZON.impactTick, so those values must stay ascending. None of
 * the code keeps mutable state.
 */
package com.syleren.strike;

/**
 * The celestial strike catalogue.
 *
 * <p>Each strike carries:
 * <ul>
 *   <li><b>Identity</b>: id, title, subtitle, color.</li>
 *   <li><b>Targeting</b>: the radius of the preview ring ({@link #previewRadius}).</li>
 *   <li><b>Timing</b>: impact tick, cutscene end and the overall effect
 *       {@link #lifetime}, plus the per-strike phase ticks declared below.</li>
 * </ul>
 * The enum order is the cycling order used by {@link #next()} and {@link #byIndex(int)}.
 */
public enum StrikeType {

    /**
     * Arguments run id, title, subtitle, 24-bit RGB colour, base radius in blocks, impact tick,
     * cutscene end and lifetime; in every constant impactTick < cutsceneEnd < lifetime, e.g. 300 <
     * 480 < 580 here.
     */
    HELIOS("helios_lance", "HELIOS LANCE", "ORBITAL SOLAR ARRAY  //  CA-1",
            0xFFB347, 26f, 300, 480, 580),
    STARFALL("starfall", "STARFALL", "KINETIC METEOR BARRAGE  //  CA-2",
              0xFF5A1F, 9f, 170, 400, 500),
    /**
     * The impact at 262 also closes the collapse stage of horizonSize, which reads
     * EVENT_HORIZON.impactTick directly.
     */
    EVENT_HORIZON("event_horizon", "EVENT HORIZON", "SINGULARITY ENGINE  //  CA-3",
              0xA25BFF, 22f, 262, 370, 450),
    MOONFALL("moonfall", "MOONFALL", "GRAVITON TETHER  //  CA-4",
              0xD8E2F0, 34f, 340, 500, 640),
    CORONA("corona", "CORONA", "STELLAR CONDUIT  //  CA-5",
              0xFF8A3D, 22f, 256, 460, 580),
    KESSLER("kessler", "KESSLER CASCADE", "ORBITAL DENIAL  //  CA-6",
              0x7FE3FF, 20f, 300, 480, 620),
    SUPERNOVA("supernova", "SUPERNOVA", "STELLAR DETONATION  //  CA-7",
              0xC7A6FF, 26f, 300, 480, 600),
    LEVIATHAN("leviathan", "LEVIATHAN", "ABYSSAL ORBITAL ENTITY  //  CA-8",
              0x5DFFB0, 18f, 290, 500, 620),
    HARBINGER("harbinger", "HARBINGER", "EXTRASOLAR CONTACT  //  CA-9",
              0xFF3B5C, 22f, 300, 490, 620);

    public final String id;
    public final String title;
    public final String subtitle;
    public final int color;
    /** Base ground-zero radius in blocks; scaled by power. */
    public final float baseRadius;
    /** Tick at which impact fires. */
    public final int impactTick;
    /** Tick at which the cutscene ends. */
    public final int cutsceneEnd;
    /** Age at which the server retires the entire strike — overall effect lifetime. */
    public final int lifetime;

    StrikeType(String id, String title, String subtitle, int color, float baseRadius,
               int impactTick, int cutsceneEnd, int lifetime) {
        this.id = id;
        this.title = title;
        this.subtitle = subtitle;
        this.color = color;
        this.baseRadius = baseRadius;
        this.impactTick = impactTick;
        this.cutsceneEnd = cutsceneEnd;
        this.lifetime = lifetime;
    }

    /** Preview ring radius in blocks for the targeting display. */
    public float previewRadius(float power) {
        // STARFALL, KESSLER and CORONA ignore baseRadius: at power 1 STARFALL previews 10 + 24 =
        // 34 blocks against a base of 9, KESSLER 70 and CORONA 60; MOONFALL gives 34 × 1.3 = 44.2
        // and HARBINGER 22 × 4.2 = 92.4.
        return switch (this) {
            case MOONFALL   -> baseRadius * power * 1.3f;
            case STARFALL   -> 10f * power + 24f * power;
            case KESSLER    -> 70f * power;
            case CORONA     -> 60f * power;
            case SUPERNOVA  -> baseRadius * power * 3.6f;
            case LEVIATHAN  -> baseRadius * power * 2.2f;
            case HARBINGER  -> baseRadius * power * 4.2f;
            // Only HELIOS and EVENT_HORIZON reach this branch, so their ring equals baseRadius ×
            // power.
            default         -> baseRadius * power;
        };
    }

    // ── LEVIATHAN · ABYSSAL ORBITAL ENTITY ──────────────────────────────────
    public static final int LEV_LOCK_END = 40;
    /**
     * Leviathan ticks ascend from lock end 40 through 150 and 228 to impact at 290, with
     * LEV_EMERGE 330 after impact.
     */
    public static final int LEV_DIVE = 150;
    public static final int LEV_PLUNGE = 228;
    public static final int LEV_EMERGE = 330;
    public static final int LEV_SEGMENTS = 84;
    public static final float LEV_LAG = 0.85f;

    // ── HARBINGER · EXTRASOLAR CONTACT ──────────────────────────────────────
    public static final int HARB_LOCK_END = 40;
    /**
     * Harbinger phases run 40, 70, 112, 160, 236, then impact at 300 and HARB_LEAVE at 420, before
     * the cutscene end at 490.
     */
    public static final int HARB_PORTAL = 70;
    public static final int HARB_ARRIVE = 112;
    public static final int HARB_SETTLE = 160;
    public static final int HARB_CHARGE = 236;
    public static final int HARB_WAVE_TICKS = 50;
    public static final int HARB_LEAVE = 420;
    public static final double HARB_ALT = 150.0;
    public static final double HARB_RADIUS = 150.0;

    // ── MOONFALL ────────────────────────────────────────────────────────────
    public static final int MOON_LOCK_END = 40;
    public static final int MOON_PULL_START = 64;
    public static final int MOON_CRACK = 188;
    public static final int MOON_BREAKUP = 236;
    public static final int MOON_FRAGMENTS = 8;
    /**
     * Eight fragments starting at 262 and spaced 9 ticks apart land at 262, 271, … 325, all before
     * the MOONFALL impact at 340.
     */
    public static final int MOON_FIRST_FRAGMENT = 262;
    public static final int MOON_FRAGMENT_INTERVAL = 9;
    public static final double MOON_FAR = 30000.0;
    public static final double MOON_NEAR = 2000.0;
    public static final double MOON_RADIUS = 800.0;

    // ── CORONA · STELLAR CONDUIT ────────────────────────────────────────────
    public static final int CORONA_LOCK_END = 40;
    /**
     * Corona phases 128 and 200 come before impact at 256; CORONA_RECONNECT at 340 falls after it.
     */
    public static final int CORONA_CME = 128;
    public static final int CORONA_FILAMENT = 200;
    public static final int CORONA_RECONNECT = 340;

    // ── KESSLER CASCADE · ORBITAL DENIAL ────────────────────────────────────
    public static final int KESSLER_LOCK_END = 40;
    /**
     * Six satellite hits from 112, every 9 ticks, end at 157, ahead of the station hit at 168 and
     * the deorbit at 180.
     */
    public static final int KESSLER_FIRST_HIT = 112;
    public static final int KESSLER_HIT_INTERVAL = 9;
    public static final int KESSLER_SATELLITES = 6;
    public static final int KESSLER_STATION_HIT = 168;
    public static final int KESSLER_DEORBIT = 180;
    public static final int KESSLER_DEBRIS = 20;
    public static final int KESSLER_SKID = 22;

    // ── SUPERNOVA · STELLAR DETONATION ──────────────────────────────────────
    public static final int NOVA_LOCK_END = 40;
    public static final int NOVA_SWELL = 60;
    public static final int NOVA_COLLAPSE = 132;
    public static final int NOVA_DETONATE = 166;
    public static final int NOVA_AIM = 250;
    /**
     * SupernovaStrike starts its ash wave at impactTick + 2 and runs it for these 44 ticks, so
     * over ticks 302 to 346.
     */
    public static final int NOVA_WAVE_TICKS = 44;

    // ── HELIOS LANCE ────────────────────────────────────────────────────────
    public static final int HELIOS_LOCK_END = 40;
    public static final int HELIOS_ASCENT_END = 110;
    public static final int HELIOS_REVEAL_END = 165;
    public static final int HELIOS_FIRE = 230;
    public static final int HELIOS_DESCENT = 248;
    public static final int HELIOS_GROUND_CUT = 282;
    public static final int HELIOS_BEAM_END = 420;
    /**
     * Smaller than HELIOS_LOCK_END, so unlike the values above it does not sit on the ascending
     * timeline.
     */
    public static final int HELIOS_RETRACT = 18;

    // ── STARFALL ────────────────────────────────────────────────────────────
    public static final int STARFALL_LOCK_END = 30;
    public static final int STARFALL_OMEN_END = 85;
    /**
     * Matches STARFALL.impactTick (170); eight meteors 11 ticks apart put the last at 170 + 7 × 11
     * = 247.
     */
    public static final int STARFALL_FIRST_IMPACT = 170;
    public static final int STARFALL_INTERVAL = 11;
    public static final int STARFALL_METEORS = 8;
    public static final int STARFALL_FALL_TICKS = 60;
    public static final int STARFALL_FINALE_FALL = 90;
    public static final int STARFALL_FINALE_GAP = 34;
    public static final double STARFALL_TRAVEL = 420.0;

    // ── EVENT HORIZON ───────────────────────────────────────────────────────
    public static final int HORIZON_LOCK_END = 30;
    /**
     * horizonSize stays 0 until tick 78, grows to 0.25 by 105, reaches full size at 230 and
     * collapses by impact at 262.
     */
    public static final int HORIZON_RIFT_END = 78;
    public static final int HORIZON_FORM_END = 105;
    public static final int HORIZON_COLLAPSE = 230;

    /**
     * Smoothstep 3t² − 2t³ on a clamped input: t = 0.5 gives 0.25 × 2 = 0.5, and inputs below 0 or
     * above 1 give 0 or 1.
     */
    public static float smooth(float t) {
        t = Math.max(0f, Math.min(1f, t));
        return t * t * (3f - 2f * t);
    }

    /**
     * Linear in p: p = 1 gives 18.0, p = 2 gives 22.0.
     */
    public static double horizonHeight(float p) { return 14.0 + p * 4.0; }

    // ── selection helpers ─────────────────────────────────────────────────
    public StrikeType next() {
        StrikeType[] v = values();
        // Wraps past the last constant, so HARBINGER.next() is HELIOS.
        return v[(ordinal() + 1) % v.length];
    }

    public static StrikeType byIndex(int i) {
        StrikeType[] v = values();
        // floorMod keeps any index in range, so -1 maps to HARBINGER and 9 back to HELIOS.
        return v[Math.floorMod(i, v.length)];
    }

    /** Cubic ease-in-out on an input clamped to [0, 1]. */
    public static float easeInOut(float t) {
        t = Math.max(0f, Math.min(1f, t));
        // Both halves meet at 0.5; t = 0.25 gives 4 × 0.015625 = 0.0625 and t = 0.75 gives 1 −
        // 0.125 / 2 = 0.9375.
        return t < 0.5f ? 4f * t * t * t : 1f - (float) Math.pow(-2f * t + 2f, 3) / 2f;
    }

    /** Normalised horizon size: grows in two stages, then collapses with a jitter before impact. */
    public static float horizonSize(float t) {
        // t is an age in ticks, and because it is a float the stage fractions below do not
        // truncate to integers.
        if (t < HORIZON_RIFT_END) return 0f;
        if (t < HORIZON_FORM_END) {
            float e = smooth((t - HORIZON_RIFT_END) / (HORIZON_FORM_END - HORIZON_RIFT_END));
            return 0.25f * e;
        }
        if (t < HORIZON_COLLAPSE) {
            float e = smooth((t - HORIZON_FORM_END) / (HORIZON_COLLAPSE - HORIZON_FORM_END));
            return 0.25f + 0.75f * e;
        }
        if (t < EVENT_HORIZON.impactTick) {
            // u runs 0 to 1 over ticks 230 to 262; at t = 246, u = 0.5, the envelope 1 − u² is
            // 0.75 and sin(20) ≈ 0.913 lifts it to about 0.85.
            float u = (t - HORIZON_COLLAPSE) / (EVENT_HORIZON.impactTick - HORIZON_COLLAPSE);
            float s = Math.max(0f, 1f - u * u);
            return s * (1f + 0.15f * (float) Math.sin(u * 40f)); // jitter
        }
        return 0f;
    }

    // ── generic wave helpers ───────────────────────────────────────────────
    /** Radius of a ground wave that expands from r0 to r1 over [start, start+ticks]
      * with an ease-out, clamped at both ends. */
    public static double waveRadius(float t, int start, int ticks, double r0, double r1) {
        // u is the clamped fraction of [start, start + ticks]; the ease-out 1 − (1 − u)² covers
        // three quarters of the distance at u = 0.5, e.g. 10 to 50 blocks gives 40.
        float u = Math.max(0f, Math.min(1f, (t - start) / ticks));
        return r0 + (r1 - r0) * (1f - (1f - u) * (1f - u));
    }

    public int lockEnd() {
        // Lists all nine constants with no default, so a new constant fails to compile until it
        // gets a lock tick here; each lock end is 40 except STARFALL and EVENT_HORIZON at 30.
        return switch (this) {
            case MOONFALL      -> MOON_LOCK_END;
            case CORONA        -> CORONA_LOCK_END;
            case KESSLER       -> KESSLER_LOCK_END;
            case HELIOS        -> HELIOS_LOCK_END;
            case SUPERNOVA     -> NOVA_LOCK_END;
            case LEVIATHAN     -> LEV_LOCK_END;
            case HARBINGER     -> HARB_LOCK_END;
            case STARFALL      -> STARFALL_LOCK_END;
            case EVENT_HORIZON -> HORIZON_LOCK_END;
        };
    }
}
