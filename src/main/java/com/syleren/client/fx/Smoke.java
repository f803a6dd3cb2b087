/*
 * Keeps one shared static list of puffs. The emitters build puffs with random position, velocity,
 * size and life, and pass each one through puff(), which drops new puffs while 1800 are live.
 * tick() moves and ages each puff once per client tick and removes expired ones. render() blends
 * each puff between its previous and current position by the partial tick, draws the puffs far to
 * near in an alpha pass, then draws the hot ones again in an additive pass. fade() turns age into
 * opacity for both passes.
 */
package com.syleren.client.fx;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.phys.Vec3;

/**
 * CPU smoke simulation: puffs that rise, expand, decelerate and fade,
 * rendered depth-sorted and translucent. Heat makes young puffs briefly
 * glow orange.
 */
public final class Smoke {
  private Smoke() {}

  /**
   * Per-puff state: prev holds last tick's position so rendering can blend toward pos, and age
   * counts ticks up to life.
   */
  private static final class Puff {
    Vec3 pos, prev, vel;
    float radius;
    final float growth;
    final int life, color;
    float heat;          // fades each tick -> glowing core
    final float alpha, drag, buoyancy, spin;
    int age;

    Puff(Vec3 pos, Vec3 vel, float radius, float growth, int life, int color, float alpha, float heat, float drag, float buoyancy) {
      this.pos = this.prev = pos;
      this.vel = vel;
      this.radius = radius;
      this.growth = growth;
      this.life = life;
      this.color = color;
      this.alpha = alpha;
      this.heat = heat;
      this.drag = drag;
      this.buoyancy = buoyancy;
      this.spin = R.m_188501_();
    }
  }

  private static final List<Puff> PUFFS = new ArrayList<>();
  private static final RandomSource R = RandomSource.m_216327_();
  /**
   * Once this many puffs are live, new ones are dropped rather than replacing old ones, so a burst
   * may add fewer puffs than its count.
   */
  private static final int MAX = 1800;
  /**
   * Colour that the puff colour blends toward as heat rises, and the colour of the additive core.
   */
  private static final int FIRE = 0xFF6A1A;

  public static void clear() {
    PUFFS.clear();
  }

  public static int count() {
    return PUFFS.size();
  }

  public static void puff(Vec3 pos, Vec3 vel, float radius, float growth, int life, int color, float alpha, float heat, float drag, float buoyancy) {
    if (PUFFS.size() >= MAX) return;
    PUFFS.add(new Puff(pos, vel, radius, growth, life, color, alpha, heat, drag, buoyancy));
  }

  /** Dust/smoke ring kicked out along the ground. */
  public static void dustRing(Vec3 c, double radius, int count, double speed, int color) {
    for (int i = 0; i < count; i++) {
      double a = R.m_188500_() * (float) (Math.PI * 2);
      double d = radius * (0.5 + R.m_188500_() * 0.5);
      Vec3 dir = new Vec3(Math.cos(a), 0, Math.sin(a));
      // Puffs start 0.8 blocks above the centre, plus a random lift scaled by radius.
      Vec3 pos = c.m_82549_(dir.m_82490_(d)).m_82520_(0, 0.8 + R.m_188500_() * radius * 0.12, 0);
      Vec3 vel = dir.m_82490_(speed * (0.6 + R.m_188500_() * 0.7))
        .m_82520_(0, 0.04 + R.m_188500_() * 0.08, 0);
      // Growth scales with ring size: radius 10 gives 0.05 + 0.04 = 0.09 per tick before the age
      // taper.
      puff(pos, vel, (float) (radius * (0.16 + R.m_188500_() * 0.10)),
        (float) (0.05 + radius * 0.004), 90 + R.m_188503_(60),
        Vfx.shadeColor(color, 0.85f + R.m_188501_() * 0.30f), 0.55f, 0.15f, 0.935f, 0.0025f);
    }
  }

  /** Rising column of smoke. */
  public static void column(Vec3 base, double radius, int count, double rise, int color, float heat) {
    for (int i = 0; i < count; i++) {
      Vec3 pos = base.m_82520_(R.m_188583_() * radius * 0.35,
        R.m_188500_() * radius * 0.4, R.m_188583_() * radius * 0.35);
      Vec3 vel = new Vec3(R.m_188583_() * 0.04, rise * (0.6 + R.m_188500_() * 0.6), R.m_188583_() * 0.04);
      // Drag 0.968 and buoyancy 0.004 keep the column rising long after its launch speed is spent.
      puff(pos, vel, (float) (radius * (0.25 + R.m_188500_() * 0.15)),
        (float) (0.06 + radius * 0.003), 130 + R.m_188503_(70),
        Vfx.shadeColor(color, 0.80f + R.m_188501_() * 0.35f), 0.5f, heat, 0.968f, 0.004f);
    }
  }

  /** Mushroom cap spreading outward. */
  public static void cap(Vec3 top, double radius, int count, int color, float heat) {
    for (int i = 0; i < count; i++) {
      double a = R.m_188500_() * (float) (Math.PI * 2);
      Vec3 dir = new Vec3(Math.cos(a), 0, Math.sin(a));
      Vec3 pos = top.m_82549_(dir.m_82490_(radius * (0.3 + R.m_188500_() * 0.4)))
        .m_82520_(0, R.m_188583_() * radius * 0.12, 0);
      Vec3 vel = dir.m_82490_(0.12 + R.m_188500_() * 0.22).m_82520_(0, 0.05 + R.m_188500_() * 0.12, 0);
      puff(pos, vel, (float) (radius * (0.30 + R.m_188500_() * 0.20)),
        (float) (0.08 + radius * 0.004), 150 + R.m_188503_(70),
        Vfx.shadeColor(color, 0.80f + R.m_188501_() * 0.35f), 0.5f, heat, 0.975f, 0.0015f);
    }
  }

  /** A single trailing wisp behind a moving source. */
  public static void trail(Vec3 pos, float radius, int color, float heat) {
    Vec3 vel = new Vec3(R.m_188583_() * 0.03, 0.02, R.m_188583_() * 0.03);
    puff(pos, vel, radius, 0.05f + radius * 0.01f, 120 + R.m_188503_(60),
      Vfx.shadeColor(color, 0.85f + R.m_188501_() * 0.30f), 0.45f, heat, 0.99f, 0.0008f);
  }

  /** Large cloud bursting outward in a ring. */
  public static void cloudBurst(Vec3 c, double radius, int count) {
    for (int i = 0; i < count; i++) {
      double a = R.m_188500_() * (float) (Math.PI * 2);
      Vec3 dir = new Vec3(Math.cos(a), 0, Math.sin(a));
      Vec3 pos = c.m_82549_(dir.m_82490_(radius * (0.6 + R.m_188500_() * 0.5)))
        .m_82520_(0, R.m_188583_() * 2.0, 0);
      Vec3 vel = dir.m_82490_(0.8 + R.m_188500_() * 1.2);
      // Fixed size and colour with no heat or buoyancy, so only drag slows these puffs.
      puff(pos, vel, (float) (6.0 + R.m_188500_() * 6.0), 0.12f, 70 + R.m_188503_(40),
        0xE6E8EE, 0.5f, 0f, 0.93f, 0f);
    }
  }

  public static void tick() {
    // Walking backwards lets remove(i) shift only puffs that have already been visited.
    for (int i = PUFFS.size() - 1; i >= 0; i--) {
      Puff p = PUFFS.get(i);
      // prev must be set before pos moves, or the render blend would have no span.
      p.prev = p.pos;
      // Drag is applied before buoyancy: vertical speed 0.1 with drag 0.968 and buoyancy 0.004
      // becomes 0.1008.
      p.vel = p.vel.m_82490_(p.drag).m_82520_(0, p.buoyancy, 0);
      p.pos = p.pos.m_82549_(p.vel);
      // Growth tapers to 40% by end of life: with life 100 at age 50 the factor is 1 - 0.3 = 0.7.
      p.radius += p.growth * (1f - (float) p.age / p.life * 0.6f);
      // A heat of 1 falls under the additive pass's 0.05 cutoff after about 66 ticks.
      p.heat *= 0.955f;
      p.age++;
      // A puff survives until age passes life, one tick after fade() has reached zero.
      if (p.age > p.life) PUFFS.remove(i);
    }
  }

  /** Depth-sorted translucent puffs, followed by an additive pass for hot cores. */
  public static void render(Vec3 cam, float pt) {
    if (PUFFS.isEmpty()) return;
    // sort back-to-front for correct alpha layering
    int n = PUFFS.size();
    Puff[] puffs = new Puff[n];
    double[] dist = new double[n];
    Vec3[] at = new Vec3[n];
    Integer[] idx = new Integer[n];
    for (int i = 0; i < n; i++) {
      Puff p = PUFFS.get(i);
      puffs[i] = p;
      // Camera-relative, partial-tick position; dist keeps its squared length for sorting and
      // range checks.
      at[i] = p.prev.m_165921_(p.pos, pt).m_82546_(cam);
      dist[i] = at[i].m_82556_();
      idx[i] = i;
    }
    // Indices are sorted rather than puffs so that puffs, dist and at stay aligned. Boxed Integer
    // is needed for a comparator sort.
    java.util.Arrays.sort(idx, (a, b) -> Double.compare(dist[b], dist[a]));

    Vfx.beginAlpha(true, false);
    for (int k = 0; k < n; k++) {
      int i = idx[k];
      // skip puffs farther than 700 blocks (squared distance)
      if (dist[i] > 490000.0) continue;
      Puff p = puffs[i];
      float lifeA = fade(p, pt);
      // Puffs that are almost invisible are skipped without drawing.
      if (lifeA <= 0.01f) continue;
      // Heat of about 0.77 or more gives the full fire colour, because of the 1.3 factor and the
      // clamp.
      int col = Vfx.mix(p.color, FIRE, Math.min(1f, p.heat * 1.3f));
      Vfx.glow(at[i], p.radius, Vfx.shadeColor(col, 0.78f), lifeA);
      // smaller, brighter core slightly above the centre
      Vfx.glow(at[i].m_82520_(0, p.radius * 0.12, 0), p.radius * 0.62, col, lifeA * 0.70f);
    }
    Vfx.end();

    // hot cores as an additive pass for fire
    Vfx.beginAdditive(true);
    // This pass runs in list order without the sort, since additive blending does not depend on
    // draw order.
    for (int i = 0; i < n; i++) {
      Puff p = puffs[i];
      if (p.heat < 0.05f || dist[i] > 490000.0) continue;
      float lifeA = fade(p, pt);
      Vfx.glow(at[i], p.radius * 0.75, FIRE, 0.45f * p.heat * lifeA);
    }
    Vfx.end();
  }

  private static float fade(Puff p, float pt) {
    // Fade-in takes 6 ticks: at age 3 the factor is 0.5.
    float a = p.age + pt;
    float in = Mth.m_14036_(a / 6f, 0f, 1f);
    // Fade-out spans the last 45% of life: with life 100 it starts at age 55, and at age 77.5 it
    // is (100 - 77.5) / 45 = 0.5.
    float out = Mth.m_14036_((p.life - a) / (p.life * 0.45f), 0f, 1f);
    return p.alpha * in * out;
  }
}
