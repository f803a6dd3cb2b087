/*
 * A four-phase boss built on CosmicBoss, which it fills in with per-phase data (names, colours,
 * bar colours, cooldowns) and attack behaviour. pickAttack returns an attack id, onAttackStart
 * resets the slam state, duration gives that attack's length, and runAttack receives the id with a
 * tick count t and hands it to helpers that act at set values of t. Phases run from 1 to 4 and
 * index the four-element tables as phase - 1. Three fields persist between calls: lastNova for
 * supernova spacing, and slamTarget and slammed for the slam dive.
 */
package com.syleren.boss;

import com.syleren.SyleRen;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.BossEvent;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.Vex;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * NEMESIS — a four-phase boss.
 *
 *  ATTACKS (chosen per phase from a weighted pool; Phase 4 adds the Supernova):
 *   • Starbolt volley   — a burst of starbolts aimed at the target.
 *   • Celestial Meteors — telegraphed impacts on and around the target.
 *   • Gravity Well      — pulls nearby fighters toward the core, then detonates
 *                         at close range.
 *   • Laser sweep       — one beam, two in Phase 4.
 *   • Starlings         — summons three Vex minions.
 *   • Dimension Slam    — rises, marks the target's spot, then dives onto it;
 *                         the impact sends out a shockwave.
 *   • Black Star        — a meteor rain followed by a gravity well.
 *   • THE SUPERNOVA     — Phase 4, at most every 17s: rises and charges, then
 *                         strikes every fighter with clear line of sight to the
 *                         core. Cover blocks it. Afterwards the core stays
 *                         exposed for four seconds.
 */
public class NemesisEntity extends CosmicBoss {

    /**
     * These ids are returned by pickAttack and switched on in duration and runAttack. Any other
     * value gets a duration of 1 and does nothing.
     */
    public static final int BOLTS = 1, METEORS = 2, WELL = 3, SLAM = 4, LASER = 5, STARLINGS = 6,
            NOVA = 7, BLACKSTAR = 8; // 8 = meteor rain first, then the gravity well
    /** Tick timings: gravity-well pull start, well detonation, supernova blast. */
    public static final int WELL_START = 12, WELL_BURST = 62, NOVA_BLAST = 84;

    /**
     * This table is indexed by phase - 1, as are BAR and the inline arrays in cooldownFor,
     * boltCount and meteors, so a phase outside 1–4 throws ArrayIndexOutOfBoundsException.
     */
    public static final int[] PHASE_COLOR = {0xFFD978, 0xB66BFF, 0xFF5A2A, 0xDDF0FF};
    private static final String[] PHASE_NAMES = {"THE FALLEN STAR", "GRAVITY WELL", "SOLAR FURY", "SUPERNOVA"};
    private static final BossEvent.BossBarColor[] BAR = {BossEvent.BossBarColor.YELLOW, BossEvent.BossBarColor.PURPLE,
            BossEvent.BossBarColor.RED, BossEvent.BossBarColor.WHITE};

    /**
     * Because it starts at -10_000, the first phase-4 call to pickAttack returns NOVA whenever
     * f_19797_ is above -9660.
     */
    private int lastNova = -10_000;
    /**
     * Set at slam tick 16 and never cleared. The dive reads it only while slammed is false.
     */
    @Nullable private Vec3 slamTarget;
    /**
     * slamImpact sets this so the impact happens once per slam, and onAttackStart clears it before
     * every attack.
     */
    private boolean slammed;

    public NemesisEntity(EntityType<? extends Monster> type, Level level) {
        super(type, level);
        this.f_21364_ = 800;
    }

    /**
     * Starts from Monster.m_33035_ and overrides seven attributes. ModEntities.onAttributes
     * finishes the builder with m_22265_.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, 800.0).m_22268_(Attributes.f_22284_, 12.0)
                .m_22268_(Attributes.f_22285_, 6.0).m_22268_(Attributes.f_22278_, 1.0)
                .m_22268_(Attributes.f_22277_, 96.0).m_22268_(Attributes.f_22279_, 0.30)
                .m_22268_(Attributes.f_22280_, 0.60);
    }

    @Override public String bossName() { return "NEMESIS"; }
    @Override protected String[] phaseNames() { return PHASE_NAMES; }
    @Override public int phaseColor(int phase) { return PHASE_COLOR[phase - 1]; }
    @Override protected BossEvent.BossBarColor barColor(int phase) { return BAR[phase - 1]; }
    @Override protected ChatFormatting chatColor(int phase) {
        return switch (phase) { case 1 -> ChatFormatting.GOLD; case 2 -> ChatFormatting.LIGHT_PURPLE;
            case 3 -> ChatFormatting.RED; default -> ChatFormatting.WHITE; };
    }
    @Override public int beamCount() { return phase() >= 4 ? 2 : 1; }

    @Override protected Component deathSubtitle() {
        return Component.m_237113_("The star burns out.").m_130940_(ChatFormatting.GRAY);
    }
    @Override protected void dropTrophies() {
        m_19983_(new ItemStack(SyleRen.NEMESIS_CORE.get()));
        m_19983_(new ItemStack(Items.f_42686_, 2));
    }

    /**
     * In phase 4, NOVA comes before any draw once f_19797_ - lastNova exceeds 340. For example,
     * with lastNova = 1000, 1341 gives NOVA but 1340 falls through to the pool. Otherwise one
     * entry is drawn uniformly, so repeated entries act as weights: BOLTS is picked 2 times in 3
     * in phase 1.
     */
    @Override protected int pickAttack(int ph) {
        if (ph == 4 && f_19797_ - lastNova > 17 * 20) return NOVA;
        int[] options = switch (ph) {
            case 1 -> new int[] {BOLTS, BOLTS, METEORS};
            case 2 -> new int[] {BOLTS, METEORS, WELL, SLAM, SLAM};
            // Once minionCount() reaches 4, the STARLINGS slot becomes a third LASER, raising
            // LASER's share from 2/6 to 3/6.
            case 3 -> new int[] {LASER, LASER, METEORS, BOLTS, SLAM, minionCount() < 4 ? STARLINGS : LASER};
            default -> new int[] {BLACKSTAR, LASER, BOLTS, SLAM, METEORS};
        };
        // one reroll makes repeating the previous attack less likely
        int pick = options[f_19796_.m_188503_(options.length)];
        // The second draw is not checked, so a repeat is still possible. In phase 1 after BOLTS,
        // both draws land on BOLTS with probability 2/3 × 2/3 = 4/9.
        if (pick == lastAttack) pick = options[f_19796_.m_188503_(options.length)];
        return pick;
    }

    /**
     * This runs for every attack, not only SLAM, so each slam begins with slammed false.
     */
    @Override protected void onAttackStart(int a) { slammed = false; }

    /**
     * Each length leaves room for the last timed action. In phase 4, BOLTS lasts 12 + 8 × 4 = 44,
     * and its final bolt fires at t = 34. The well detonates at 62 within 76, and the supernova's
     * last announcement comes at 88 within 120.
     */
    @Override protected int duration(int a) {
        return switch (a) {
            case BOLTS -> 12 + boltCount() * 4;
            case METEORS -> 24;
            case WELL, BLACKSTAR -> 76;
            case SLAM -> 64;
            case LASER -> 76;
            case STARLINGS -> 30;
            case NOVA -> 120;
            default -> 1;
        };
    }
    @Override protected int cooldownFor(int phase) { return new int[] {46, 36, 30, 22}[phase - 1]; }
    private int boltCount() { return new int[] {3, 5, 6, 8}[phase() - 1]; }

    @Override protected void runAttack(int a, int t) {
        switch (a) {
            case BOLTS -> {
                hover(0.8F);
                // Bolts fire at t = 6, 10, 14 … while (t - 6) / 4 stays below boltCount. Phase 2
                // therefore fires 5 bolts, at t = 6, 10, 14, 18 and 22.
                if (t >= 6 && (t - 6) % 4 == 0 && (t - 6) / 4 < boltCount()) fireBolt();
            }

            case METEORS -> {
                hover(0.8F);
                // Meteors are placed only at t == 0. The count is 4, 6, 8 or 10 by phase, and the
                // warn delay drops from 34 to 26 in phase 4.
                if (t == 0) meteors(new int[] {4, 6, 8, 10}[phase() - 1], phase() >= 4 ? 26 : 34);
            }

            case WELL, BLACKSTAR -> gravityWell(a, t);

            case SLAM -> slam(t);

            case LASER -> laserSweep(t, phase() >= 4 ? 5.2F : 4.2F, 9 + phase());

            case STARLINGS -> {
                hover(0.6F);
                if (t == 0) m_5496_(SoundEvents.f_11868_, 4.0F, 0.6F);
                // The Vex spawn comes 12 ticks after the sound at t == 0.
                if (t == 12) summonStarlings();
            }

            case NOVA -> nova(t);
            default -> { }
        }
    }

    // ── Attacks ────────────────────────────────────────────────────────────

    private void fireBolt() {
        Vec3 c = core();
        // The bolt aims from the core at the target's eye position. With no target it falls back
        // to m_20154_.
        Vec3 aim = target != null ? target.m_146892_().m_82546_(c).m_82541_() : m_20154_();
        // Random offsets scaled by 0.35 are added sideways, and 0.25 plus a scaled random term is
        // added upward. The result is renormalised so dir stays unit length.
        Vec3 dir = aim.m_82520_(f_19796_.m_188583_() * 0.35, 0.25 + f_19796_.m_188500_() * 0.2,
                f_19796_.m_188583_() * 0.35).m_82541_();
        // The bolt starts 2.2 along dir from the core and moves at dir × 0.55. The last two
        // arguments grow with phase: phase 3 passes 8 and 0.105.
        StarboltEntity.shoot(m_9236_(), this, target, c.m_82549_(dir.m_82490_(2.2)), dir.m_82490_(0.55),
                PHASE_COLOR[phase() - 1], 5 + phase(), 0.06F + 0.015F * phase());
        m_5496_(SoundEvents.f_11705_, 2.5F, 1.5F);
        m_5496_(SoundEvents.f_144243_, 3.0F, 0.7F + f_19796_.m_188501_() * 0.4F);
    }

    /** Drops {@code count} meteors: one on the target, the rest scattered within a few blocks of it. */
    private void meteors(int count, int warn) {
        // With no target nothing drops and the sound is skipped too, so a target-less BLACKSTAR is
        // only the gravity well.
        if (target == null) return;
        for (int i = 0; i < count; i++) {
            double x = target.m_20185_(), z = target.m_20189_();
            if (i > 0) {                               // first lands on the target; the rest scatter around it
                // Each scattered point sits at a random angle and at 2.5 plus 8 times a random
                // value from the target, measured horizontally.
                double ang = f_19796_.m_188500_() * Math.PI * 2, d = 2.5 + f_19796_.m_188500_() * 8.0;
                x += Math.cos(ang) * d;
                z += Math.sin(ang) * d;
            }
            // The warn delay grows by 2 per meteor, so with warn 34 the impacts are staggered at
            // 34, 36, 38 and so on. Each meteor sits at groundY of its own column.
            NemesisHazard.meteor(m_9236_(), new Vec3(x, groundY(x, z), z), warn + i * 2, 3.5F, 9 + 2 * phase(), this);
        }
        m_5496_(SoundEvents.f_11739_, 4.0F, 0.5F);
    }

    private void gravityWell(int a, int t) {
        m_20256_(m_20184_().m_82490_(0.6));                        // planting
        Vec3 c = core();
        if (t == 0) m_5496_(SoundEvents.f_215772_, 5.0F, 0.5F);
        if (t == WELL_START && a == BLACKSTAR) {
            // The count is 8 in every phase, unlike the METEORS attack.
            meteors(8, 30);   // Black Star: the meteor rain comes down as the pull begins
        }
        if (t >= WELL_START && t < WELL_BURST) {
            // Pull strength rises with phase. In phase 2, 0.075 + 0.024 = 0.099 is added toward
            // the core to each fighter's velocity on every call between WELL_START and WELL_BURST.
            double pull = 0.075 + 0.012 * phase();
            for (ServerPlayer p : fighters(30.0)) {
                Vec3 dir = c.m_82546_(p.m_20182_()).m_82541_();
                p.m_20256_(p.m_20184_().m_82549_(dir.m_82490_(pull)));
                // f_19864_ is set after every velocity change made to a player in this class.
                p.f_19864_ = true;
            }
            // This plays at t = 20, 30, 40, 50 and 60, with pitch climbing from 0.6 to 1.0.
            if (t % 10 == 0) m_5496_(SoundEvents.f_11737_, 4.0F, 0.4F + t * 0.01F);
        }
        if (t == WELL_BURST) {                                     // detonation: damage and knockback within 7 blocks
            m_5496_(SoundEvents.f_215771_, 5.0F, 0.7F);
            m_5496_(SoundEvents.f_11913_, 5.0F, 0.6F);
            ((ServerLevel) m_9236_()).m_8767_(ParticleTypes.f_123812_, c.f_82479_, c.f_82480_, c.f_82481_,
                    2, 1, 1, 1, 0);
            for (ServerPlayer p : fighters(7.0)) {
                Vec3 dir = p.m_20182_().m_82546_(c).m_82541_();
                // The amount is 12 + 2 × phase, so 18 in phase 3.
                p.m_6469_(m_269291_().m_269333_(this), 12 + 2 * phase());
                // dir is normalised in three dimensions but only its x and z are used. A fighter
                // straight above or below the core gets little sideways push, though the vertical
                // 0.8 is always applied.
                p.m_20334_(dir.f_82479_ * 2.2, 0.8, dir.f_82481_ * 2.2);
                p.f_19864_ = true;
            }
        }
    }

    /**
     * The slam has three stages by t. From 0 to 15 the boss climbs at a fixed 0.55. From 16 to 23
     * its velocity is damped to 30% per call and slamTarget is fixed at t == 16. From 24 it dives
     * at 1.9 toward that spot until slamImpact, then hovers.
     */
    private void slam(int t) {
        if (t < 16) {                                              // rise
            m_20334_(0, 0.55, 0);
            if (t == 0) m_5496_(SoundEvents.f_215769_, 4.0F, 1.2F);
        } else if (t < 24) {                                       // pick the spot and hold
            m_20256_(m_20184_().m_82490_(0.3));
            if (t == 16) {
                Vec3 at = target != null ? target.m_20182_() : m_20182_();
                slamTarget = new Vec3(at.f_82479_, groundY(at.f_82479_, at.f_82481_), at.f_82481_);
                m_5496_(SoundEvents.f_12363_, 4.0F, 0.6F);
            }
        } else if (!slammed && slamTarget != null) {               // crash-dive
            Vec3 to = slamTarget.m_82546_(m_20182_());
            // When the boss is nearly on the spot, the velocity becomes zero so a zero-length
            // vector is never normalised.
            m_20256_(to.m_82556_() < 1.0E-4 ? Vec3.f_82478_ : to.m_82541_().m_82490_(1.9));
            // Impact comes within 2.4 of the spot, on f_19863_ or m_20096_, or at t = 46 at the
            // latest, well inside SLAM's 64.
            if (to.m_82553_() < 2.4 || f_19863_ || m_20096_() || t >= 46) slamImpact();
        } else hover(1.0F);
    }

    private void slamImpact() {
        slammed = true;
        // The impact point is the ground under the boss, not slamTarget, so a dive that stops
        // early strikes where it stopped.
        Vec3 g = new Vec3(m_20185_(), groundY(m_20185_(), m_20189_()), m_20189_());
        NemesisHazard.shockwave(m_9236_(), g, 20 + 2 * phase(), 10 + phase(), this);
        ServerLevel sl = (ServerLevel) m_9236_();
        sl.m_8767_(ParticleTypes.f_123812_, g.f_82479_, g.f_82480_ + 1, g.f_82481_, 3, 2, 0.5, 2, 0);
        m_5496_(SoundEvents.f_11913_, 6.0F, 0.5F);
        m_5496_(SoundEvents.f_11668_, 4.0F, 0.4F);
        for (ServerPlayer p : fighters(32.0)) {                    // direct hit only within 6 blocks of the impact
            // This compares squared distance, with 36 = 6², against candidates already gathered
            // within 32.
            if (p.m_20238_(g) > 36.0) continue;
            Vec3 dir = p.m_20182_().m_82546_(g);
            // A fighter exactly at the impact point is pushed along +x instead.
            dir = dir.m_82556_() < 1.0E-4 ? new Vec3(1, 0, 0) : dir.m_82541_();
            p.m_6469_(m_269291_().m_269333_(this), 14 + phase());
            p.m_20334_(dir.f_82479_ * 1.6, 0.9, dir.f_82481_ * 1.6);
            p.f_19864_ = true;
        }
        // After this upward kick, later calls fall through to hover(1.0F) because slammed is now
        // true.
        m_20334_(0, 0.4, 0);
    }

    private void summonStarlings() {
        ServerLevel sl = (ServerLevel) m_9236_();
        m_5496_(SoundEvents.f_11862_, 4.0F, 0.6F);
        for (int i = 0; i < 3; i++) {
            Vex vex = EntityType.f_20491_.m_20615_(sl);
            // A null from m_20615_ skips that slot, so fewer than three Starlings can appear.
            if (vex == null) continue;
            // The three spawns sit 120° apart on a ring of radius 3 around the core, 0.5 above it.
            double ang = Math.PI * 2 * i / 3;
            Vec3 at = core().m_82520_(Math.cos(ang) * 3.0, 0.5, Math.sin(ang) * 3.0);
            vex.m_7678_(at.f_82479_, at.f_82480_, at.f_82481_, 0, 0);
            vex.m_6518_(sl, sl.m_6436_(vex.m_20183_()), MobSpawnType.MOB_SUMMONED, null, null);
            vex.m_33994_(this);
            vex.m_34033_(m_20183_());
            vex.m_33987_(20 * (40 + f_19796_.m_188503_(20)));        // lifespan of 40-59 seconds
            vex.m_6593_(Component.m_237113_("Starling").m_130940_(ChatFormatting.LIGHT_PURPLE));
            vex.m_20049_(MINION_TAG);
            vex.m_7292_(new MobEffectInstance(MobEffects.f_19619_, 1200, 0, false, false));
            if (target != null) vex.m_6710_(target);
            sl.m_7967_(vex);
            sl.m_8767_(ParticleTypes.f_123810_, at.f_82479_, at.f_82480_, at.f_82481_, 20, 0.4, 0.4, 0.4, 0.1);
        }
    }

    private void nova(int t) {
        // With no anchor, the goal is 14 above the boss's current position, so the goal moves with
        // the boss on each call.
        Vec3 a = anchor == null ? m_20182_() : anchor;
        if (t < NOVA_BLAST) moveToward(a.m_82520_(0, 14.0, 0), 0.6);
        else hover(0.6F);

        if (t == 0) {
            m_5496_(SoundEvents.f_215772_, 6.0F, 0.4F);
            announce(80, Component.m_237113_("SUPERNOVA CHARGING  —  BREAK LINE OF SIGHT!")
                    .m_130944_(ChatFormatting.RED, ChatFormatting.BOLD));
        }
        // The charge sound plays at t = 0, 8 … 80, with pitch rising from 0.5 to 0.5 + 80 × 0.014
        // = 1.62.
        if (t < NOVA_BLAST && t % 8 == 0)
            m_5496_(SoundEvents.f_11739_, 5.0F, 0.5F + t * 0.014F);   // rising pitch while charging

        if (t == NOVA_BLAST) {
            Vec3 c = core();
            ServerLevel sl = (ServerLevel) m_9236_();
            m_5496_(SoundEvents.f_215771_, 8.0F, 0.4F);
            m_5496_(SoundEvents.f_11913_, 8.0F, 0.4F);
            m_5496_(SoundEvents.f_12090_, 8.0F, 0.5F);
            sl.m_8767_(ParticleTypes.f_123812_, c.f_82479_, c.f_82480_, c.f_82481_, 6, 3, 3, 3, 0);
            for (ServerPlayer p : fighters(64.0)) {
                Vec3 eye = p.m_146892_();
                // A ray runs from the core to each fighter's eye against block colliders, ignoring
                // fluids, and any block hit counts as cover.
                BlockHitResult hit = m_9236_().m_45547_(new ClipContext(c, eye,
                        ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
                if (hit.m_6662_() != HitResult.Type.MISS) {                // shielded — cover saved you
                    p.m_5661_(Component.m_237113_("Shielded from the Supernova.").m_130940_(ChatFormatting.AQUA), true);
                    continue;
                }
                Vec3 dir = eye.m_82546_(c).m_82541_();
                // The amount is a flat 26 in every phase.
                p.m_6469_(m_269291_().m_269104_(this, this), 26.0F);
                p.m_20254_(8);
                p.m_20334_(dir.f_82479_ * 1.5, 0.6, dir.f_82481_ * 1.5);
                p.f_19864_ = true;
            }
            exposed = 80;   // core stays exposed for 80 ticks after the blast
            // lastNova is stamped at the blast, not at the start, so pickAttack's 340 gap counts
            // from this point.
            lastNova = f_19797_;
        }
        // This second announcement comes 4 ticks after the blast.
        if (t == NOVA_BLAST + 4)
            announce(80, Component.m_237113_("THE CORE IS EXPOSED  —  STRIKE NOW!")
                    .m_130944_(ChatFormatting.GOLD, ChatFormatting.BOLD));
    }
}
