// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package net.minecraft.world.item;

/** A melee weapon: its attack damage adds the tier's bonus to its own modifier. */
public class SwordItem extends TieredItem {
    private final float attackDamage;
    private final float attackSpeed;

    /** (tier, attack damage modifier, attack speed modifier, props). */
    public SwordItem(Tier tier, int damageModifier, float speedModifier, Item.Properties props) {
        super(tier, props);
        this.attackDamage = damageModifier + tier.m_6631_();
        this.attackSpeed = speedModifier;
    }

    /** The attack damage modifier: the sword's own plus the tier's bonus. */
    public float getDamage() { return attackDamage; }

    /** The attack speed modifier, added to the wielder's base attack speed. */
    public float getAttackSpeed() { return attackSpeed; }
}
