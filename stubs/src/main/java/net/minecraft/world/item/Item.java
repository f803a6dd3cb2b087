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

public class Item implements ItemLike {
    public Item(Item.Properties p0) {
    }
    public InteractionResultHolder<ItemStack> m_7203_(Level p0, Player p1, InteractionHand p2) { return null; }
    public boolean m_5812_(ItemStack p0) { return false; }
    public void m_7373_(ItemStack p0, Level p1, List<Component> p2, TooltipFlag p3) {}
    public int m_8105_(ItemStack p0) { return 0; }
    public UseAnim m_6164_(ItemStack p0) { return null; }
    public void m_5929_(Level p0, LivingEntity p1, ItemStack p2, int p3) {}
    public void m_6883_(ItemStack p0, Level p1, Entity p2, int p3, boolean p4) {}
    public static class Properties {
        public Item.Properties stacksTo(int max) { return this; }
        public Item.Properties fireResistant() { return this; }
    }
}
