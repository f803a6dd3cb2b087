// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package net.minecraft.world.item;

import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;

/**
 * An item type. The host routes right-click to {@link #m_7203_}, each tick of held use to
 * {@link #m_5929_} and each inventory tick to {@link #m_6883_}; the defaults do nothing.
 */
public class Item implements ItemLike {
    private final int maxStackSize;
    private final boolean fireResistant;

    public Item(Item.Properties properties) {
        this.maxStackSize = properties.maxStackSize;
        this.fireResistant = properties.fireResistant;
    }

    @Override
    public Item asItem() { return this; }

    public int getMaxStackSize() { return maxStackSize; }

    /** Whether a dropped stack of this item survives fire and lava. */
    public boolean isFireResistant() { return fireResistant; }

    /** Whether stacks of this item wear with use; plain items never do. */
    public boolean isDamageable() { return false; }

    /** use: right-click with the item; by default nothing happens and the click passes on. */
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        return InteractionResultHolder.pass(player.m_21120_(hand));
    }

    /** isFoil: whether the stack shows the enchantment glint. */
    public boolean m_5812_(ItemStack stack) { return false; }

    /** appendHoverText: adds the item's own tooltip lines. */
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {}

    /** getUseDuration: ticks one held use lasts; 0 means the item is not held in use. */
    public int m_8105_(ItemStack stack) { return 0; }

    /** getUseAnimation. */
    public UseAnim m_6164_(ItemStack stack) { return UseAnim.NONE; }

    /** onUseTick: called each tick while the item is held in use, with the ticks remaining. */
    public void m_5929_(Level level, LivingEntity user, ItemStack stack, int remainingTicks) {}

    /** inventoryTick: called each tick for every stack an entity carries. */
    public void m_6883_(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {}

    /** Builder of an item's fixed settings. */
    public static class Properties {
        private int maxStackSize = 64;
        private boolean fireResistant;

        public Item.Properties stacksTo(int max) {
            this.maxStackSize = max;
            return this;
        }

        public Item.Properties fireResistant() {
            this.fireResistant = true;
            return this;
        }
    }
}
