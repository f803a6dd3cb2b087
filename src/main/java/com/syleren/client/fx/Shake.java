package com.syleren.client.fx;

import com.syleren.Config;
import com.syleren.strike.Noise;

/**
 * Client-side camera trauma. Impulses add trauma that is turned into view
 * shake via noise (trauma² scaling, so small impulses stay subtle and large
 * ones are strong).
 */
public final class Shake {
  /**
   * Static-only holder; all shake state is shared by the whole client.
   */
  private Shake() {}

  private static final Noise NOISE = new Noise(1337L);
  /** Current trauma (0..1.5) and the value at the previous tick. */
  private static float trauma;
  private static float prevTrauma;
  /** Sustained rumble floor + last tick's value to lerp. */
  private static float floor, prevFloor, nextFloor;

  /** Add an impulse of shake. */
  public static void add(float amount) {
    // Capped at 1.5, so stacked impulses saturate; after squaring, the peak is 2.25 times the
    // configured intensity.
    trauma = Math.min(1.5f, trauma + amount);
  }

  /**
   * Add distance-scaled shake: full at distance 0, none beyond `range` blocks.
   */
  public static void addAt(double distance, float amount, double range) {
    if (distance > range) return;
    // Quadratic falloff, e.g. distance 10 with range 40 gives f = 0.75 and adds amount * 0.5625.
    float f = (float) (1.0 - distance / range);
    add(amount * f * f);
  }

  /** Sustained rumble; the strongest request of a tick becomes the next floor. */
  public static void rumble(float level) {
    // Level is clamped to 1, and only the largest request since the last tick survives into the
    // floor.
    nextFloor = Math.max(nextFloor, Math.min(1f, level));
  }

  public static void rumbleAt(double distance, float level, double range) {
    if (distance > range) return;
    float f = (float) (1.0 - distance / range);
    // Linear falloff, unlike the squared one in addAt.
    rumble(level * f);
  }

  /** Call once per client tick to decay trauma. */
  public static void tick() {
    prevTrauma = trauma;
    // Decay is a fixed 0.025 plus 4% of the current value, never below 0: 1.0 drops to 0.935 in
    // one tick.
    trauma = Math.max(0f, trauma - 0.025f - trauma * 0.04f);
    prevFloor = floor;
    floor = nextFloor;
    // A rumble lasts only while it is requested again every tick.
    nextFloor = 0f;
  }

  public static void clear() {
    trauma = prevTrauma = 0f;
    floor = prevFloor = nextFloor = 0f;
  }

  private static float amount(float partialTick) {
    // Interpolated between ticks so the shake stays smooth at frame rates above the tick rate.
    float t = prevTrauma + (trauma - prevTrauma) * partialTick;
    float f = prevFloor + (floor - prevFloor) * partialTick;
    t = Math.max(t, f); // the rumble floor keeps the camera humming
    // Squaring keeps small trauma subtle: 0.5 gives 0.25 times the configured intensity.
    return t * t * Config.SHAKE_INTENSITY.get().floatValue();
  }

  /** Camera rotation offset in degrees [yaw, pitch, roll]. */
  public static float[] angles(float gameTime, float partialTick) {
    float a = amount(partialTick);
    // No shake means the noise is not sampled.
    if (a <= 0f) return new float[] {0, 0, 0};
    double t = gameTime * 1.6;
    return new float[] {
      (float) NOISE.sample(t, 0.5, 11.3) * 9f * a,
      (float) NOISE.sample(t, 7.1, 3.7) * 7f * a,
      (float) NOISE.sample(t, 19.4, 1.9) * 6f * a
    };
  }

  /** World-space position offset in blocks [x, y, z]. */
  public static double[] offset(float gameTime, float partialTick) {
    float a = amount(partialTick);
    if (a <= 0f) return new double[] {0, 0, 0};
    double t = gameTime * 1.3;
    return new double[] {
      NOISE.sample(t, 31.0, 5.5) * 0.9 * a,
      NOISE.sample(t, 2.3, 41.2) * 0.9 * a,
      NOISE.sample(t, 17.7, 23.1) * 0.9 * a
    };
  }

  /** Current trauma level. */
  public static float level() {
    return trauma;
  }
}
