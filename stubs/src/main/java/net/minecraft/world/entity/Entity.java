// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package net.minecraft.world.entity;

import java.util.List;
import java.util.Set;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    public Entity(EntityType<?> p0, Level p1) {
    }
    public float f_19789_;
    public float fallDistance;
    public double f_19790_;
    public double f_19791_;
    public double f_19792_;
    public boolean f_19794_;
    protected RandomSource f_19796_;
    public int f_19797_;
    public int tickCount;
    public int f_19802_;
    protected SynchedEntityData f_19804_;
    public double f_19854_;
    public double f_19855_;
    public double f_19856_;
    public float f_19859_;
    public float f_19860_;
    public boolean f_19863_;
    public boolean f_19864_;
    public boolean hurtMarked;
    public Level m_9236_() { return null; }
    public int m_19879_() { return 0; }
    public int getId() { return m_19879_(); }
    public UUID m_20148_() { return null; }
    public UUID getUUID() { return m_20148_(); }
    public Set<String> m_19880_() { return null; }
    public boolean m_20049_(String p0) { return false; }
    public void m_6593_(Component p0) {}
    public double m_20185_() { return 0.0; }
    public double getX() { return m_20185_(); }
    public double m_20186_() { return 0.0; }
    public double m_20189_() { return 0.0; }
    public double getZ() { return m_20189_(); }
    public Vec3 m_20182_() { return null; }
    public Vec3 position() { return m_20182_(); }
    public BlockPos m_20183_() { return null; }
    public Vec3 m_20318_(float p0) { return null; }
    public Vec3 m_146892_() { return null; }
    public Vec3 m_20299_(float p0) { return null; }
    public void m_6034_(double p0, double p1, double p2) {}
    public void m_146884_(Vec3 p0) {}
    public void m_6027_(double p0, double p1, double p2) {}
    public void m_7678_(double p0, double p1, double p2, float p3, float p4) {}
    public void m_6021_(double p0, double p1, double p2) {}
    public Vec3 m_20184_() { return null; }
    public Vec3 getDeltaMovement() { return m_20184_(); }
    public void m_20256_(Vec3 p0) {}
    public void setDeltaMovement(Vec3 p0) { m_20256_(p0); }
    public void m_20334_(double p0, double p1, double p2) {}
    public void setDeltaMovement(double p0, double p1, double p2) { m_20334_(p0, p1, p2); }
    public float m_146908_() { return 0.0F; }
    public float m_146909_() { return 0.0F; }
    public void m_146922_(float p0) {}
    public void m_146926_(float p0) {}
    public float m_5675_(float p0) { return 0.0F; }
    public Vec3 m_20154_() { return null; }
    public Vec3 m_20252_(float p0) { return null; }
    public AABB m_20191_() { return null; }
    public float m_20205_() { return 0.0F; }
    public float m_20206_() { return 0.0F; }
    public EntityDimensions m_6972_(Pose p0) { return null; }
    public double m_20280_(Entity p0) { return 0.0; }
    public double m_20238_(Vec3 p0) { return 0.0; }
    public boolean m_20096_() { return false; }
    public boolean m_6084_() { return false; }
    public boolean isAlive() { return m_6084_(); }
    public boolean m_213877_() { return false; }
    public boolean isRemoved() { return m_213877_(); }
    public void m_146870_() {}
    public void discard() { m_146870_(); }
    public void m_142687_(Entity.RemovalReason p0) {}
    public boolean m_5833_() { return false; }
    public boolean m_6144_() { return false; }
    public void m_6858_(boolean p0) {}
    public void m_20242_(boolean p0) {}
    public void setNoGravity(boolean p0) { m_20242_(p0); }
    public void m_20254_(int p0) {}
    public void setSecondsOnFire(int p0) { m_20254_(p0); }
    public DamageSources m_269291_() { return null; }
    public void m_5496_(SoundEvent p0, float p1, float p2) {}
    public ItemEntity m_19983_(ItemStack p0) { return null; }
    public boolean m_20159_() { return false; }
    public boolean m_20160_() { return false; }
    public boolean m_20363_(Entity p0) { return false; }
    public List<Entity> m_20197_() { return null; }
    public Entity m_146895_() { return null; }
    public Entity m_20202_() { return null; }
    public Entity getVehicle() { return m_20202_(); }
    public boolean m_20329_(Entity p0) { return false; }
    public boolean m_7998_(Entity p0, boolean p1) { return false; }
    public void m_8127_() {}
    public void m_20153_() {}
    public double m_6049_() { return 0.0; }
    public CompoundTag getPersistentData() { return null; }
    protected abstract void m_8097_();
    public void m_8119_() {}
    protected abstract void m_7378_(CompoundTag p0);
    protected abstract void m_7380_(CompoundTag p0);
    public Packet<ClientGamePacketListener> m_5654_() { return null; }
    public boolean m_6087_() { return false; }
    public boolean m_6783_(double p0) { return false; }
    public boolean m_6469_(DamageSource p0, float p1) { return false; }
    public boolean hurt(DamageSource p0, float p1) { return m_6469_(p0, p1); }
    public InteractionResult m_6096_(Player p0, InteractionHand p1) { return null; }
    protected void m_19956_(Entity p0, Entity.MoveFunction p1) {}
    protected boolean m_7310_(Entity p0) { return false; }
    public Vec3 m_7688_(LivingEntity p0) { return null; }
    public boolean m_6094_() { return false; }
    public boolean m_6072_() { return false; }
    public boolean m_142535_(float p0, float p1, DamageSource p2) { return false; }
    public void m_6457_(ServerPlayer p0) {}
    public void m_6452_(ServerPlayer p0) {}
    public AABB m_6921_() { return null; }
    protected float m_6380_(Pose p0, EntityDimensions p1) { return 0.0F; }
    public static interface MoveFunction {
        void m_20372_(Entity p0, double p1, double p2, double p3);
    }
    public static enum RemovalReason {
        KILLED, DISCARDED;
    }
}
