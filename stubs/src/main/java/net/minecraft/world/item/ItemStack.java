// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;

/** A count of one item, with an optional NBT tag. A stack of air or of no items is empty. */
public class ItemStack {
    /** The empty stack. */
    public static final ItemStack EMPTY = new ItemStack(Items.AIR, 0);

    private final Item item;
    private int count;
    private CompoundTag tag;

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    /** (item, count); a null item gives a stack of air. */
    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? Items.AIR : item.asItem();
        this.count = count;
    }

    public boolean isEmpty() {
        return item == Items.AIR || count <= 0;
    }

    /** getItem: air when the stack is empty. */
    public Item m_41720_() {
        return isEmpty() ? Items.AIR : item;
    }

    /** is(item). */
    public boolean m_150930_(Item other) {
        return m_41720_() == other;
    }

    public int getCount() {
        return isEmpty() ? 0 : count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /** shrink: removes that many items. */
    public void m_41774_(int amount) {
        setCount(count - amount);
    }

    public int getMaxStackSize() {
        return m_41720_().getMaxStackSize();
    }

    /** Whether the stack wears with use; false for items without durability. */
    public boolean isDamageable() {
        return !isEmpty() && item.isDamageable();
    }

    /** hasTag. */
    public boolean m_41782_() {
        return !isEmpty() && tag != null;
    }

    /** getTag: null when the stack has none. */
    public CompoundTag m_41783_() {
        return tag;
    }

    /** getOrCreateTag. */
    public CompoundTag m_41784_() {
        if (tag == null) {
            tag = new CompoundTag();
        }
        return tag;
    }

    /** A separate stack with the same item, count and a copy of the tag. */
    public ItemStack copy() {
        if (isEmpty()) {
            return EMPTY;
        }
        ItemStack copy = new ItemStack(item, count);
        if (tag != null) {
            copy.tag = tag.copy();
        }
        return copy;
    }

    /** The tooltip lines the item adds for this stack (its m_7373_). */
    public List<Component> getTooltipLines(Level level, TooltipFlag flag) {
        List<Component> lines = new ArrayList<>();
        item.m_7373_(this, level, lines, flag);
        return lines;
    }

    /** Whether the stack shows the glint (the item's m_5812_). */
    public boolean isFoil() {
        return item.m_5812_(this);
    }

    @Override
    public String toString() {
        return getCount() + " " + item;
    }
}
