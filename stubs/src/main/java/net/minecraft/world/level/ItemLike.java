// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package net.minecraft.world.level;

import net.minecraft.world.item.Item;

/** Anything that stands for an item: an Item itself (ItemStack's constructors take one). */
public interface ItemLike {
    /** The item this stands for. */
    Item asItem();
}
