/*
 * Implements a homing projectile entity. shoot fills in the owner's UUID, the target's entity id,
 * damage, homing strength and a synced colour, then adds the bolt to the level. On the server,
 * each tick it fizzles after 140 ticks, steers toward a live target once 6 ticks have passed, and
 * tests for a hit through canHit; a hit damages the struck entity and pops the bolt. On every side
 * it then moves itself by its velocity. Colour is its only synced value, and nothing is saved.
 */
package com.syleren.boss;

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
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/** The bosses' cosmic bolt — a homing orb that gently tracks its target and pops
 *  on hit or at the end of its life. */
public class StarboltEntity extends Entity {

    /**
     * Synced so clients can read color(); m_8097_ registers 0xFFD978 until shoot overwrites it.
     */
    private static final EntityDataAccessor<Integer> DATA_COLOR =
            SynchedEntityData.m_135353_(StarboltEntity.class, EntityDataSerializers.f_135028_);

    /**
     * Resolved through ServerLevel only at hit time; when it is null or no match is found, the
     * damage source is built with a null source entity.
     */
    @Nullable private UUID owner;
    /**
     * -1 means no target, and the bolt then flies straight.
     */
    private int targetId = -1;
    private float damage = 6F;
    private float homing = 0.06F;

    public StarboltEntity(EntityType<?> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
    }

    /**
     * The magnitude of vel is the starting speed that homing later grows from.
     */
    public static void shoot(Level level, Entity owner, @Nullable Entity target, Vec3 from,
                             Vec3 vel, int color, float damage, float homing) {
        StarboltEntity bolt = new StarboltEntity(ModEntities.STARBOLT.get(), level);
        bolt.owner = owner.m_20148_();
        bolt.targetId = target == null ? -1 : target.m_19879_();
        bolt.damage = damage;
        bolt.homing = homing;
        bolt.f_19804_.m_135381_(DATA_COLOR, color);
        bolt.m_146884_(from);
        bolt.m_20256_(vel);
        level.m_7967_(bolt);
    }

    public int color() { return f_19804_.m_135370_(DATA_COLOR); }

    @Override protected void m_8097_() { f_19804_.m_135372_(DATA_COLOR, 0xFFD978); }

    @Override
    public void m_8119_() {
        super.m_8119_();
        Vec3 v = m_20184_();
        if (!m_9236_().f_46443_) {
            if (f_19797_ > 140) { pop(); return; }                 // fizzle
            // The target is looked up by id every tick; if it is gone or dead, the bolt keeps its
            // current velocity.
            Entity t = targetId >= 0 ? m_9236_().m_6815_(targetId) : null;
            if (t != null && t.m_6084_() && f_19797_ > 6) {        // steer toward target
                // gain a little speed each tick, capped at 0.95
                double speed = Math.min(0.95, v.m_82553_() * 1.012);
                Vec3 want = t.m_146892_().m_82546_(m_20182_()).m_82541_().m_82490_(speed);
                // The current velocity is blended toward want by the homing fraction, e.g. 0.045
                // for spiral bolts.
                v = v.m_165921_(want, homing);
                // If the blend nearly cancels out (squared length below 1e-6), want is used
                // directly instead of normalising a near-zero vector.
                v = v.m_82556_() < 1e-6 ? want : v.m_82541_().m_82490_(speed);
                m_20256_(v);
            }
            HitResult hit = ProjectileUtil.m_278158_(this, this::canHit);
            // Any non-miss result ends the bolt, but only an entity hit deals damage.
            if (hit.m_6662_() != HitResult.Type.MISS) {
                if (hit instanceof EntityHitResult eh) {
                    Entity src = owner == null ? null
                            : ((ServerLevel) m_9236_()).m_8791_(owner);
                    eh.m_82443_().m_6469_(m_269291_().m_269104_(this, src), damage);
                }
                pop();
                return;
            }
        }
        // Runs on both sides, after steering, so the new velocity moves the bolt in the same tick.
        m_6034_(m_20185_() + v.f_82479_, m_20186_() + v.f_82480_, m_20189_() + v.f_82481_);
    }

    private boolean canHit(Entity e) {
        // Bolts ignore bosses and tagged minions, anything not a LivingEntity, and entities for
        // which m_5833_ is true.
        return e.m_6084_() && e instanceof LivingEntity && !(e instanceof CosmicBoss)
                && !e.m_5833_() && !e.m_19880_().contains(CosmicBoss.MINION_TAG);
    }

    private void pop() {
        // Particles and sound happen only on a ServerLevel; removal happens on any side.
        if (m_9236_() instanceof ServerLevel sl) {
            sl.m_8767_(ParticleTypes.f_123810_, m_20185_(), m_20186_(), m_20189_(),
                    14, 0.2, 0.2, 0.2, 0.12);
            sl.m_8767_(ParticleTypes.f_123747_, m_20185_(), m_20186_(), m_20189_(), 1, 0, 0, 0, 0);
            m_5496_(SoundEvents.f_144050_, 2F, 0.8F);
        }
        m_146870_();
    }

    @Override public boolean m_6087_() { return false; }
    /**
     * True only below a squared distance of 16384, i.e. 128 blocks.
     */
    @Override public boolean m_6783_(double distanceSq) { return distanceSq < 128.0 * 128.0; }
    /**
     * Both tag hooks are empty, so owner, targetId, damage and homing are never written to or read
     * from a CompoundTag.
     */
    @Override protected void m_7378_(CompoundTag tag) { }
    @Override protected void m_7380_(CompoundTag tag) { }
    @Override public Packet<ClientGamePacketListener> m_5654_() {
        return new ClientboundAddEntityPacket(this);
    }
}
