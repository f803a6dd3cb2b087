/*
 * Defines a four-phase boss on top of CosmicBoss, whose inherited target, anchor, exposed and
 * lastAttack fields and helpers such as hover, core, groundY, fighters and announce it uses.
 * pickAttack chooses an attack id from a per-phase pool, duration gives that attack's length and
 * runAttack dispatches the id with the attack's tick t to a private helper. Each helper triggers
 * its effects on particular values of t. Hazards go through NemesisHazard and projectiles through
 * StarboltEntity.shoot. Phase-indexed arrays are read at p - 1, so phases must be 1 to 4.
 */
package com.syleren.boss;

import com.syleren.SyleRen;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.BossEvent;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Blaze;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * PARADOX — a four-phase cosmic boss. He fires spiral bolts, opens rifts, sweeps
 * lasers, rains meteors, raises geysers, summons Hellborn blazes, blinks, flips
 * gravity and, in the last phase, unleashes the "Big Crunch" wipe.
 */
public class ParadoxEntity extends CosmicBoss {

    // 1 spiral bolt · 2 rifts · 3 laser · 4 hellfire · 5 geysers · 6 hellborn
    // 7 blink · 8 gravity-flip · 9 big crunch
    public static final int BOLTS = 1, RIFTS = 2, LASER = 3, HELLFIRE = 4,
            GEYSERS = 5, HELLBORN = 6, BLINK = 7, GRAVITY = 8, CRUNCH = 9;
    /**
     * crunch() uses a literal 90 for the end of the rise and of the implosion, which coincides
     * with this value; it must stay below duration(CRUNCH) = 130 to fall inside the attack.
     */
    public static final int CRUNCH_BLAST = 90;      // tick of the crunch attack when the blast goes off
    /**
     * blink() hops when t % 17 == 0 and t < 51, so at t = 0, 17 and 34, which gives three hops
     * inside the 55-tick BLINK attack.
     */
    public static final int BLINK_HOP = 17;
    /**
     * Blast reach; damage falls linearly from 32 at the core to 16 at this distance.
     */
    public static final double CRUNCH_RADIUS = 26.0;

    /**
     * Indexed by phase - 1; index 2 (phase three) is also the bolt colour for blink and
     * gravityFlip.
     */
    public static final int[] PHASE_COLOR = {0x7FFFF4, 0xFF4A2A, 0x9A5BFF, 0xFFFFFF};
    public static final int[] RAINBOW = {0xFF4A4A, 0xFFB14A, 0xFFF14A, 0x4AFF7A, 0x4AC8FF, 0xB04AFF};
    private static final String[] PHASE_NAMES = {
            "FRACTURED REALITY", "HELLVERSE", "VOIDVERSE", "COLLAPSE OF ALL WORLDS"};
    private static final BossEvent.BossBarColor[] BAR = {
            BossEvent.BossBarColor.BLUE, BossEvent.BossBarColor.RED,
            BossEvent.BossBarColor.PURPLE, BossEvent.BossBarColor.WHITE};

    /**
     * Tick of the last crunch blast; starting at -10_000 makes the 360-tick gap pass at once, so
     * the first phase-4 pick is CRUNCH.
     */
    private int lastCrunch = -10_000;

    public ParadoxEntity(EntityType<? extends Monster> type, Level level) {
        super(type, level);
        this.f_21364_ = 1500;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, 1024.0).m_22268_(Attributes.f_22284_, 18.0)
                .m_22268_(Attributes.f_22285_, 10.0).m_22268_(Attributes.f_22278_, 1.0)
                .m_22268_(Attributes.f_22277_, 96.0).m_22268_(Attributes.f_22279_, 0.3)
                .m_22268_(Attributes.f_22280_, 0.7);
    }

    // ------------------------------------------------------------- palette ---
    @Override public String bossName() { return "PARADOX"; }
    @Override protected String[] phaseNames() { return PHASE_NAMES; }
    /**
     * A p outside 1..4 throws ArrayIndexOutOfBoundsException, as in barColor.
     */
    @Override public int phaseColor(int p) { return PHASE_COLOR[p - 1]; }
    @Override protected BossEvent.BossBarColor barColor(int p) { return BAR[p - 1]; }
    @Override protected net.minecraft.ChatFormatting chatColor(int p) {
        // Unlike the array lookups, any p other than 1 to 3 falls back to WHITE.
        return switch (p) { case 1 -> net.minecraft.ChatFormatting.AQUA;
            case 2 -> net.minecraft.ChatFormatting.RED;
            case 3 -> net.minecraft.ChatFormatting.DARK_PURPLE;
            default -> net.minecraft.ChatFormatting.WHITE; };
    }

    /**
     * One beam in phases 1 and 2, two in phase 3, three in phase 4.
     */
    @Override public int beamCount() { return phase() == 4 ? 3 : phase() == 3 ? 2 : 1; }
    @Override protected double hoverRadius(int p) { return p >= 3 ? 11 : 14; }
    @Override protected float damageTaken() { return 0.65F; }
    @Override protected Component deathSubtitle() {
        return Component.m_237113_("Every world is quiet again.").m_130940_(net.minecraft.ChatFormatting.GRAY);
    }
    @Override
    protected void dropTrophies() {
        // Drops the heart plus a stack of four Items.f_42686_.
        m_19983_(new ItemStack(SyleRen.PARADOX_HEART.get()));
        m_19983_(new ItemStack(Items.f_42686_, 4));
    }

    // ------------------------------------------------------ attack engine ---
    @Override
    protected int pickAttack(int phase) {
        // lastCrunch changes only at the blast tick, so a crunch that ends before t = 90 leaves it
        // as it was and CRUNCH can be picked again at once.
        if (phase == 4 && f_19797_ - lastCrunch > 360) return CRUNCH;
        // Repeated entries weight the draw: RIFTS is 2/4 in phase 1, GEYSERS 2/5 in phase 2 and
        // BLINK 2/5 in phase 3.
        int[] pool = switch (phase) {
            case 1 -> new int[]{BOLTS, RIFTS, RIFTS, LASER};
            // The last slot is HELLBORN only while minionCount() < 3; otherwise HELLFIRE fills it
            // and HELLFIRE rises to 2/5.
            case 2 -> new int[]{HELLFIRE, GEYSERS, GEYSERS, BOLTS, minionCount() < 3 ? HELLBORN : HELLFIRE};
            case 3 -> new int[]{BLINK, BLINK, GRAVITY, LASER, RIFTS};
            default -> new int[]{BLINK, LASER, HELLFIRE, GEYSERS, RIFTS, BOLTS};
        };
        int pick = pool[f_19796_.m_188503_(pool.length)];
        // One reroll on a repeat, which may repeat again. In phase 1 after RIFTS, RIFTS comes back
        // with chance 1/2 × 1/2 = 1/4.
        if (pick == lastAttack) pick = pool[f_19796_.m_188503_(pool.length)];
        return pick;
    }

    @Override
    protected int duration(int id) {
        // Attack lengths in ticks; an unknown id gets 1.
        return switch (id) {
            case BOLTS -> 30; case RIFTS -> 40; case LASER -> 76;
            case HELLFIRE -> 28; case GEYSERS -> 38; case HELLBORN -> 26;
            case BLINK -> 55; case GRAVITY -> 80; case CRUNCH -> 130;
            default -> 1;
        };
    }

    /**
     * 40, 32, 28 and 20 for phases 1 to 4; any other phase throws.
     */
    @Override
    protected int cooldownFor(int phase) { return new int[]{40, 32, 28, 20}[phase - 1]; }

    @Override
    protected void runAttack(int id, int t) {
        switch (id) {
            case BOLTS -> {                       // 1 spiral bolt stream
                hover(0.7F);
                // Fires on even t from 2 to 26, so 13 bolts inside the 30-tick attack.
                if (t >= 2 && t <= 26 && t % 2 == 0) spiralBolt(t);
            }
            case RIFTS -> {                       // 2 rift telegraph field
                hover(0.8F);
                // Three rifts with a 28 warning in phases 1 and 2, four with 28 in phase 3, five
                // with 22 in phase 4.
                if (t == 0) rifts(phase() >= 4 ? 5 : phase() == 3 ? 4 : 3, phase() >= 4 ? 22 : 28);
            }
            case LASER -> laserSweep(t, phase() >= 4 ? 5.2F : 4.4F, 10 + phase());
            case HELLFIRE -> {                    // 4 meteor rain
                hover(0.8F);
                // A wide volley at t = 0 (10 meteors, 12 in phase 4, spread 12) and a tight one of
                // four at t = 12 (spread 4).
                if (t == 0) hellfire(phase() >= 4 ? 12 : 10, 12.0, 30);
                if (t == 12) hellfire(4, 4.0, 24);
            }
            case GEYSERS -> {                     // 5 geyser line
                hover(0.8F);
                // Two lines, each aimed at where the target stands at t = 0 and t = 14.
                if (t == 0 || t == 14) geyserLine();
            }
            case HELLBORN -> {                    // 6 summon blazes
                hover(0.6F);
                if (t == 0) m_5496_(SoundEvents.f_11701_, 4F, 0.5F);
                // The summon comes 10 ticks after the warning sound.
                if (t == 10) summonHellborn();
            }
            case BLINK -> blink(t);               // 7 blink barrage
            case GRAVITY -> gravityFlip(t);       // 8 gravity inversion
            case CRUNCH -> crunch(t);             // 9 Big Crunch
        }
    }

    // ----------------------------------------------------------- attacks ---
    /** A curling spiral of rainbow starbolts. */
    private void spiralBolt(int t) {
        Vec3 c = core();
        // The angle advances 0.55 rad per bolt tick; the f_19797_ term shifts each cast so spirals
        // do not start at the same heading.
        double ang = t * 0.55 + f_19797_ * 0.01;
        Vec3 ring = new Vec3(Math.cos(ang), 0.2, Math.sin(ang)).m_82541_();
        // With no target, aim equals ring and the bolt follows the spiral alone.
        Vec3 aim = target != null ? target.m_146892_().m_82546_(c).m_82541_() : ring;
        // 65% spiral and 35% aim, renormalised to unit length.
        Vec3 dir = ring.m_82490_(0.65).m_82549_(aim.m_82490_(0.35)).m_82541_();
        // Spawned 3 blocks out from the core at speed 0.5. The colour steps once per bolt: t = 2
        // gives RAINBOW[1] and t = 12 wraps to RAINBOW[0].
        StarboltEntity.shoot(m_9236_(), this, target, c.m_82549_(dir.m_82490_(3.0)), dir.m_82490_(0.5),
                RAINBOW[(t / 2) % RAINBOW.length], 7 + phase(), 0.045F);
        // Every second bolt plays a sound whose pitch climbs 0.03 per tick: 0.72 at t = 4 and 1.32
        // at t = 24.
        if (t % 4 == 0) m_5496_(SoundEvents.f_276532_, 3F, 0.6F + t * 0.03F);
    }

    /** Rift field: telegraphed collapse points around the player. */
    private void rifts(int count, int warn) {
        // Without a target no rift spawns and no sound plays.
        if (target == null) return;
        Vec3 aim = target.m_146892_();
        for (int i = 0; i < count; i++) {
            // Base angles are evenly spaced at 2π/count, e.g. 0, 2.09 and 4.19 rad for three, plus
            // up to 0.6 rad of random offset.
            double ang = i * Math.PI * 2 / count + f_19796_.m_188500_() * 0.6;
            double d = 7 + f_19796_.m_188500_() * 4;
            // The height is 2 to 6 above the aim point and never less than 3 above the ground
            // measured under the target, not under the rift.
            Vec3 at = new Vec3(aim.f_82479_ + Math.cos(ang) * d,
                    Math.max(aim.f_82480_ + 2 + f_19796_.m_188500_() * 4, groundY(aim.f_82479_, aim.f_82481_) + 3),
                    aim.f_82481_ + Math.sin(ang) * d);
            // Each rift aims at a point jittered by a Gaussian of 0.6 around the target. Warnings
            // stagger by 3, so warn 28 with three rifts gives 28, 31 and 34.
            NemesisHazard.rift(m_9236_(), at,
                    aim.m_82520_(f_19796_.m_188583_() * 0.6, 0.0, f_19796_.m_188583_() * 0.6), warn + i * 3,
                    10 + 2 * phase(), this);
        }
        m_5496_(SoundEvents.f_12288_, 3F, 1.4F);
    }

    /** Meteors raining around the player. */
    private void hellfire(int count, double spread, int warn) {
        if (target == null) return;
        for (int i = 0; i < count; i++) {
            double x = target.m_20185_(), z = target.m_20189_();
            // The first meteor lands exactly on the target; the others land 2 to 2 + spread away
            // in a random direction.
            if (i > 0) {
                double ang = f_19796_.m_188500_() * Math.PI * 2, d = 2 + f_19796_.m_188500_() * spread;
                x += Math.cos(ang) * d; z += Math.sin(ang) * d;
            }
            // Each successive meteor warns one tick longer, so impacts ripple rather than land
            // together.
            NemesisHazard.meteor(m_9236_(), new Vec3(x, groundY(x, z), z), warn + i, 3.5F,
                    10 + 2 * phase(), this);
        }
        m_5496_(SoundEvents.f_11705_, 4F, 0.5F);
    }

    /** A geyser line shot toward the player. */
    private void geyserLine() {
        if (target == null) return;
        Vec3 from = m_20182_(), to = target.m_20182_();
        Vec3 dir = new Vec3(to.f_82479_ - from.f_82479_, 0, to.f_82481_ - from.f_82481_);
        // When the boss is almost straight above the target (squared length below 1e-4), +x is
        // used so normalising never sees a near-zero vector.
        dir = dir.m_82556_() < 1e-4 ? new Vec3(1, 0, 0) : dir.m_82541_();
        Vec3 side = new Vec3(-dir.f_82481_, 0, dir.f_82479_);
        // Eight geysers spaced 3.5 apart along the line, from 10.5 on the boss's side of the
        // target to 14 past it, each jittered sideways by a Gaussian times 1.2.
        for (int i = -3; i <= 4; i++) {
            Vec3 p = to.m_82549_(dir.m_82490_(i * 3.5)).m_82549_(side.m_82490_(f_19796_.m_188583_() * 1.2));
            // Warnings run from 24 at i = -3 to 38 at i = 4, so the line erupts outward from the
            // boss's side.
            NemesisHazard.geyser(m_9236_(), new Vec3(p.f_82479_, groundY(p.f_82479_, p.f_82481_), p.f_82481_),
                    24 + (i + 3) * 2, 12 + phase(), this);
        }
        m_5496_(SoundEvents.f_12030_, 4F, 0.5F);
    }

    /** Summon 2 HELLBORN blazes flanking him. */
    private void summonHellborn() {
        // The cast assumes server side and throws on a client level.
        ServerLevel sl = (ServerLevel) m_9236_();
        m_5496_(SoundEvents.f_11862_, 4F, 0.5F);
        for (int i = 0; i < 2; i++) {
            Blaze blaze = EntityType.f_20551_.m_20615_(sl);
            // A failed creation skips that flank, so fewer than two may appear.
            if (blaze == null) continue;
            // The pair sits 3 blocks either side of the core along x.
            Vec3 at = core().m_82520_(i == 0 ? 3.0 : -3.0, 0.0, 0.0);
            blaze.m_7678_(at.f_82479_, at.f_82480_, at.f_82481_, 0, 0);
            blaze.m_6518_(sl, sl.m_6436_(blaze.m_20183_()), MobSpawnType.MOB_SUMMONED, null, null);
            blaze.m_6593_(Component.m_237113_("Hellborn").m_130940_(net.minecraft.ChatFormatting.RED));
            // StarboltEntity.canHit rejects entities with this tag, so bolts pass through the
            // blazes.
            blaze.m_20049_(MINION_TAG);
            // MobEffects.f_19619_ lasts 1200 ticks at amplifier 0, with the ambient and visible
            // flags both false.
            blaze.m_7292_(new MobEffectInstance(MobEffects.f_19619_, 1200, 0, false, false));
            if (target != null) blaze.m_6710_(target);
            sl.m_7967_(blaze);
            sl.m_8767_(ParticleTypes.f_123744_, at.f_82479_, at.f_82480_, at.f_82481_, 30, 0.6, 0.6, 0.6, 0.05);
        }
    }

    /** 3 blinks around the player with bolts fired between hops. */
    private void blink(int t) {
        // Velocity is cut to 30% every tick, even before the no-target return.
        m_20256_(m_20184_().m_82490_(0.3));
        if (target == null) return;
        int hop = t % BLINK_HOP;
        if (hop == 0 && t < 51) {
            ServerLevel sl = (ServerLevel) m_9236_();
            Vec3 old = core();
            // Up to eight random spots are tried; if none passes, he stays put but the bolt window
            // below still runs.
            for (int tries = 0; tries < 8; tries++) {
                // The candidate lies 8 to 12 blocks from the target horizontally.
                double ang = f_19796_.m_188500_() * Math.PI * 2, d = 8 + f_19796_.m_188500_() * 4;
                double x = target.m_20185_() + Math.cos(ang) * d, z = target.m_20189_() + Math.sin(ang) * d;
                // The height is 5 to 8 above the target and at least 3 above the ground at the
                // candidate's column.
                double y = Math.max(target.m_20186_() + 5 + f_19796_.m_188500_() * 3, groundY(x, z) + 3);
                // The candidate is accepted only if the level's m_45756_ check passes for his
                // bounding box shifted to (x, y, z).
                if (m_9236_().m_45756_(this, m_20191_().m_82386_(x - m_20185_(), y - m_20186_(), z - m_20189_()))) {
                    sl.m_8767_(ParticleTypes.f_123789_, old.f_82479_, old.f_82480_, old.f_82481_, 60, 1.5, 1.5, 1.5, 0.2);
                    m_6021_(x, y, z);
                    Vec3 now = core();
                    sl.m_8767_(ParticleTypes.f_123789_, now.f_82479_, now.f_82480_, now.f_82481_, 60, 1.5, 1.5, 1.5, 0.2);
                    m_5496_(SoundEvents.f_11852_, 4F, 0.5F);
                    break;
                }
            }
        }
        // Shots fall on hops 5, 7, 9 and 11 of each cycle, four per cycle; the last is at t = 45,
        // inside the 55 ticks.
        if (hop >= 5 && hop <= 11 && hop % 2 == 1) {   // bolts at the target between hops
            Vec3 c = core();
            Vec3 aim = target.m_146892_().m_82546_(c).m_82541_();
            // A small Gaussian jitter of 0.15 and a 0.08 upward bias are added before
            // renormalising.
            Vec3 dir = aim.m_82520_(f_19796_.m_188583_() * 0.15, 0.08, f_19796_.m_188583_() * 0.15).m_82541_();
            StarboltEntity.shoot(m_9236_(), this, target, c.m_82549_(dir.m_82490_(3.0)), dir.m_82490_(0.8),
                    PHASE_COLOR[2], 8 + phase(), 0.03F);
            m_5496_(SoundEvents.f_12417_, 3F, 0.7F);
        }
    }

    /** Gravity inversion: everyone rises while shockwaves roll out below. */
    private void gravityFlip(int t) {
        hover(0.6F);
        if (t == 0) {
            m_5496_(SoundEvents.f_11880_, 5F, 0.6F);
            announce(64, Component.m_237113_("GRAVITY INVERTED  —  BRACE FOR THE FALL!")
                    .m_130944_(net.minecraft.ChatFormatting.DARK_PURPLE, net.minecraft.ChatFormatting.BOLD));
        }
        if (t == 8) {
            for (ServerPlayer p : fighters(32)) {     // lift them up
                // 46 ticks at amplifier 1 for every fighter within 32, applied once at t = 8.
                p.m_7292_(new MobEffectInstance(MobEffects.f_19620_, 46, 1));
            }
            m_5496_(SoundEvents.f_11852_, 4F, 0.4F);
        }
        // Shockwaves at t = 14, 39 and 64, centred at ground level under the boss.
        if (t >= 14 && t <= 64 && (t - 14) % 25 == 0)   // periodic shock in the inverted field
            NemesisHazard.shockwave(m_9236_(),
                    new Vec3(m_20185_(), groundY(m_20185_(), m_20189_()), m_20189_()), 26F, 10 + phase(), this);
        // Six bolts, at t = 16, 24, 32, 40, 48 and 56, and only while a target exists.
        if (t >= 16 && t <= 56 && t % 8 == 0 && target != null) {   // bolts while they float
            Vec3 c = core();
            Vec3 dir = target.m_146892_().m_82546_(c).m_82541_();
            StarboltEntity.shoot(m_9236_(), this, target, c.m_82549_(dir.m_82490_(3.0)), dir.m_82490_(0.55),
                    PHASE_COLOR[2], 7 + phase(), 0.05F);
        }
    }

    /** The Big Crunch: he rises over the arena anchor and drags nearby fighters
     *  toward his core, then a blast hits everyone within CRUNCH_RADIUS and he
     *  is left exposed. */
    private void crunch(int t) {
        // rise above the arena anchor (or his own position) during the build-up
        Vec3 pivot = anchor == null ? m_20182_() : anchor;
        // For t below 90 he moves toward 12 blocks above the pivot; from the blast on he only
        // hovers.
        if (t < 90) moveToward(pivot.m_82520_(0.0, 12.0, 0.0), 0.6);
        else hover(0.6F);
        // The core is read after this tick's movement, so the drag and the blast use his current
        // position.
        Vec3 c = core();
        if (t == 0) {
            m_5496_(SoundEvents.f_215772_, 6F, 0.3F);
            announce(90, Component.m_237113_("BIG CRUNCH  —  GET FAR AWAY!")
                    .m_130944_(net.minecraft.ChatFormatting.WHITE, net.minecraft.ChatFormatting.BOLD));
        }
        // implosion: nearby fighters are dragged toward the core
        if (t > 10 && t < 90) {
            // From t = 11 to 89 each fighter within 48 gets 0.04 of velocity toward the core added
            // per tick, 79 additions in all.
            for (ServerPlayer p : fighters(48)) {
                Vec3 dir = c.m_82546_(p.m_20182_()).m_82541_();
                p.m_20256_(p.m_20184_().m_82549_(dir.m_82490_(0.04)));
                p.f_19864_ = true;
            }
            // Every 8 ticks the pitch rises 0.014 per tick: 0.624 at t = 16 and 1.632 at t = 88.
            if (t % 8 == 0) m_5496_(SoundEvents.f_11739_, 5F, 0.4F + t * 0.014F);
        }
        if (t == CRUNCH_BLAST) {
            ServerLevel sl = (ServerLevel) m_9236_();
            m_5496_(SoundEvents.f_215771_, 8F, 0.3F);
            m_5496_(SoundEvents.f_11913_, 8F, 0.3F);
            m_5496_(SoundEvents.f_11860_, 8F, 0.5F);
            sl.m_8767_(ParticleTypes.f_123812_, c.f_82479_, c.f_82480_, c.f_82481_, 8, 4, 4, 4, 0);
            for (ServerPlayer p : fighters(CRUNCH_RADIUS)) {
                // The damage is 32 × (1 − d/26 × 0.5): 32 at d = 0, 24 at d = 13 and 16 at d = 26.
                double d = p.m_20182_().m_82554_(c);
                Vec3 dir = p.m_20182_().m_82546_(c).m_82541_();
                p.m_6469_(m_269291_().m_269104_(this, this), (float) (32 * (1 - d / CRUNCH_RADIUS * 0.5)));
                // Velocity is set outright, not added, throwing each fighter 2.0 horizontally away
                // from the core and 0.8 up.
                p.m_20334_(dir.f_82479_ * 2.0, 0.8, dir.f_82481_ * 2.0);
                p.f_19864_ = true;
            }
            exposed = 80;                          // open to hits after the blast
            // The next CRUNCH pick needs more than 360 ticks counted from this blast.
            lastCrunch = f_19797_;
        }
        // The follow-up call comes 4 ticks after the blast, at t = 94.
        if (t == CRUNCH_BLAST + 4)
            announce(90, Component.m_237113_("REALITY IS UNSTABLE  —  STRIKE NOW!")
                    .m_130944_(net.minecraft.ChatFormatting.GOLD, net.minecraft.ChatFormatting.BOLD));
    }

    /** Teleports also clear his momentum. */
    @Override
    public void m_6021_(double x, double y, double z) {
        // Every caller is affected, including the hops in blink, which therefore start from rest.
        super.m_6021_(x, y, z);
        m_20256_(Vec3.f_82478_);
    }

    /** Rainbow colour for any value, negatives included. */
    public static int rainbow(float t) {
        // Java's % keeps the sign, so i can be negative. For i = -2, -2 % 6 = -2, and (-2 + 6) % 6
        // = 4 picks RAINBOW[4].
        int i = Mth.m_14143_(t) % RAINBOW.length;
        return RAINBOW[(i + RAINBOW.length) % RAINBOW.length];
    }
}
