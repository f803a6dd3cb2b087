// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package net.minecraft.world.item;

import net.minecraft.world.item.crafting.Ingredient;

/** The material of a tiered item. */
public interface Tier {
    /** getUses: durability; 0 means the item never wears. */
    int m_6609_();
    /** getSpeed: mining speed. */
    float m_6624_();
    /** getAttackDamageBonus. */
    float m_6631_();
    /** getLevel: mining level. */
    int m_6604_();
    /** getEnchantmentValue. */
    int m_6601_();
    /** getRepairIngredient. */
    Ingredient m_6282_();
}
