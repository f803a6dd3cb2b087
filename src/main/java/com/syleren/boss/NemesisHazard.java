/*
 * Spawns and runs short-lived boss attack volumes. The kind (meteor, shockwave, rift, geyser, or
 * one of two rituals) and the warning delay and radius are kept in synced entity data, so clients
 * can draw the telegraph. All damage, knockback, fire and boss spawning happen only in the server
 * tick. The static factories call build() and add the result to the level. Each tick, the tick age
 * is dispatched to a per-type method, which acts on exact ticks and ends the hazard once its
 * window has passed.
 */
package com.syleren.boss;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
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
 * Server-authoritative telegraphed attack volume shared by both cosmic bosses. Behavior is driven by a
 * synced {@code type}.
 */
public class NemesisHazard extends Entity {
    /**
     * Type codes stored in DATA_TYPE and dispatched in the tick switch; any other value makes the
     * hazard end on its first server tick.
     */
    public static final int METEOR = 0, SHOCKWAVE = 1, RITUAL = 2, RIFT = 3, GEYSER = 4, PARADOX_RITUAL = 5;
    /**
     * Ritual timeline in ticks of age: the shove at 110, the boss at 120 and the end at 150.
     * ritual() also passes RITUAL_IMPACT as the warn value, so clients see the same delay.
     */
    public static final int RITUAL_IMPACT = 110, RITUAL_SPAWN = 120, RITUAL_END = 150;
    public static final int METEOR_FALL = 14;
    public static final int INTRO_TICKS = 126;

    /**
     * These three values are synced so clients know the kind, delay and size. Damage and owner are
     * read only on the server, so they stay plain fields.
     */
    private static final EntityDataAccessor<Integer> DATA_TYPE =
            SynchedEntityData.m_135353_(NemesisHazard.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> DATA_WARN =
            SynchedEntityData.m_135353_(NemesisHazard.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Float> DATA_RADIUS =
            SynchedEntityData.m_135353_(NemesisHazard.class, EntityDataSerializers.f_135029_);

    /**
     * The owner is kept as a UUID rather than an entity reference, so it can be saved and looked
     * up again after reload. It is null for rituals.
     */
    @Nullable
    private UUID owner;
    private float damage;
    /**
     * UUIDs already damaged by this hazard. Shockwave and rift tick over many frames and use it to
     * strike each target at most once.
     */
    private final Set<UUID> hit = new HashSet<>();

    public NemesisHazard(EntityType<?> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
    }

    /**
     * Writes type, warn and radius into synced data before the entity is added, replacing the
     * defaults from the data-definition method. It also places the hazard at pos.
     */
    private static NemesisHazard build(Level level, int type, Vec3 pos, int warn, float radius, float damage, @Nullable Entity owner) {
        NemesisHazard h = new NemesisHazard(ModEntities.HAZARD.get(), level);
        h.f_19804_.m_135381_(DATA_TYPE, type);
        h.f_19804_.m_135381_(DATA_WARN, warn);
        h.f_19804_.m_135381_(DATA_RADIUS, radius);
        h.damage = damage;
        h.owner = owner == null ? null : owner.m_20148_();
        h.m_146884_(pos);
        return h;
    }

    public static void meteor(Level level, Vec3 ground, int warn, float radius, float damage, Entity owner) {
        level.m_7967_(build(level, METEOR, ground, warn, radius, damage, owner));
    }

    public static void shockwave(Level level, Vec3 ground, float maxRadius, float damage, Entity owner) {
        level.m_7967_(build(level, SHOCKWAVE, ground, 0, maxRadius, damage, owner));
    }

    /**
     * The rift has a fixed width of 2.2 and is aimed by turning the unit direction from at to
     * aimAt into yaw atan2(-x, z) and pitch asin(-y), both in degrees. For example, aiming
     * straight along +z gives yaw 0 and pitch 0.
     */
    public static void rift(Level level, Vec3 at, Vec3 aimAt, int warn, float damage, Entity owner) {
        NemesisHazard h = build(level, RIFT, at, warn, 2.2f, damage, owner);
        Vec3 d = aimAt.m_82546_(at).m_82541_();
        h.m_146922_((float) Math.toDegrees(Math.atan2(-d.f_82479_, d.f_82481_)));
        h.m_146926_((float) Math.toDegrees(Math.asin(-d.f_82480_)));
        level.m_7967_(h);
    }

    public static void geyser(Level level, Vec3 ground, int warn, float damage, Entity owner) {
        level.m_7967_(build(level, GEYSER, ground, warn, 2.4f, damage, owner));
    }

    public static void ritual(Level level, Vec3 ground, boolean paradox) {
        // Rituals carry zero damage and no owner. Their warn value equals RITUAL_IMPACT, and the
        // 8.0 radius is only what clients read.
        level.m_7967_(build(level, paradox ? PARADOX_RITUAL : RITUAL, ground, RITUAL_IMPACT, 8.0f, 0, null));
    }

    public int type() { return this.f_19804_.m_135370_(DATA_TYPE); }
    public int warn() { return this.f_19804_.m_135370_(DATA_WARN); }
    public float radius() { return this.f_19804_.m_135370_(DATA_RADIUS); }

    /**
     * Rift rays reach 44 blocks and deal damage for 8 ticks after the warning. Geyser particles
     * run for 16 ticks.
     */
    public static final double RIFT_RANGE = 44.0;
    public static final int RIFT_FIRE = 8;
    public static final int GEYSER_BURN = 16;

    /** Current shockwave ring radius at a given age. */
    public static float shockRadius(float t) { return 1.5f + t * 0.95f; }

    /**
     * Rebuilds a unit direction from the pitch and yaw that rift() stored, so riftEnd() casts
     * along the aimed line.
     */
    public Vec3 aim() {
        return Vec3.m_82498_(this.m_146909_(), this.m_146908_());
    }

    /** Where a rift ray terminates: the first block hit within range, or the full range. */
    public Vec3 riftEnd() {
        // The ray is clipped against block colliders and ignores fluids. A wall 10 blocks away
        // therefore shortens the ray from 44 to 10.
        Vec3 to = this.m_20182_().m_82549_(this.aim().m_82490_(RIFT_RANGE));
        BlockHitResult hr = this.m_9236_().m_45547_(new ClipContext(this.m_20182_(), to,
                ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
        return hr.m_6662_() == HitResult.Type.MISS ? to : hr.m_82450_();
    }

    @Override
    protected void m_8097_() {
        // Defaults only; build() overwrites all three.
        this.f_19804_.m_135372_(DATA_TYPE, METEOR);
        this.f_19804_.m_135372_(DATA_WARN, 30);
        this.f_19804_.m_135372_(DATA_RADIUS, 3.0f);
    }

    @Override
    public void m_8119_() {
        // Only the server acts; on clients the method returns after the base tick, so visuals
        // depend on the synced values alone.
        super.m_8119_();
        if (!(this.m_9236_() instanceof ServerLevel sl)) return;
        // t is the tick age. Every timed effect compares against it, and it starts at 0 again
        // after a reload.
        int t = this.f_19797_;
        switch (type()) {
            case METEOR -> {
                // With warn 30, the meteor strikes on tick 30 and ends on tick 43, the first tick
                // past warn + 12.
                if (t == warn()) meteorImpact(sl);
                if (t > warn() + 12) this.m_146870_();
            }
            case SHOCKWAVE -> shockwave(sl, t);
            case RITUAL, PARADOX_RITUAL -> ritual(sl, t, type() == PARADOX_RITUAL);
            case RIFT -> rift(sl, t);
            case GEYSER -> geyser(sl, t);
            default -> this.m_146870_();
        }
    }

    @Nullable
    private Entity ownerEntity(ServerLevel sl) {
        return owner == null ? null : sl.m_8791_(owner);
    }

    /** Living targets in the hazard volume, excluding the bosses, their minions and creative or spectator players. */
    private Iterable<LivingEntity> victims(Vec3 c, double r, double up) {
        // The search box is centred on c with half-sizes r, up and r. Callers then filter by exact
        // distance, because the box is looser than the shape they need.
        return this.m_9236_().m_6443_(LivingEntity.class, new AABB(c, c).m_82377_(r, up, r),
                e -> e.m_6084_() && !(e instanceof CosmicBoss)
                        && !e.m_19880_().contains(CosmicBoss.MINION_TAG)
                        && !(e instanceof Player p && (p.m_7500_() || p.m_5833_())));
    }

    private void shockwave(ServerLevel sl, int t) {
        // The ring grows by 0.95 per tick from 1.5. With maxRadius 12, tick 11 gives 11.95 and
        // tick 12 gives 12.9, so the wave ends on tick 12.
        float r = shockRadius(t);
        if (r > radius()) { this.m_146870_(); return; }
        // The search radius is r + 2 so the band test below never misses targets at the outer
        // edge.
        for (LivingEntity e : victims(this.m_20182_(), r + 2, 4)) {
            double d = Math.hypot(e.m_20185_() - this.m_20185_(), e.m_20189_() - this.m_20189_());
            // Only targets in a band from 1.4 inside to 0.9 outside the ring are hit. At r = 11,
            // that band is distances 9.6 to 11.9.
            if (d < r - 1.4 || d > r + 0.9 || hit.contains(e.m_20148_())) continue;
            if (!e.m_20096_() || Math.abs(e.m_20186_() - this.m_20186_()) > 3) continue; // only grounded targets near the wave's height
            hit.add(e.m_20148_());
            e.m_6469_(this.m_269291_().m_269104_(this, ownerEntity(sl)), this.damage);
            // Knockback is horizontal and outward from the centre, with a fixed upward 0.6.
            // Someone standing exactly on the centre yields a zero vector here.
            Vec3 dir = new Vec3(e.m_20185_() - this.m_20185_(), 0, e.m_20189_() - this.m_20189_()).m_82541_();
            e.m_20334_(dir.f_82479_ * 1.2, 0.6, dir.f_82481_ * 1.2);
            e.f_19864_ = true;
        }
        if (t % 2 == 0) {
            sl.m_8767_(ParticleTypes.f_123796_, this.m_20185_(), this.m_20186_() + 0.3, this.m_20189_(),
                    6, r * 0.5, 0.1, r * 0.5, 0.02);
        }
    }

    private void meteorImpact(ServerLevel sl) {
        float r = this.radius();
        sl.m_8767_(ParticleTypes.f_123812_, this.m_20185_(), this.m_20186_() + 0.5, this.m_20189_(),
                1, 0, 0, 0, 0);
        sl.m_8767_(ParticleTypes.f_123756_, this.m_20185_(), this.m_20186_() + 0.5, this.m_20189_(),
                18, r * 0.4, 0.3, r * 0.4, 0);
        this.m_5496_(SoundEvents.f_11913_, 4.0f, 0.7f + this.f_19796_.m_188501_() * 0.3f);
        Entity src = ownerEntity(sl);
        for (LivingEntity e : victims(this.m_20182_(), r, 4)) {
            // Distance is measured in 3D from the impact point, which is stricter than the search
            // box.
            double d = e.m_20182_().m_82554_(this.m_20182_());
            if (d > r) continue;
            // Damage falls off linearly to half at the rim. With r 4 and d 2, the target takes
            // 0.75 of the damage.
            e.m_6469_(this.m_269291_().m_269104_(this, src), this.damage * (float) (1.0 - (d / r) * 0.5));
            e.m_20254_(4);
            Vec3 dir = e.m_20182_().m_82546_(this.m_20182_());
            // A target at the exact centre has no direction, so straight up is used. That gives no
            // horizontal push.
            dir = dir.m_82556_() < 1.0e-4 ? new Vec3(0, 1, 0) : dir.m_82541_();
            e.m_20334_(dir.f_82479_ * 0.9, 0.55, dir.f_82481_ * 0.9);
            e.f_19864_ = true;
        }
        scatterFire(sl, r);
    }

    /** Drop a few fire blocks around the impact point when the game rule allows it. */
    private void scatterFire(ServerLevel sl, float r) {
        // Four tries at most, each at a random horizontal offset scaled by r × 0.6. A fire block
        // is placed only on air that can hold fire at the top of the motion-blocking column.
        if (!sl.m_46469_().m_46207_(GameRules.f_46132_)) return;
        for (int i = 0; i < 4; i++) {
            int x = (int) Math.floor(this.m_20185_() + (this.f_19796_.m_188583_() * r * 0.6));
            int z = (int) Math.floor(this.m_20189_() + (this.f_19796_.m_188583_() * r * 0.6));
            BlockPos at = new BlockPos(x, sl.m_6924_(Heightmap.Types.MOTION_BLOCKING, x, z), z);
            if (!sl.m_46859_(at)) continue;
            BlockState fire = BaseFireBlock.m_49245_(sl, at);
            if (fire.m_60710_(sl, at)) sl.m_7731_(at, fire, 3);
        }
    }

    private void rift(ServerLevel sl, int t) {
        int warn = this.warn();
        // telegraph charge-up
        if (t == 1) this.m_5496_(SoundEvents.f_12288_, 1.5f, 1.8f);
        if (t == warn) {
            this.m_5496_(SoundEvents.f_11738_, 3.0f, 1.6f);
            this.m_5496_(SoundEvents.f_12001_, 3.0f, 1.2f);
        }
        // The ray deals damage on ticks warn through warn + 7. It ends after warn + 16, leaving
        // time for the fade on clients.
        if (t >= warn && t < warn + RIFT_FIRE) {
            // damage along the rift segment, each target at most once
            Vec3 from = this.m_20182_();
            // The end point is recomputed every active tick, so blocks placed or broken mid-fire
            // change the ray's reach.
            Vec3 end = this.riftEnd();
            Entity src = ownerEntity(sl);
            // The box around the segment is widened by 2, then each target's mid-body point must
            // lie within 1.5 of the segment itself.
            AABB box = new AABB(from, end).m_82400_(2.0);
            for (LivingEntity e : this.m_9236_().m_6443_(LivingEntity.class, box,
                    e -> e.m_6084_() && !(e instanceof CosmicBoss)
                            && !e.m_19880_().contains(CosmicBoss.MINION_TAG)
                            && !(e instanceof Player p && (p.m_7500_() || p.m_5833_())))) {
                if (hit.contains(e.m_20148_())) continue;
                Vec3 mid = e.m_20182_().m_82520_(0, e.m_20206_() * 0.5, 0);
                if (CosmicBoss.segmentDistance(mid, from, end) > 1.5) continue;
                hit.add(e.m_20148_());
                e.m_6469_(this.m_269291_().m_269104_(this, src), this.damage);
                e.m_20254_(3);
            }
        }
        if (t > warn + RIFT_FIRE + 8) this.m_146870_();
    }

    private void geyser(ServerLevel sl, int t) {
        int warn = this.warn();
        if (t == warn) {
            this.m_5496_(SoundEvents.f_12032_, 4.0f, 0.5f);
            this.m_5496_(SoundEvents.f_11874_, 4.0f, 0.6f);
            Entity src = ownerEntity(sl);
            // The search reaches 12 up. The checks below then keep only targets within the radius
            // horizontally and from 1 below to 12 above the base.
            for (LivingEntity e : victims(this.m_20182_(), this.radius(), 12)) {
                if (Math.hypot(e.m_20185_() - this.m_20185_(), e.m_20189_() - this.m_20189_()) > this.radius()) continue;
                if (e.m_20186_() < this.m_20186_() - 1 || e.m_20186_() > this.m_20186_() + 12) continue;
                e.m_6469_(this.m_269291_().m_269104_(this, src), this.damage);
                e.m_20254_(6);
                // Targets are launched straight up at 1.3 and keep 30% of their horizontal speed,
                // with no outward push.
                e.m_20334_(e.m_20184_().f_82479_ * 0.3, 1.3, e.m_20184_().f_82481_ * 0.3);
                e.f_19864_ = true;
            }
            scatterFire(sl, this.radius());
        }
        // Particles run for 16 ticks from the eruption, and the geyser ends after warn + 20.
        if (t >= warn && t < warn + GEYSER_BURN) {
            sl.m_8767_(ParticleTypes.f_123744_, this.m_20185_(),
                    this.m_20186_() + 1 + this.f_19796_.m_188500_() * 8, this.m_20189_(),
                    10, 0.6, 1.5, 0.6, 0.05);
            if (t % 3 == 0) {
                sl.m_8767_(ParticleTypes.f_123756_, this.m_20185_(), this.m_20186_() + 1, this.m_20189_(),
                        4, 0.6, 0.3, 0.6, 0);
            }
        }
        if (t > warn + GEYSER_BURN + 4) this.m_146870_();
    }

    private void ritual(ServerLevel sl, int t, boolean paradox) {
        if (t == 1) {
            this.m_5496_(SoundEvents.f_11689_.m_203334_(), 6.0f, 0.5f);
            this.m_5496_(paradox ? SoundEvents.f_11860_ : SoundEvents.f_11736_, 6.0f, 0.4f);
        }
        // lightning volley raining around the ritual ground
        if (t == 25 || t == 50 || t == 72 || t == 92) {
            LightningBolt bolt = EntityType.f_20465_.m_20615_(sl);
            if (bolt != null) {
                double ang = this.f_19796_.m_188500_() * Math.PI * 2;
                double d = 10 + this.f_19796_.m_188500_() * 14;
                double x = this.m_20185_() + Math.cos(ang) * d;
                double z = this.m_20189_() + Math.sin(ang) * d;
                bolt.m_6027_(x, sl.m_6924_(Heightmap.Types.MOTION_BLOCKING, (int) Math.floor(x), (int) Math.floor(z)), z);
                bolt.m_20874_(true);
                sl.m_7967_(bolt);
            }
        }
        // The Paradox ritual chimes on ticks 10, 30, 50, 70 and 90. Pitch rises with age, from
        // 0.48 at tick 10 to 1.12 at tick 90.
        if (paradox && t % 20 == 10 && t < RITUAL_IMPACT) {
            this.m_5496_(SoundEvents.f_12288_, 5.0f, 0.4f + t * 0.008f);
        }
        if (t == RITUAL_IMPACT - 30) this.m_5496_(SoundEvents.f_11886_, 8.0f, 0.4f);   // ward surges
        // impact wave pushes everything out of the ring
        if (t == RITUAL_IMPACT) {
            sl.m_8767_(ParticleTypes.f_123812_, this.m_20185_(), this.m_20186_() + 1, this.m_20189_(),
                    4, 2, 0.5, 2, 0);
            this.m_5496_(SoundEvents.f_11913_, 8.0f, 0.4f);
            this.m_5496_(SoundEvents.f_215771_, 8.0f, 0.5f);
            // The shove reaches 10 blocks out and 6 up or down, with no damage. A target at the
            // centre is pushed along +x instead of being left in place.
            for (LivingEntity e : victims(this.m_20182_(), 10, 6)) {
                Vec3 dir = e.m_20182_().m_82546_(this.m_20182_());
                dir = dir.m_82556_() < 1.0e-4 ? new Vec3(1, 0, 0) : dir.m_82541_();
                e.m_20334_(dir.f_82479_ * 1.4, 0.6, dir.f_82481_ * 1.4);
                e.f_19864_ = true;
            }
        }
        // materialize the boss above the ritual with a random facing and put it through its scripted intro
        if (t == RITUAL_SPAWN) {
            // The boss is placed 1.5 above the ritual with a random yaw from 0 to 360. It is
            // anchored to the ritual position and started on a 126-tick intro before it is added.
            CosmicBoss boss = paradox ? ModEntities.PARADOX.get().m_20615_(sl)
                    : ModEntities.NEMESIS.get().m_20615_(sl);
            if (boss != null) {
                boss.m_7678_(this.m_20185_(), this.m_20186_() + 1.5, this.m_20189_(),
                        this.f_19796_.m_188501_() * 360f, 0f);
                boss.setAnchor(this.m_20182_());
                boss.beginIntro(INTRO_TICKS);
                sl.m_7967_(boss);
            }
            this.m_5496_(SoundEvents.f_11894_, 8.0f, 0.5f);
            this.m_5496_(SoundEvents.f_215769_, 8.0f, paradox ? 0.4f : 0.6f);
            // Only players under 120 blocks away, a squared distance of 14400, get the title card.
            for (ServerPlayer p : sl.m_8795_(player -> player.m_20280_(this) < 120 * 120)) {
                if (paradox) CosmicBoss.title(p,
                        Component.m_237113_("PARADOX").m_130944_(ChatFormatting.AQUA, ChatFormatting.BOLD),
                        Component.m_237113_("Arbiter of the Multiverse").m_130940_(ChatFormatting.GRAY));
                else CosmicBoss.title(p,
                        Component.m_237113_("NEMESIS").m_130944_(ChatFormatting.GOLD, ChatFormatting.BOLD),
                        Component.m_237113_("The Fallen Star").m_130940_(ChatFormatting.GRAY));
            }
        }
        // The ritual ends 30 ticks after the boss appears.
        if (t >= RITUAL_END) this.m_146870_();
    }

    @Override
    public boolean m_6087_() { return false; }

    /**
     * The argument is compared with 192 × 192 = 36864, so it is taken as a squared distance and
     * the hazard draws out to 192 blocks.
     */
    @Override
    public boolean m_6783_(double d) { return d < 192 * 192; }

    /**
     * Type, warn, radius, damage and owner are saved; the hit set is not, and the age restarts at 0.
     */
    @Override protected void m_7378_(CompoundTag tag) {
        // Missing keys read as zero. A tag without a Type therefore yields METEOR with warn 0 and
        // radius 0.
        this.f_19804_.m_135381_(DATA_TYPE, tag.m_128451_("Type"));
        this.f_19804_.m_135381_(DATA_WARN, tag.m_128451_("Warn"));
        this.f_19804_.m_135381_(DATA_RADIUS, tag.m_128457_("Radius"));
        this.damage = tag.m_128457_("Damage");
        // Owner is read only when present, so a saved ritual keeps a null owner.
        if (tag.m_128403_("Owner")) this.owner = tag.m_128342_("Owner");
    }
    @Override protected void m_7380_(CompoundTag tag) {
        tag.m_128405_("Type", type());
        tag.m_128405_("Warn", warn());
        tag.m_128350_("Radius", radius());
        tag.m_128350_("Damage", this.damage);
        if (this.owner != null) tag.m_128362_("Owner", this.owner);
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return new ClientboundAddEntityPacket(this);
    }
}
