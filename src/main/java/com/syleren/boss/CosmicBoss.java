/*
 * Runs a flying, four-phase boss whose phase follows its health fraction in quarter steps. Each AI
 * tick re-picks the nearest eligible player, then runs exactly one branch: the intro rise, the
 * invulnerable transition pause, the start of a new transition, hovering until the cooldown lets
 * the subclass pick an attack, or one tick of the current attack. Attack id, attack tick and
 * transition time are copied into synced data at the end of every AI tick, and the phase and beam
 * angles when they change, so clients can draw them. Incoming damage goes through immunity checks
 * and multipliers, then is clamped at the next phase threshold. Death replaces the normal fall
 * with a 150-tick rise ending in a burst.
 */
package com.syleren.boss;

import com.syleren.item.GodslayerWeapon;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitlesAnimationPacket;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.Mth;
import net.minecraft.world.BossEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseFireBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Shared machinery for the celestial bosses: phases, the transition pause, the
 * laser sweep, the minion count, the extended cinematic death and the boss bar.
 * Concrete bosses supply their phase tables and attack behaviours.
 */
public abstract class CosmicBoss extends Monster {

    /**
     * Attack id meaning idle; subclasses must not use 0 for a real attack.
     */
    public static final int NONE = 0;
    /**
     * Length of the pause after a phase change, counted down in the AI step; the first 30 of these
     * ticks are the upward burst.
     */
    public static final int TRANSITION_TICKS = 100;
    /**
     * The death animation removes the boss once its death timer reaches this.
     */
    public static final int DEATH_TICKS = 150;
    /**
     * Wind-up ticks of a laser sweep; the beam aims and syncs from tick 0 but deals no damage
     * until here.
     */
    public static final int LASER_START = 20;
    public static final int LASER_END = 64;          // active period opens at wind-up end and closes here
    public static final String MINION_TAG = "cosmic_minion";
    /**
     * Applied only to direct hits from a player holding a GodslayerWeapon in the main hand, before
     * damageTaken and the exposed doubling.
     */
    public static final float GODSLAYER = 2.5F;
    /**
     * Indexed by phase minus one, so it only covers phases 1 to 4.
     */
    private static final String[] ROMAN = {"I", "II", "III", "IV"};

    /**
     * Values clients need for rendering; the server writes them and getters below read them back.
     */
    protected static final EntityDataAccessor<Integer> DATA_PHASE = SynchedEntityData.m_135353_(CosmicBoss.class, EntityDataSerializers.f_135028_);
    protected static final EntityDataAccessor<Integer> DATA_ATTACK = SynchedEntityData.m_135353_(CosmicBoss.class, EntityDataSerializers.f_135028_);
    protected static final EntityDataAccessor<Integer> DATA_ATTACK_T = SynchedEntityData.m_135353_(CosmicBoss.class, EntityDataSerializers.f_135028_);
    protected static final EntityDataAccessor<Integer> DATA_TRANSITION = SynchedEntityData.m_135353_(CosmicBoss.class, EntityDataSerializers.f_135028_);
    protected static final EntityDataAccessor<Float> DATA_BEAM_YAW = SynchedEntityData.m_135353_(CosmicBoss.class, EntityDataSerializers.f_135029_);
    protected static final EntityDataAccessor<Float> DATA_BEAM_PITCH = SynchedEntityData.m_135353_(CosmicBoss.class, EntityDataSerializers.f_135029_);

    /**
     * Starts with an empty name; updateBar fills in name, colour and darkening once the phase is
     * known.
     */
    protected final ServerBossEvent bossEvent = new ServerBossEvent(Component.m_237113_(""),
            BossEvent.BossBarColor.WHITE, BossEvent.BossBarOverlay.NOTCHED_10);

    @Nullable
    protected Vec3 anchor;
    @Nullable
    protected Player target;
    protected int attack;
    /**
     * Ticks spent in the current attack, starting at 0 on the tick after the attack is picked.
     */
    protected int attackT;
    protected int lastAttack;
    /**
     * Idle ticks left before the next attack pick; the starting 50 delays the first attack after
     * spawning.
     */
    protected int cooldown = 50;
    protected int transition;       // ticks of pause/invulnerability left
    protected int exposed;          // ticks of "exposed" damage amp left
    private int intro;
    protected float laserStart;
    /**
     * +1 or -1, chosen at random when a sweep starts, giving the direction the yaw moves from
     * laserStart.
     */
    protected int laserDir = 1;
    // Per-player beam hit cooldown.
    private final Map<UUID, Integer> laserHits = new HashMap<>();

    protected CosmicBoss(EntityType<? extends Monster> type, Level level) {
        super(type, level);
        // Gravity is turned off so the boss moves only by the velocity the hover and transition
        // code sets, and it is marked persistent.
        this.m_20242_(true);
        this.m_21530_();
    }

    // ----------------------------------------------------------- per-boss tables (abstract)

    public abstract String bossName();

    protected abstract String[] phaseNames();          // 4 flavour names, phase 1..4

    /** Colour of each phase, 1..4. */
    public abstract int phaseColor(int phase);

    protected abstract BossEvent.BossBarColor barColor(int phase);

    protected abstract ChatFormatting chatColor(int phase);

    /** Attack chosen when the boss leaves a hover. */
    protected abstract int pickAttack(int phase);

    /** Active ticks for the attack id (including its wind-up). */
    protected abstract int duration(int attack);

    /**
     * Called once per AI tick with t counting up from 0; it may set attack to NONE itself, which
     * ends the attack without the cooldown reset below.
     */
    protected abstract void runAttack(int attack, int t);

    /**
     * Idle ticks before the next attack, read when an attack finishes by reaching its duration.
     */
    protected abstract int cooldownFor(int phase);

    protected abstract void dropTrophies();

    protected abstract Component deathSubtitle();

    /**
     * Hook run once when an attack is picked, after attack and attackT are set.
     */
    protected void onAttackStart(int attack) {
    }

    /** How many evenly spread beams this boss projects. */
    public int beamCount() {
        return 1;
    }

    /** Hover circling radius around its player (per-boss; later phases tighten). */
    protected double hoverRadius(int phase) {
        // Phase 4 tightens the circle around the target from 13 to 10 blocks.
        return phase >= 4 ? 10.0 : 13.0;
    }

    /** Multiplier on incoming damage. */
    protected float damageTaken() {
        // Scales damage after the Godslayer bonus and before the exposed doubling.
        return 1.0F;
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        // Bosses start in phase 1 with no attack, no transition and zero beam angles until the
        // server writes new values.
        this.f_19804_.m_135372_(DATA_PHASE, 1);
        this.f_19804_.m_135372_(DATA_ATTACK, NONE);
        this.f_19804_.m_135372_(DATA_ATTACK_T, 0);
        this.f_19804_.m_135372_(DATA_TRANSITION, 0);
        this.f_19804_.m_135372_(DATA_BEAM_YAW, 0.0F);
        this.f_19804_.m_135372_(DATA_BEAM_PITCH, 0.0F);
    }

    // ----------------------------------------------------------- synced state

    public int phase() {
        return this.f_19804_.m_135370_(DATA_PHASE);
    }

    public int attack() {
        return this.f_19804_.m_135370_(DATA_ATTACK);
    }

    public int attackTicks() {
        return this.f_19804_.m_135370_(DATA_ATTACK_T);
    }

    public int transition() {
        return this.f_19804_.m_135370_(DATA_TRANSITION);
    }

    public float beamYaw() {
        return this.f_19804_.m_135370_(DATA_BEAM_YAW);
    }

    public float beamPitch() {
        return this.f_19804_.m_135370_(DATA_BEAM_PITCH);
    }

    // Core chest position and beam geometry.
    public Vec3 core() {
        // Point halfway up the hitbox; beams, particles and knockback all originate here.
        return this.m_20182_().m_82520_(0.0, this.m_20206_() * 0.5, 0.0);
    }

    /**
     * Yaw and pitch are in radians; x = cos yaw and z = sin yaw match the atan2(dz, dx) aim in
     * laserSweep, and positive pitch points down. Yaw 0 and pitch 0 give (1, 0, 0); yaw pi/2 gives
     * (0, 0, 1).
     */
    public static Vec3 beamDir(float yaw, float pitch) {
        return new Vec3(Math.cos(pitch) * Math.cos(yaw), -Math.sin(pitch),
                Math.cos(pitch) * Math.sin(yaw));
    }

    public Vec3 beam(int b) {
        // Beam b is offset by b full turns divided by beamCount, so with 3 beams they sit at 0,
        // 120 and 240 degrees from the synced yaw.
        return beamDir(beamYaw() + b * Mth.TWO_PI / beamCount(), beamPitch());
    }

    public Vec3 beamEnd(Vec3 from, Vec3 dir) {
        // Casts 48 blocks along dir against block colliders, ignoring fluids; a miss returns the
        // full-length end point.
        Vec3 to = from.m_82549_(dir.m_82490_(48.0));
        BlockHitResult hit = this.m_9236_().m_45547_(new ClipContext(from, to,
                ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
        return hit.m_6662_() == HitResult.Type.MISS ? to : hit.m_82450_();
    }

    public void setAnchor(Vec3 a) {
        this.anchor = a;
    }

    public void beginIntro(int ticks) {
        this.intro = ticks;
    }

    // ----------------------------------------------------------- core AI

    @Override
    protected void m_8024_() {
        super.m_8024_();
        if (this.anchor == null) {
            this.anchor = this.m_20182_();
        }
        // Re-picks every 10 ticks, and at once when the current target fails any of the checks
        // findTarget applies.
        if (this.target == null || this.f_19797_ % 10 == 0 || !this.target.m_6084_()
                || this.target.m_7500_() || this.target.m_5833_()) {
            this.target = findTarget();
        }
        this.m_6710_(this.target);

        // Phase the current health fraction calls for.
        int want = phaseFor(this.m_21223_() / this.m_21233_());

        if (this.intro > 0) {
            this.intro--;
            Vec3 a = this.anchor == null ? this.m_20182_() : this.anchor;
            // Eases toward 9 blocks above the anchor; attacks are held off until the intro count
            // reaches zero, then a 30-tick cooldown starts.
            moveToward(a.m_82520_(0, 9, 0), 0.12);   // rises out of the stars
            if (this.intro == 0) {
                this.cooldown = 30;
            }
        } else if (this.transition > 0) {
            this.transition--;
            // With 100 ticks, the 30 ticks after the decrement leaves 99 down to 70 force a steady
            // upward velocity, and after that the velocity is damped by 0.6 each tick.
            if (this.transition > TRANSITION_TICKS - 30) {
                this.m_20334_(0.0, 0.14, 0.0);        // tears skyward out of the detonation
            } else {
                this.m_20256_(this.m_20184_().m_82490_(0.6));
            }
            if (this.transition == 0) {
                this.cooldown = 24;
            }
        } else if (want > this.phase()) {
            startTransition(want);
        } else if (this.attack == NONE) {
            hover(1.0F);
            if (--this.cooldown <= 0 && this.target != null) {
                int pick = pickAttack(this.phase());
                this.attack = pick;
                this.lastAttack = pick;
                this.attackT = 0;
                onAttackStart(pick);
            }
        } else {
            runAttack(this.attack, this.attackT);
            this.attackT++;
            // Rechecks NONE because runAttack may already have ended the attack.
            if (this.attack != NONE && this.attackT >= duration(this.attack)) {
                this.attack = NONE;
                this.attackT = 0;
                this.cooldown = cooldownFor(this.phase());
            }
        }

        if (this.exposed > 0) {
            this.exposed--;
        }
        // Counts down every beam hit cooldown once per AI tick.
        this.laserHits.replaceAll((k, v) -> v - 1);
        this.f_19804_.m_135381_(DATA_ATTACK, this.attack);
        this.f_19804_.m_135381_(DATA_ATTACK_T, this.attackT);
        this.f_19804_.m_135381_(DATA_TRANSITION, this.transition);
        this.bossEvent.m_142711_(this.m_21223_() / this.m_21233_());

        if (this.f_19797_ % 90 == 0) {
            // A pulse every 90 ticks whose pitch rises with phase, from 0.45 in phase 1 to 0.75 in
            // phase 4.
            this.m_5496_(SoundEvents.f_11737_, 3.0F, 0.35F + 0.1F * this.phase());
        }
    }

    /**
     * Thresholds are strict, so exactly 0.75 is already phase 2; 0.76 stays phase 1.
     */
    private static int phaseFor(float f) {
        if (f > 0.75F) {
            return 1;
        }
        if (f > 0.5F) {
            return 2;
        }
        if (f > 0.25F) {
            return 3;
        }
        return 4;
    }

    @Nullable
    private Player findTarget() {
        Player best = null;
        // Only players closer than 80 blocks count; squared distances are compared to skip the
        // root.
        double bd = 80.0 * 80.0;
        for (Player p : this.m_9236_().m_6907_()) {
            if (p.m_6084_() && !p.m_7500_() && !p.m_5833_()) {
                double d = p.m_20280_(this);
                if (d < bd) {
                    bd = d;
                    best = p;
                }
            }
        }
        return best;
    }

    protected List<ServerPlayer> fighters(double r) {
        // Casts to ServerLevel, so this may only run on the server side; r is compared squared
        // like in findTarget.
        return ((ServerLevel) this.m_9236_()).m_8795_(p -> p.m_6084_() && !p.m_7500_() && !p.m_5833_()
                && p.m_20280_(this) < r * r);
    }

    protected double groundY(double x, double z) {
        return this.m_9236_().m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, Mth.m_14107_(x), Mth.m_14107_(z));
    }

    protected void hover(float speedScale) {
        int ph = this.phase();
        Vec3 desired;
        if (this.target != null) {
            // Angular speed grows with phase, 0.024 rad per tick in phase 1 (about 262 ticks per
            // lap) and 0.042 in phase 4; the entity's id offsets the angle so two bosses don't
            // overlap.
            double ang = this.f_19797_ * (0.018 + 0.006 * ph) + this.m_19879_();
            double r = hoverRadius(ph);
            desired = new Vec3(this.target.m_20185_() + Math.cos(ang) * r,
                    this.target.m_20186_() + 7.0 + Math.sin(this.f_19797_ * 0.05) * 1.5,
                    this.target.m_20189_() + Math.sin(ang) * r);
        } else {
            Vec3 a = this.anchor == null ? this.m_20182_() : this.anchor;
            desired = a.m_82520_(Math.cos(this.f_19797_ * 0.01) * 6.0, 9.0 + Math.sin(this.f_19797_ * 0.04), Math.sin(this.f_19797_ * 0.01) * 6.0);
        }
        // Keeps the goal at least 4 blocks above the highest motion-blocking, non-leaf block at
        // that column.
        desired = new Vec3(desired.f_82479_,
                Math.max(desired.f_82480_, groundY(desired.f_82479_, desired.f_82481_) + 4.0), desired.f_82481_);
        // Speed cap rises with phase: 0.47 in phase 1 and 0.83 in phase 4 at full speedScale.
        moveToward(desired, (0.35 + 0.12 * ph) * speedScale);
    }

    protected void moveToward(Vec3 desired, double max) {
        // Steers with 8% of the remaining offset, capped at max, then moves the current velocity a
        // quarter of the way toward it. A goal 10 blocks off gives 0.8, capped to 0.47 in phase 1.
        Vec3 v = desired.m_82546_(this.m_20182_()).m_82490_(0.08);
        if (v.m_82553_() > max) {
            v = v.m_82541_().m_82490_(max);
        }
        this.m_20256_(this.m_20184_().m_165921_(v, 0.25));
    }

    // ----------------------------------------------------------- phase transitions

    private void startTransition(int to) {
        // The phase is written before updateBar so the bar and titles read the new phase.
        this.f_19804_.m_135381_(DATA_PHASE, to);
        this.transition = TRANSITION_TICKS;
        this.attack = NONE;
        this.attackT = 0;
        updateBar();

        ServerLevel sl = (ServerLevel) this.m_9236_();
        Vec3 c = core();
        // the detonation -- knocks everything nearby back
        this.m_5496_(SoundEvents.f_215769_, 6.0F, 0.5F);
        this.m_5496_(SoundEvents.f_11894_, 6.0F, 0.6F);
        this.m_5496_(SoundEvents.f_12090_, 6.0F, 0.6F);
        sl.m_8767_(ParticleTypes.f_123812_, c.f_82479_, c.f_82480_, c.f_82481_, 3, 1.5, 1.5, 1.5, 0);
        for (ServerPlayer p : fighters(18.0)) {
            Vec3 d = p.m_20182_().m_82546_(c);
            // A player standing on the core has no usable direction, so +x is used instead of
            // normalising a near-zero vector.
            Vec3 dir = d.m_82556_() < 1.0E-4 ? new Vec3(1, 0, 0) : d.m_82541_();
            // Horizontal push of 1.8 away from the core plus 0.7 upward, then 6 damage from the
            // boss.
            p.m_20334_(dir.f_82479_ * 1.8, 0.7, dir.f_82481_ * 1.8);
            p.f_19864_ = true;
            p.m_6469_(this.m_269291_().m_269333_(this), 6.0F);
        }
        // the cinematic announcement
        String[] names = phaseNames();
        for (ServerPlayer p : fighters(96.0)) {
            // to is 2 to 4 here, since transitions only raise the phase.
            title(p, Component.m_237113_("PHASE " + ROMAN[to - 1]).m_130944_(ChatFormatting.BOLD, chatColor(to)),
                    Component.m_237113_(names[to - 1]).m_130940_(ChatFormatting.GRAY));
        }
    }

    protected void updateBar() {
        int ph = this.phase();
        this.bossEvent.m_6456_(Component.m_237113_(bossName() + "  \u00b7  " + ROMAN[ph - 1] + "  " + phaseNames()[ph - 1])
                .m_130940_(chatColor(ph)));
        this.bossEvent.m_6451_(barColor(ph));
        // The bar also darkens the sky in phase 4 only.
        this.bossEvent.m_7003_(ph >= 4);
    }

    public static void title(ServerPlayer p, Component title, Component sub) {
        // Fade in 8 ticks, stay 50, fade out 16; the subtitle is sent before the title so both
        // show together.
        p.f_8906_.m_9829_(new ClientboundSetTitlesAnimationPacket(8, 50, 16));
        p.f_8906_.m_9829_(new ClientboundSetSubtitleTextPacket(sub));
        p.f_8906_.m_9829_(new ClientboundSetTitleTextPacket(title));
    }

    protected void announce(double range, Component text) {
        for (ServerPlayer p : fighters(range)) {
            // Sent as an action bar message rather than to chat.
            p.m_5661_(text, true);
        }
    }

    // ----------------------------------------------------------- shared attacks

    /** Wind-up, then a sweeping beam across the target's side (active 20..64). */
    protected void laserSweep(int t, float sweep, float damage) {
        // The boss keeps circling at half speed while it fires.
        hover(0.5F);
        Vec3 c = core();
        if (t == 0) {
            float toTarget = this.target == null ? this.m_146908_() * 0.017453292F
                    : (float) Math.atan2(this.target.m_20189_() - this.m_20189_(),
                    this.target.m_20185_() - this.m_20185_());
            laserDir = this.f_19796_.m_188499_() ? 1 : -1;
            // The sweep starts 45% of its arc behind the target and ends 55% past it, so the
            // target is crossed near the middle.
            laserStart = toTarget - laserDir * sweep * 0.45F;
            this.m_5496_(SoundEvents.f_11736_, 4.0F, 1.4F);
        }
        // Maps ticks 20 to 64 onto 0 to 1; tick 42 gives 0.5, so the yaw is laserStart plus half
        // the sweep in laserDir.
        float u = Mth.m_14036_((t - LASER_START) / 44.0F, 0.0F, 1.0F);
        float yaw = laserStart + laserDir * sweep * u;
        double height = c.f_82480_ - groundY(this.m_20185_(), this.m_20189_());
        // The beam drops its height over 12 horizontal blocks; 12 blocks up gives 45 degrees.
        // Heights under 2 use 2 so the beam still slopes down.
        float pitch = (float) Math.atan2(Math.max(2.0, height), 12.0);   // aimed at the floor
        // Angles are synced during the wind-up too, so clients can show the aim before damage
        // starts.
        this.f_19804_.m_135381_(DATA_BEAM_YAW, yaw);
        this.f_19804_.m_135381_(DATA_BEAM_PITCH, pitch);
        if (t < LASER_START || t >= LASER_END) {
            return;
        }
        if (t % 5 == 0) {
            this.m_5496_(SoundEvents.f_12001_, 4.0F, 0.5F);
        }
        // Each beam damages the players it crosses, once per hit cooldown.
        boolean grief = this.m_9236_().m_46469_().m_46207_(GameRules.f_46132_);
        for (int b = 0; b < beamCount(); b++) {
            Vec3 dir = beamDir(yaw + b * Mth.TWO_PI / beamCount(), pitch);
            Vec3 end = beamEnd(c, dir);
            for (ServerPlayer p : fighters(52.0)) {
                Vec3 mid = p.m_20182_().m_82520_(0.0, p.m_20206_() * 0.5, 0.0);
                // Hits players whose body centre is within 1.8 blocks of the beam segment from the
                // core to where it stops.
                if (segmentDistance(mid, c, end) > 1.8
                        || this.laserHits.getOrDefault(p.m_20148_(), 0) > 0) {
                    continue;
                }
                // The 10 is decremented at the end of this same AI tick, so the player can be hit
                // again 10 ticks later, by any beam.
                this.laserHits.put(p.m_20148_(), 10);
                p.m_6469_(this.m_269291_().m_269104_(this, this), damage);
                p.m_20254_(4);
            }
            // With mob griefing on, the beams set fire where they land.
            if (grief && t % 3 == 0) {
                // Fire is tried every third active tick just above the beam end, only in an empty
                // block where the fire state can survive.
                BlockPos at = BlockPos.m_274446_(end.m_82520_(0, 0.2, 0));
                if (this.m_9236_().m_46859_(at)) {
                    BlockState fire = BaseFireBlock.m_49245_(this.m_9236_(), at);
                    if (fire.m_60710_(this.m_9236_(), at)) {
                        this.m_9236_().m_7731_(at, fire, 3);
                    }
                }
            }
        }
    }

    /** Distance from p to the segment a-b. */
    public static double segmentDistance(Vec3 p, Vec3 a, Vec3 b) {
        Vec3 ab = b.m_82546_(a);
        double len2 = ab.m_82556_();
        // k is the clamped projection of p onto the segment; a zero-length segment uses a. For p
        // (1, 1, 0), a at origin and b (4, 0, 0), k is 0.25, the closest point is (1, 0, 0) and
        // the distance is 1.
        double k = len2 < 1.0E-6 ? 0.0 : Mth.m_14008_(p.m_82546_(a).m_82526_(ab) / len2, 0.0, 1.0);
        return p.m_82554_(a.m_82549_(ab.m_82490_(k)));
    }

    /** Counts the tagged minions within 64 blocks of the boss. */
    protected int minionCount() {
        // The box is grown 64 blocks along each axis, so minions near its corners, farther than 64
        // in a straight line, also count.
        return this.m_9236_().m_6443_(Mob.class, this.m_20191_().m_82400_(64.0),
                m -> m.m_19880_().contains(MINION_TAG)).size();
    }

    // ----------------------------------------------------------- damage & immunities

    @Override
    public boolean m_6469_(DamageSource src, float amount) {
        // Sources carrying this tag skip every check below, including the intro and transition
        // invulnerability, and the threshold clamp in m_6515_.
        if (src.m_269533_(DamageTypeTags.f_268738_)) {
            return super.m_6469_(src, amount);
        }
        // Untagged damage is refused while dying, during a phase transition and during the intro
        // rise.
        if (this.m_21224_() || this.transition > 0 || this.intro > 0) {
            return false;
        }
        if (src.m_276093_(DamageTypes.f_268612_) || src.m_276093_(DamageTypes.f_268671_)
                || src.m_276093_(DamageTypes.f_268722_) || src.m_276093_(DamageTypes.f_268613_)) {
            return false;
        }
        Entity by = src.m_7639_();
        // Checks both the causing entity and the direct one, so projectiles of another boss or its
        // hazards are refused even with no owner set.
        if (by == this || by instanceof CosmicBoss || src.m_7640_() instanceof StarboltEntity
                || src.m_7640_() instanceof NemesisHazard) {
            return false; // no self-damage, no sibling friendly fire
        }
        if (by != null && by.m_19880_().contains(MINION_TAG)) {
            return false; // minions can't hurt the boss
        }
        // Only melee counts: the direct source must be the player itself, not a projectile they
        // shot.
        if (by instanceof Player p && (src.m_7640_() == p
                && p.m_21205_().m_41720_() instanceof GodslayerWeapon)) {
            amount *= GODSLAYER;
        }
        amount *= damageTaken();
        if (this.exposed > 0) {
            // Worked order: 10 from a Godslayer swing becomes 25, then 50 while exposed with
            // damageTaken at 1.
            amount *= 2.0F;
        }
        return super.m_6469_(src, amount);
    }

    @Override
    protected float m_6515_(DamageSource src, float amount) {
        amount = super.m_6515_(src, amount);
        // Phases can't be skipped by one hit: damage stops at the next phase threshold.
        int ph = this.phase();
        // Phase 4 has no lower threshold, so its damage is not clamped.
        if (ph < 4 && !src.m_269533_(DamageTypeTags.f_268738_)) {
            // Phases can't be skipped by one hit. The damage that reaches health, after armor, is
            // cut so health lands exactly on the threshold. With 400 max health in phase 1, the
            // threshold is 300, so 50 left after armor at 320 health becomes 20. Health 300 is a
            // fraction of 0.75, which is not above 0.75, so the next tick moves to phase 2. A hit
            // taken while already at the threshold is cut to 0.
            float threshold = this.m_21233_() * (1.0F - ph * 0.25F);
            if (this.m_21223_() - amount < threshold) {
                amount = Math.max(0.0F, this.m_21223_() - threshold);
            }
        }
        return amount;
    }

    @Override
    public boolean m_7301_(MobEffectInstance effect) {
        return false; // cosmic bodies shrug off status effects
    }

    @Override
    public boolean m_6094_() {
        return false;
    }

    @Override
    protected void m_7324_(Entity e) {
    }

    @Override
    public boolean m_6072_() {
        return false;
    }

    @Override
    public boolean m_6785_(double dist) {
        // Never removed for being far from players.
        return false;
    }

    @Override
    public boolean m_142535_(float dist, float mult, DamageSource src) {
        // The damage source is not checked, so every fall is ignored.
        return false; // no fall damage
    }

    @Override
    public boolean m_6040_() {
        return true;
    }

    // ----------------------------------------------------------- death & rewards

    @Override
    public void m_6667_(DamageSource src) {
        // The rest runs only on the server, after the normal death handling.
        super.m_6667_(src);
        if (!(this.m_9236_() instanceof ServerLevel)) {
            return;
        }
        this.bossEvent.m_6456_(Component.m_237113_(bossName() + "  \u00b7  FALLEN").m_130940_(ChatFormatting.GRAY));
        this.m_5496_(SoundEvents.f_215779_, 6.0F, 0.5F);
        this.m_5496_(SoundEvents.f_11894_, 6.0F, 0.4F);
        for (ServerPlayer p : fighters(96.0)) {
            title(p, Component.m_237113_(bossName() + " HAS FALLEN").m_130944_(ChatFormatting.GOLD, ChatFormatting.BOLD),
                    deathSubtitle());
        }
    }

    @Override
    protected void m_7472_(DamageSource src, int looting, boolean recentlyHit) {
        super.m_7472_(src, looting, recentlyHit);
        // Trophies drop after the normal loot, through the same death-loot call.
        dropTrophies();
    }

    /**
     * Extended cinematic death: it floats upward in a shower of particles for
     * 150 ticks, then bursts, pushes nearby players away and is removed.
     */
    @Override
    protected void m_6153_() {
        // The death timer rises each tick and the boss drifts up 0.04 blocks a tick, 6 blocks over
        // 150 ticks, on both client and server.
        this.f_20919_++;
        this.m_6034_(this.m_20185_(), this.m_20186_() + 0.04, this.m_20189_());
        if (!(this.m_9236_() instanceof ServerLevel sl)) {
            return;
        }
        // The bar is forced empty every tick of the death animation.
        this.bossEvent.m_142711_(0.0F);
        Vec3 c = core();
        // A particle and sound every 5 ticks, 30 times before the burst.
        if (this.f_20919_ % 5 == 0) {
            sl.m_8767_(ParticleTypes.f_123813_, c.f_82479_ + this.f_19796_.m_188583_() * 2.0, c.f_82480_ + this.f_19796_.m_188583_() * 2.0,
                    c.f_82481_ + this.f_19796_.m_188583_() * 2.0, 1, 0, 0, 0, 0);
            this.m_5496_(SoundEvents.f_11913_, 3.0F, 0.8F + this.f_19796_.m_188501_() * 0.4F);
        }
        // The removed check keeps the burst and knockback to a single run.
        if (this.f_20919_ >= DEATH_TICKS && !this.m_213877_()) {
            sl.m_8767_(ParticleTypes.f_123812_, c.f_82479_, c.f_82480_, c.f_82481_, 6, 3.0, 3.0, 3.0, 0);
            this.m_5496_(SoundEvents.f_11913_, 8.0F, 0.5F);
            this.m_5496_(SoundEvents.f_215771_, 8.0F, 0.6F);
            for (ServerPlayer p : fighters(14.0)) {
                Vec3 dir = p.m_20182_().m_82546_(c).m_82541_();
                // Pushes players within 14 blocks away from the core, 1.6 horizontally and 0.8 up.
                p.m_20334_(dir.f_82479_ * 1.6, 0.8, dir.f_82481_ * 1.6);
                p.f_19864_ = true;
            }
            this.m_142687_(Entity.RemovalReason.KILLED);
        }
    }

    // ----------------------------------------------------------- bookkeeping & NBT

    @Override
    public void m_6457_(ServerPlayer p) {
        super.m_6457_(p);
        // The bar is refreshed before the player is added, so a player who starts seeing the boss
        // gets the current phase name and colour.
        updateBar();
        this.bossEvent.m_6543_(p);
    }

    @Override
    public void m_6452_(ServerPlayer p) {
        super.m_6452_(p);
        this.bossEvent.m_6539_(p);
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // Only phase and anchor are written; attack, cooldown and transition restart from their
        // defaults on load.
        tag.m_128405_("Phase", this.phase());
        if (this.anchor != null) {
            tag.m_128347_("AnchorX", this.anchor.f_82479_);
            tag.m_128347_("AnchorY", this.anchor.f_82480_);
            tag.m_128347_("AnchorZ", this.anchor.f_82481_);
        }
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // A missing or corrupt phase reads as 0 and is clamped into 1 to 4, so a tag without it
        // loads in phase 1.
        this.f_19804_.m_135381_(DATA_PHASE, Mth.m_14045_(tag.m_128451_("Phase"), 1, 4));
        if (tag.m_128441_("AnchorX")) {
            this.anchor = new Vec3(tag.m_128459_("AnchorX"), tag.m_128459_("AnchorY"), tag.m_128459_("AnchorZ"));
        }
        // The bar is rebuilt because the loaded phase may differ from the default one.
        updateBar();
    }

    @Override
    public AABB m_6921_() {
        // Wide culling box so the boss and its beams stay rendered from afar.
        return this.m_20191_().m_82400_(48.0);
    }
}
