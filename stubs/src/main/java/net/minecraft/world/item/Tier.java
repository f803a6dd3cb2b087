// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package net.minecraft.world.item;

import net.minecraft.world.item.crafting.Ingredient;

public interface Tier {
    default int m_6609_() { return 0; }
    default float m_6624_() { return 0.0F; }
    default float m_6631_() { return 0.0F; }
    default int m_6604_() { return 0; }
    default int m_6601_() { return 0; }
    default Ingredient m_6282_() { return null; }
}
