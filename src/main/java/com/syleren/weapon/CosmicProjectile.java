/*
 * Moves a server-side projectile of one of three kinds: slash, singularity or comet. Each server
 * tick it checks lifespan, steers comets, sweeps the path from this tick's motion for living
 * targets, then raycasts blocks, and only then moves. Kind and collapse start are synced entity
 * data, so clients read them. Clients only advance position by velocity and stop once a collapse
 * is recorded. A singularity that times out, hits an entity or hits a block switches to collapse.
 * A collapse pulls nearby targets in, damages them on tick COLLAPSE_TICKS, and removes the
 * projectile a few ticks later.
 */
package com.syleren.weapon;

import com.syleren.boss.CosmicBoss;
import com.syleren.boss.ModEntities;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class CosmicProjectile extends Entity {
    public static final int SLASH = 0;
    public static final int SINGULARITY = 1;
    public static final int COMET = 2;
    /**
     * Ticks from collapse start until the damage pulse. Removal follows once the count passes this
     * value + 6.
     */
    public static final int COLLAPSE_TICKS = 22;

    private static final EntityDataAccessor<Integer> DATA_KIND =
            SynchedEntityData.m_135353_(CosmicProjectile.class, EntityDataSerializers.f_135028_);
    /**
     * Holds the f_19797_ value at collapse start, or -1 while not collapsing. A value of 0 or more
     * diverts each tick into collapse.
     */
    private static final EntityDataAccessor<Integer> DATA_COLLAPSE =
            SynchedEntityData.m_135353_(CosmicProjectile.class, EntityDataSerializers.f_135028_);

    @Nullable
    private UUID owner;
    private float damage;
    private int pierce = 6;
    /**
     * UUIDs already struck by a slash. Each entity is hit at most once, however many ticks it
     * stays in the sweep.
     */
    private final Set<UUID> hit = new HashSet<>();

    public CosmicProjectile(EntityType<?> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
    }

    public static void fire(Level level, Player owner, int kind, Vec3 from, Vec3 vel, float damage) {
        CosmicProjectile p =
                new CosmicProjectile(ModEntities.PROJECTILE.get(), level);
        p.owner = owner.m_20148_();
        p.damage = damage;
        // Kind is written before the level add, so the projectile joins the world with its kind
        // and damage already set.
        p.f_19804_.m_135381_(DATA_KIND, kind);
        p.m_146884_(from);
        p.m_20256_(vel);
        level.m_7967_(p);
    }

    public int kind() {
        return f_19804_.m_135370_(DATA_KIND);
    }

    public int collapseStart() {
        return f_19804_.m_135370_(DATA_COLLAPSE);
    }

    @Override
    protected void m_8097_() {
        f_19804_.m_135372_(DATA_KIND, 0);
        f_19804_.m_135372_(DATA_COLLAPSE, -1);
    }

    private int life() {
        // Lifespan compared against f_19797_: 26 for slash, 44 for singularity, and 70 for comet
        // or any other kind value.
        return switch (kind()) {
            case SLASH -> 26;
            case SINGULARITY -> 44;
            default -> 70;
        };
    }

    @Override
    public void m_8119_() {
        super.m_8119_();

        if (collapseStart() >= 0) {
            if (m_9236_() instanceof ServerLevel sl) {
                collapse(sl, f_19797_ - collapseStart());
            }
            return;
        }

        Vec3 v = m_20184_();
        if (!(m_9236_() instanceof ServerLevel sl)) {
            // Clients do no hit or block checks. They just extrapolate by velocity, and the server
            // owns every outcome.
            m_6034_(m_20185_() + v.f_82479_, m_20186_() + v.f_82480_, m_20189_() + v.f_82481_);
            return;
        }

        if (f_19797_ > life()) {
            if (kind() == SINGULARITY) {
                startCollapse(m_20182_());
            } else {
                m_146870_();
            }
            return;
        }

        // Homing starts only once f_19797_ exceeds 2, so a comet first flies straight out from
        // where it was fired.
        if (kind() == COMET && f_19797_ > 2) {
            v = steer(v);
            m_20256_(v);
        }

        Vec3 from = m_20182_();
        Vec3 to = from.m_82549_(v);
        double reach = kind() == SLASH ? 2.4 : 1.0;
        // The box covers this tick's motion plus reach + 1 on each side. The exact test below then
        // trims it down.
        AABB sweep = m_20191_().m_82369_(v).m_82400_(reach + 1.0);

        for (Entity e : m_9236_().m_6249_(this, sweep, this::canHit)) {
            LivingEntity le = (LivingEntity) e;
            Vec3 mid = le.m_20182_().m_82520_(0, le.m_20206_() * 0.5, 0);
            // A target counts as hit when its mid-height point is within reach plus half its width
            // of the segment. For a slash against a 0.6-wide mob that is 2.4 + 0.3 = 2.7.
            if (CosmicBoss.segmentDistance(mid, from, to) > reach + le.m_20205_() * 0.5) {
                continue;
            }
            switch (kind()) {
                case SLASH -> {
                    if (!hit.add(le.m_20148_())) {
                        continue;
                    }
                    strike(sl, le, damage);
                    sl.m_8767_(ParticleTypes.f_123766_, mid.f_82479_, mid.f_82480_, mid.f_82481_, 1, 0, 0, 0, 0);
                    // pierce starts at 6, and each new target lowers it. The sixth distinct target
                    // ends the slash with a burst.
                    if (--pierce <= 0) {
                        burst(sl);
                        m_146870_();
                        return;
                    }
                }
                case SINGULARITY -> {
                    // A singularity stops at the first target in range and collapses at that
                    // target's centre.
                    startCollapse(mid);
                    return;
                }
                default -> {
                    strike(sl, le, damage);
                    burst(sl);
                    m_146870_();
                    return;
                }
            }
        }

        BlockHitResult bh = m_9236_().m_45547_(new ClipContext(
                from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
        if (bh.m_6662_() != HitResult.Type.MISS
                && !m_9236_().m_8055_(bh.m_82425_()).m_204336_(BlockTags.f_13035_)) {
            if (kind() == SINGULARITY) {
                startCollapse(bh.m_82450_());
            } else {
                m_146884_(bh.m_82450_());
                burst(sl);
                m_146870_();
            }
            return;
        }

        m_6034_(m_20185_() + v.f_82479_, m_20186_() + v.f_82480_, m_20189_() + v.f_82481_);
    }

    private Vec3 steer(Vec3 v) {
        double speed = v.m_82553_();
        if (speed < 1.0e-4) {
            return v;
        }
        Vec3 fwd = v.m_82490_(1.0 / speed);
        LivingEntity best = null;
        double bestScore = Double.MAX_VALUE;
        for (Entity e : m_9236_().m_6249_(this, m_20191_().m_82400_(32.0), this::canHit)) {
            // Only Enemy instances and CosmicBoss are homed on, and only if canHit also accepts
            // them.
            if (!(e instanceof Enemy) && !(e instanceof CosmicBoss)) {
                continue;
            }
            Vec3 to = e.m_20182_().m_82520_(0, e.m_20206_() * 0.5, 0).m_82546_(m_20182_());
            double d = to.m_82553_();
            // Targets whose direction has a cosine under 0.45 with the flight direction are
            // ignored, which leaves a cone of about 63° on each side. The nearest remaining target
            // wins.
            if (d < 1.0e-3 || to.m_82490_(1.0 / d).m_82526_(fwd) < 0.45) {
                continue;
            }
            if (d < bestScore) {
                bestScore = d;
                best = (LivingEntity) e;
            }
        }
        if (best == null) {
            return v;
        }
        Vec3 want = best.m_20182_().m_82520_(0, best.m_20206_() * 0.5, 0)
                .m_82546_(m_20182_()).m_82541_();
        // Turns 20% of the way toward the target each tick, then restores the original speed, so
        // homing bends the path without speeding it up.
        return fwd.m_165921_(want, 0.2).m_82541_().m_82490_(speed);
    }

    private boolean canHit(Entity e) {
        if (!(e instanceof LivingEntity) || !e.m_6084_() || e.m_5833_()) {
            return false;
        }
        if (e instanceof Player || e instanceof ArmorStand) {
            return false;
        }
        if (e instanceof TamableAnimal ta && ta.m_21824_()) {
            return false;
        }
        // Besides players, armor stands and tamed animals, the owner is excluded by UUID. With no
        // owner, only the earlier checks apply.
        return owner == null || !e.m_20148_().equals(owner);
    }

    private void strike(ServerLevel sl, LivingEntity e, float dmg) {
        if (e instanceof CosmicBoss) {
            // Damage against a CosmicBoss is multiplied by CosmicBoss.GODSLAYER. That covers
            // slash, comet and collapse hits alike, because all of them go through here.
            dmg *= CosmicBoss.GODSLAYER;
        }
        // The damage source names this projectile, plus the owner entity when its UUID is still
        // found in the level, and null otherwise.
        Entity src = owner == null ? null : sl.m_8791_(owner);
        e.f_19802_ = 0;
        e.m_6469_(m_269291_().m_269104_(this, src), dmg);
    }

    private void startCollapse(Vec3 at) {
        m_146884_(at);
        m_20256_(Vec3.f_82478_);
        // Storing the start tick in synced data makes both sides switch to the collapse branch,
        // which also stops client-side extrapolation.
        f_19804_.m_135381_(DATA_COLLAPSE, f_19797_);
        m_5496_(SoundEvents.f_215772_, 3.0f, 1.4f);
    }

    private void collapse(ServerLevel sl, int s) {
        if (s < COLLAPSE_TICKS) {
            // s is f_19797_ minus the start tick. A collapse starting at 30 pulls on ticks 30 to
            // 51, strikes at 52 and is removed at 59.
            for (Entity e : m_9236_().m_6249_(this, m_20191_().m_82400_(11.0), this::canHit)) {
                Vec3 dir = m_20182_().m_82546_(e.m_20182_());
                // Entities within √0.5 ≈ 0.71 blocks of the centre are left alone, so the
                // normalize below never works on a near-zero vector.
                if (dir.m_82556_() < 0.5) {
                    continue;
                }
                // New velocity is 0.6 of the old plus 0.35 toward the centre, a pull that builds
                // up over the ticks.
                e.m_20256_(e.m_20184_().m_82490_(0.6).m_82549_(dir.m_82541_().m_82490_(0.35)));
                e.f_19864_ = true;
            }
            if (s % 3 == 0) {
                sl.m_8767_(ParticleTypes.f_123789_, m_20185_(), m_20186_(), m_20189_(), 20, 3, 3, 3, 0.4);
            }
        }
        if (s == COLLAPSE_TICKS) {
            for (Entity e : m_9236_().m_6249_(this, m_20191_().m_82400_(7.0), this::canHit)) {
                // The 7.5-block distance check trims the box query, whose corners reach farther
                // than that.
                if (e.m_20182_().m_82554_(m_20182_()) <= 7.5) {
                    strike(sl, (LivingEntity) e, damage);
                }
            }
            sl.m_8767_(ParticleTypes.f_123812_, m_20185_(), m_20186_(), m_20189_(), 1, 0, 0, 0, 0);
            sl.m_8767_(ParticleTypes.f_123810_, m_20185_(), m_20186_(), m_20189_(), 60, 0.5, 0.5, 0.5, 0.5);
            m_5496_(SoundEvents.f_215771_, 3.0f, 1.3f);
            m_5496_(SoundEvents.f_11913_, 3.0f, 0.8f);
        }
        if (s > COLLAPSE_TICKS + 6) {
            m_146870_();
        }
    }

    private void burst(ServerLevel sl) {
        sl.m_8767_(ParticleTypes.f_123810_, m_20185_(), m_20186_(), m_20189_(), 12, 0.2, 0.2, 0.2, 0.15);
        sl.m_8767_(ParticleTypes.f_123747_, m_20185_(), m_20186_(), m_20189_(), 1, 0, 0, 0, 0);
        m_5496_(kind() == COMET ? SoundEvents.f_11928_ : SoundEvents.f_144050_,
                1.5f, 1.2f);
    }

    @Override
    public boolean m_6087_() {
        return false;
    }

    @Override
    public boolean m_6783_(double d) {
        // Accepts squared distances below 128 × 128 = 16384, that is, within 128 blocks.
        return d < 128.0 * 128.0;
    }

    @Override
    protected void m_7378_(CompoundTag tag) {}

    @Override
    protected void m_7380_(CompoundTag tag) {}

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return new ClientboundAddEntityPacket(this);
    }
}
