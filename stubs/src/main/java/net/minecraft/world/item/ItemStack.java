// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package net.minecraft.world.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.ItemLike;

public class ItemStack {
    public ItemStack(ItemLike p0) {
    }
    public ItemStack(ItemLike p0, int p1) {
    }
    public Item m_41720_() { return null; }
    public boolean m_150930_(Item p0) { return false; }
    public void m_41774_(int p0) {}
    public boolean m_41782_() { return false; }
    public CompoundTag m_41783_() { return null; }
    public CompoundTag m_41784_() { return null; }
}
