// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.level.Level;

/** A player: abilities by game mode, an inventory, item cooldowns, and what it has been told. */
public abstract class Player extends LivingEntity {
    public static final int INVENTORY_SIZE = 36;

    private final Abilities abilities = new Abilities();
    private final ItemCooldowns cooldowns = new ItemCooldowns();
    private final ItemStack[] inventory = new ItemStack[INVENTORY_SIZE];
    private ItemStack offhand = ItemStack.EMPTY;
    private int selected;
    private boolean spectator;
    /** Everything shown to the player: chat lines, and action-bar lines apart. */
    public final List<Component> chat = new ArrayList<>();
    public final List<Component> actionBar = new ArrayList<>();

    public Player(EntityType<? extends Player> type, Level level) {
        super(type, level);
        java.util.Arrays.fill(inventory, ItemStack.EMPTY);
    }

    /** The attributes a player has. */
    public static AttributeSupplier.Builder createAttributes() {
        return LivingEntity.createLivingAttributes().m_22268_(Attributes.ATTACK_DAMAGE, 1.0).m_22268_(Attributes.f_22279_, 0.1);
    }

    @Override
    protected float m_6380_(Pose pose, EntityDimensions dims) {
        return 1.62F;
    }

    @Override
    public double m_6049_() {
        return -0.35;
    }

    public Abilities m_150110_() {
        return abilities;
    }

    public ItemCooldowns m_36335_() {
        return cooldowns;
    }

    public boolean m_36341_() {
        return m_6144_();
    }

    public void m_5661_(Component text, boolean actionBar) {
        (actionBar ? this.actionBar : this.chat).add(text);
    }

    public void displayClientMessage(Component text, boolean actionBar) {
        m_5661_(text, actionBar);
    }

    /** Creative when true, survival when false. */
    public void setCreative(boolean creative) {
        abilities.f_35937_ = creative;
        abilities.invulnerable = creative;
        abilities.mayfly = creative;
    }

    public boolean m_7500_() {
        return abilities.f_35937_;
    }

    public void setSpectator(boolean spectator) {
        this.spectator = spectator;
    }

    @Override
    public boolean m_5833_() {
        return spectator;
    }

    @Override
    protected boolean isInvulnerableTo(DamageSource source) {
        return abilities.invulnerable && !source.m_276093_(DamageTypes.FELL_OUT_OF_WORLD) && !source.m_276093_(DamageTypes.GENERIC_KILL);
    }

    // ------------------------------------------------------------------ inventory

    public ItemStack getInventoryItem(int slot) {
        return inventory[slot];
    }

    public void setInventoryItem(int slot, ItemStack stack) {
        inventory[slot] = stack;
    }

    /** Puts the stack in the first empty slot; false when the inventory is full. */
    public boolean addItem(ItemStack stack) {
        for (int i = 0; i < INVENTORY_SIZE; i++) {
            if (inventory[i].isEmpty()) {
                inventory[i] = stack;
                return true;
            }
        }
        return false;
    }

    public int getSelectedSlot() {
        return selected;
    }

    /** Selects a hotbar slot, 0..8. */
    public void setSelectedSlot(int slot) {
        this.selected = slot;
    }

    @Override
    public ItemStack m_21205_() {
        return inventory[selected];
    }

    @Override
    public ItemStack m_21206_() {
        return offhand;
    }

    @Override
    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) {
            inventory[selected] = stack;
        } else {
            offhand = stack;
        }
    }

    // ------------------------------------------------------------------ actions the host drives

    /** Right-click with the item in the hand. Its use may start, finish or replace the stack. */
    public InteractionResultHolder<ItemStack> useItem(InteractionHand hand) {
        ItemStack stack = m_21120_(hand);
        if (stack.isEmpty() || cooldowns.m_41519_(stack.m_41720_())) return InteractionResultHolder.m_19100_(stack);
        InteractionResultHolder<ItemStack> result = stack.m_41720_().m_7203_(m_9236_(), this, hand);
        if (result.getObject() != stack) setItemInHand(hand, result.getObject());
        return result;
    }

    /** Right-click on an entity. */
    public InteractionResult interactOn(Entity entity, InteractionHand hand) {
        return entity.m_6096_(this, hand);
    }

    /** A melee hit: the player's attack damage, the held sword's damage and Strength. */
    public boolean attack(Entity target) {
        float damage = (float) getAttributes().getValue(Attributes.ATTACK_DAMAGE);
        if (m_21205_().m_41720_() instanceof SwordItem sword) damage += sword.getDamage();
        MobEffectInstance strength = getEffect(MobEffects.f_19600_);
        if (strength != null) damage += 3.0F * (strength.getAmplifier() + 1);
        m_6674_(InteractionHand.MAIN_HAND);
        return target.m_6469_(m_269291_().playerAttack(this), damage);
    }

    /** A sneaking rider asks to leave its vehicle: on the server it stops riding (the dismount event may keep it seated). */
    @Override
    public void rideTick() {
        if (!m_9236_().f_46443_ && m_6144_() && m_20159_()) m_8127_();
        super.rideTick();
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        cooldowns.tick();
        for (int i = 0; i < INVENTORY_SIZE; i++) {
            if (!inventory[i].isEmpty()) inventory[i].m_41720_().m_6883_(inventory[i], m_9236_(), this, i, i == selected);
        }
        if (!offhand.isEmpty()) offhand.m_41720_().m_6883_(offhand, m_9236_(), this, 40, false);
    }

    @Override
    protected void m_6153_() {
        f_20919_++;
    }
}
