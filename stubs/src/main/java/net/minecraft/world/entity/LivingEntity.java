// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.item.ItemStack;

public abstract class LivingEntity extends Entity {
    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
    }
    public float f_20900_;
    public float f_20902_;
    public int f_20916_;
    public int f_20919_;
    public float m_21223_() { return 0.0F; }
    public float m_21233_() { return 0.0F; }
    public boolean m_21224_() { return false; }
    public AttributeInstance m_21051_(Attribute p0) { return null; }
    public ItemStack m_21120_(InteractionHand p0) { return null; }
    public ItemStack m_21205_() { return null; }
    public ItemStack m_21206_() { return null; }
    public RandomSource m_217043_() { return null; }
    public void m_6672_(InteractionHand p0) {}
    public void m_6674_(InteractionHand p0) {}
    public void m_6862_(boolean p0) {}
    public boolean m_7292_(MobEffectInstance p0) { return false; }
    protected void m_8097_() {}
    public void m_7378_(CompoundTag p0) {}
    public void m_7380_(CompoundTag p0) {}
    public boolean m_7301_(MobEffectInstance p0) { return false; }
    protected void m_7324_(Entity p0) {}
    public boolean m_6040_() { return false; }
    public void m_6667_(DamageSource p0) {}
    protected void m_7472_(DamageSource p0, int p1, boolean p2) {}
    protected void m_6153_() {}
}
