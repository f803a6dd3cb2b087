package com.syleren.client.cinema;

/**
 * One camera instruction in a show: a camera evaluated over an
 * interval of the show's timeline.
 *
 * <p>Every shot answers "where is the lens at absolute tick {@code t}"
 * from show time alone. A shot can also ask for a cross-blend from the
 * previous shot on entry, handheld wobble, and fades at its edges.
 */
public final class Shot {

    /** The lens at absolute show time {@code t}; {@code u} is 0..1 shot progress. */
    public interface Camera {
        CamState at(float t, float u);
    }

    public final float start;
    public final float end;
    private final Camera camera;

    /**
     * Package-private settings read by Director and set through the chaining methods below; 0
     * turns each effect off.
     */
    float blendIn;   // ticks of angle+position blend from the previous shot
    float handheld;  // handheld amplitude multiplier (0 = locked off)
    float fadeIn;    // ticks to fade up from black on entry
    float fadeOut;   // ticks to fall to black before the next shot

    public Shot(float start, float end, Camera camera) {
        this.start = start;
        this.end = end;
        this.camera = camera;
    }

    public Shot blend(float ticks) {
        this.blendIn = ticks;
        return this;
    }

    public Shot handheld(float amount) {
        this.handheld = amount;
        return this;
    }

    public Shot fadeIn(float ticks) {
        this.fadeIn = ticks;
        return this;
    }

    public Shot fadeOut(float ticks) {
        this.fadeOut = ticks;
        return this;
    }

    /** The lens pose at show time {@code t} (shot progress clamped to 0..1). */
    public CamState at(float t) {
        // The 0.001 floor avoids dividing by zero when end equals start; times before start clamp
        // to u = 0.
        float u = (t - start) / Math.max(0.001f, end - start);
        return camera.at(t, Math.max(0, Math.min(1, u)));
    }

    /** 0..1 shot opacity at {@code t}, eased at the fade-in and fade-out edges. */
    float fade(float t) {
        float k = 1;
        // Before start or after end the ratio goes negative and clamps to 0; where both windows
        // overlap the darker value wins.
        if (fadeIn > 0) k = Math.min(k, (t - start) / fadeIn);
        if (fadeOut > 0) k = Math.min(k, (end - t) / fadeOut);
        k = Math.max(0, Math.min(1, k));
        // k = 0.5 gives 0.5 and k = 0.25 gives 0.15625, easing both edges.
        return k * k * (3 - 2 * k); // smoothstep
    }
}
