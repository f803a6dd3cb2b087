// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package net.minecraft.world.item.crafting;

import java.util.List;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

/** A recipe input matching any of a list of items. */
public class Ingredient {
    private final List<ItemLike> items;

    private Ingredient(List<ItemLike> items) {
        this.items = items;
    }

    /** of: an ingredient matching any of the given items. */
    public static Ingredient m_43929_(ItemLike... items) {
        return new Ingredient(List.of(items));
    }

    /** Whether the stack is one of this ingredient's items. */
    public boolean test(ItemStack stack) {
        for (ItemLike item : items) {
            if (stack.m_150930_(item.asItem())) {
                return true;
            }
        }
        return false;
    }
}
