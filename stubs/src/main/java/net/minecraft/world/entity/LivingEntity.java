// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package net.minecraft.world.entity;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.ForgeMod;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingFallEvent;

/** A living entity: attributes, health, damage and death, effects, hands and item use, and walking physics. */
public abstract class LivingEntity extends Entity {
    private static final EntityDataAccessor<Float> DATA_HEALTH = SynchedEntityData.m_135353_(LivingEntity.class, EntityDataSerializers.f_135029_);
    /** Damage types that armor does not soften. */
    private static final Set<ResourceKey<DamageType>> IGNORE_ARMOR = Set.of(DamageTypes.MAGIC, DamageTypes.INDIRECT_MAGIC,
            DamageTypes.f_268671_, DamageTypes.f_268722_, DamageTypes.f_268612_, DamageTypes.ON_FIRE, DamageTypes.GENERIC_KILL,
            DamageTypes.FELL_OUT_OF_WORLD);

    public float f_20900_;
    public float f_20902_;
    public int f_20916_;
    public int f_20919_;

    private final AttributeMap attributes;
    private final Map<MobEffect, MobEffectInstance> effects = new LinkedHashMap<>();
    private ItemStack mainHand = ItemStack.EMPTY;
    private ItemStack offHand = ItemStack.EMPTY;
    private ItemStack useItem = ItemStack.EMPTY;
    private InteractionHand usedHand = InteractionHand.MAIN_HAND;
    private int useItemRemaining;
    private float lastHurt;
    private boolean dead;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        AttributeSupplier supplier = DefaultAttributes.getSupplier(type);
        this.attributes = new AttributeMap(supplier != null ? supplier : createLivingAttributes().m_22265_());
        setHealth(m_21233_());
    }

    /** The attributes every living entity has (Forge adds gravity to them). */
    public static AttributeSupplier.Builder createLivingAttributes() {
        return AttributeSupplier.builder().add(Attributes.f_22276_).add(Attributes.f_22278_).add(Attributes.f_22279_)
                .add(Attributes.f_22284_).add(Attributes.f_22285_).add(ForgeMod.ENTITY_GRAVITY.get());
    }

    // ------------------------------------------------------------------ health and attributes

    public float m_21223_() {
        return f_19804_.m_135370_(DATA_HEALTH);
    }

    public void setHealth(float health) {
        f_19804_.m_135381_(DATA_HEALTH, Math.max(0.0F, Math.min(health, m_21233_())));
    }

    public void heal(float amount) {
        // No heal event is posted in this stub, unlike Forge, which posts one and lets it change
        // or cancel the heal.
        if (m_21223_() > 0) setHealth(m_21223_() + amount);
    }

    public float m_21233_() {
        return (float) attributes.getValue(Attributes.f_22276_);
    }

    public boolean m_21224_() {
        return m_21223_() <= 0.0F;
    }

    @Override
    public boolean m_6084_() {
        return !m_213877_() && m_21223_() > 0.0F;
    }

    public AttributeInstance m_21051_(Attribute attribute) {
        return attributes.getInstance(attribute);
    }

    public AttributeMap getAttributes() {
        return attributes;
    }

    public RandomSource m_217043_() {
        return f_19796_;
    }

    // ------------------------------------------------------------------ hands and item use

    public ItemStack m_21120_(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? m_21205_() : m_21206_();
    }

    public ItemStack m_21205_() {
        return mainHand;
    }

    public ItemStack m_21206_() {
        return offHand;
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) {
            mainHand = stack;
        } else {
            offHand = stack;
        }
    }

    /** Starts using the stack in the hand; each tick after, its item's use tick runs until released. */
    public void m_6672_(InteractionHand hand) {
        ItemStack stack = m_21120_(hand);
        if (stack.isEmpty() || isUsingItem()) return;
        useItem = stack;
        usedHand = hand;
        useItemRemaining = stack.m_41720_().m_8105_(stack);
    }

    public boolean isUsingItem() {
        return !useItem.isEmpty();
    }

    /** Lets go of the item in use. */
    public void releaseUsingItem() {
        useItem = ItemStack.EMPTY;
        useItemRemaining = 0;
    }

    private void updateUsingItem() {
        if (useItem.isEmpty()) return;
        if (m_21120_(usedHand) != useItem) {
            releaseUsingItem();
            return;
        }
        useItem.m_41720_().m_5929_(m_9236_(), this, useItem, useItemRemaining);
        if (--useItemRemaining <= 0) releaseUsingItem();
    }

    /**
     * Does nothing in this stub; the game starts the swing animation and tells watching clients.
     */
    public void m_6674_(InteractionHand hand) {
    }

    /**
     * Ignored in this stub; the game stores the flag and jumps on the next movement step.
     */
    public void m_6862_(boolean jumping) {
    }

    // ------------------------------------------------------------------ effects

    public boolean m_7292_(MobEffectInstance effect) {
        if (!m_7301_(effect)) return false;
        MobEffectInstance old = effects.get(effect.getEffect());
        if (old == null || effect.getAmplifier() > old.getAmplifier()
                || effect.getAmplifier() == old.getAmplifier() && effect.getDuration() > old.getDuration()) {
            effects.put(effect.getEffect(), effect);
        }
        return true;
    }

    public boolean m_7301_(MobEffectInstance effect) {
        // Every effect applies in this stub; the game refuses some, such as Regeneration and
        // Poison on undead mobs.
        return true;
    }

    public boolean hasEffect(MobEffect effect) {
        return effects.containsKey(effect);
    }

    public MobEffectInstance getEffect(MobEffect effect) {
        return effects.get(effect);
    }

    public Map<MobEffect, MobEffectInstance> getActiveEffectsMap() {
        return effects;
    }

    /** Regeneration heals when its ticks left, before this tick's count-down, are a multiple of 50 >> amplifier. */
    private void tickEffects() {
        // Only Regeneration changes health in this stub; the game also runs other effects' ticks,
        // such as Poison and Wither.
        MobEffectInstance regen = effects.get(MobEffects.f_19605_);
        if (regen != null) {
            int every = 50 >> regen.getAmplifier();
            if (every <= 0 || regen.getDuration() % every == 0) heal(1.0F);
        }
        effects.values().removeIf(e -> !e.tick());
    }

    // ------------------------------------------------------------------ damage and death

    protected boolean isInvulnerableTo(DamageSource source) {
        // Never true in this stub, unlike the game, which checks the invulnerable flag and
        // creative players.
        return false;
    }

    /**
     * Posts LivingAttackEvent first (a cancel means no damage); honours invulnerability time: within
     * it only the part of a bigger hit above the last one lands.
     */
    public boolean m_6469_(DamageSource source, float amount) {
        if (MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(this, source, amount))) return false;
        if (m_9236_().f_46443_ || isInvulnerableTo(source) || m_21224_() || dead) return false;
        boolean bypass = source.m_269533_(DamageTypeTags.f_268738_);
        if (isFire(source) && (hasEffect(MobEffects.f_19607_) || getType().fireImmune())) return false;
        if (f_19802_ > 10 && !bypass) {
            if (amount <= lastHurt) return false;
            actuallyHurt(source, amount - lastHurt);
            lastHurt = amount;
        } else {
            lastHurt = amount;
            f_19802_ = 20;
            actuallyHurt(source, amount);
            f_20916_ = 10;
        }
        if (m_21224_()) m_6667_(source);
        return true;
    }

    private static boolean isFire(DamageSource source) {
        return source.m_276093_(DamageTypes.IN_FIRE) || source.m_276093_(DamageTypes.ON_FIRE) || source.m_276093_(DamageTypes.LAVA);
    }

    /** Armor softens the hit, then m_6515_, then health drops. */
    protected void actuallyHurt(DamageSource source, float amount) {
        // No hurt or damage events and no absorption hearts in this stub, unlike Forge and the
        // game.
        if (!IGNORE_ARMOR.contains(source.typeKey())) {
            float armor = (float) attributes.getValue(Attributes.f_22284_);
            float toughness = (float) attributes.getValue(Attributes.f_22285_);
            float effective = Math.max(armor / 5.0F, armor - amount / (2.0F + toughness / 4.0F));
            amount *= 1.0F - Math.min(20.0F, effective) / 25.0F;
        }
        setHealth(m_21223_() - m_6515_(source, amount));
    }

    /** After armor, Resistance softens the hit; what this returns is what health loses. */
    protected float m_6515_(DamageSource source, float amount) {
        // Protection enchantments are not applied in this stub; the game applies them after
        // Resistance.
        MobEffectInstance resistance = effects.get(MobEffects.f_19606_);
        if (resistance != null && !source.m_269533_(DamageTypeTags.f_268738_)) {
            amount *= Math.max(0.0F, 1.0F - 0.2F * (resistance.getAmplifier() + 1));
        }
        return amount;
    }

    public void m_6667_(DamageSource source) {
        if (dead) return;
        dead = true;
        if (!m_9236_().f_46443_) m_7472_(source, 0, true);
    }

    /**
     * Empty in this stub; the game drops loot and experience here.
     */
    protected void m_7472_(DamageSource source, int looting, boolean recentlyHit) {
    }

    protected void m_6153_() {
        f_20919_++;
        if (f_20919_ >= 20 && !m_213877_()) m_142687_(RemovalReason.KILLED);
    }

    /** Posts LivingFallEvent; a cancel means no damage. Damage is the distance past 3 blocks. */
    @Override
    public boolean m_142535_(float distance, float multiplier, DamageSource source) {
        LivingFallEvent event = new LivingFallEvent(this, distance, multiplier);
        if (MinecraftForge.EVENT_BUS.post(event)) return false;
        // Jump Boost does not shorten the fall in this stub, unlike the game.
        int damage = (int) Math.ceil((event.getDistance() - 3.0F) * event.getDamageMultiplier());
        if (damage <= 0) return false;
        m_6469_(source, damage);
        return true;
    }

    // ------------------------------------------------------------------ ticking

    @Override
    public void m_8119_() {
        if (MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingTickEvent(this))) return;
        super.m_8119_();
        if (f_20916_ > 0) f_20916_--;
        if (f_19802_ > 0) f_19802_--;
        if (m_21224_()) m_6153_();
        if (!m_9236_().f_46443_) tickEffects();
        updateUsingItem();
        if (!m_9236_().f_46443_) {
            if (!m_21224_()) serverAiStep();
            travel();
        }
    }

    /** The server's thinking for this entity; Mob runs its AI step here. */
    protected void serverAiStep() {
    }

    /** Moves by the velocity, then gravity (Forge's gravity attribute), levitation, slow falling and drag. */
    protected void travel() {
        double gravity = isNoGravity() ? 0.0 : attributes.getValue(ForgeMod.ENTITY_GRAVITY.get());
        Vec3 v = m_20184_();
        if (v.f_82480_ <= 0.0 && hasEffect(MobEffects.f_19591_)) {
            gravity = Math.min(gravity, 0.01);
            setFallDistance(0);
        }
        move(v);
        Vec3 after = m_20184_();
        double vy = after.f_82480_;
        MobEffectInstance levitation = effects.get(MobEffects.f_19620_);
        if (levitation != null) {
            vy += (0.05 * (levitation.getAmplifier() + 1) - vy) * 0.2;
            setFallDistance(0);
        } else {
            vy -= gravity;
        }
        float friction = m_20096_() ? 0.6F * 0.91F : 0.91F;
        m_20334_(after.f_82479_ * friction, vy * 0.98, after.f_82481_ * friction);
    }

    @Override
    protected void onDismounted(Entity oldVehicle) {
        if (oldVehicle.m_213877_()) return;
        Vec3 at = oldVehicle.m_7688_(this);
        m_6021_(at.f_82479_, at.f_82480_, at.f_82481_);
    }

    @Override
    protected void m_8097_() {
        f_19804_.m_135372_(DATA_HEALTH, 1.0F);
    }

    /**
     * Reads nothing in this stub; the game loads health and effects from the tag.
     */
    public void m_7378_(CompoundTag tag) {
    }

    /**
     * Writes nothing in this stub; the game saves health and effects to the tag.
     */
    public void m_7380_(CompoundTag tag) {
    }

    /**
     * Empty in this stub; the game pushes the two entities apart.
     */
    protected void m_7324_(Entity entity) {
    }

    /**
     * Always false in this stub; the game lets undead mobs breathe under water.
     */
    public boolean m_6040_() {
        return false;
    }
}
