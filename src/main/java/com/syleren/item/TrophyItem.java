/*
 * Shows a decorative item whose two tooltip lines are fixed at construction, the first in gold and
 * the second in gray, and whose m_5812_ returns true for every stack.
 */
package com.syleren.item;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

/** Decorative trophy with a two-line tooltip. No use behavior. */
public class TrophyItem extends Item {

    private final String line1;
    private final String line2;

    public TrophyItem(Properties props, String line1, String line2) {
        super(props);
        this.line1 = line1;
        this.line2 = line2;
    }

    @Override
    public boolean m_5812_(ItemStack stack) {
        return true;
    }

    /**
     * Adds the same two lines for any stack, level or flag, in the order they were passed to the
     * constructor.
     */
    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237113_(line1).m_130940_(ChatFormatting.GOLD));
        tooltip.add(Component.m_237113_(line2).m_130940_(ChatFormatting.GRAY));
    }
}
