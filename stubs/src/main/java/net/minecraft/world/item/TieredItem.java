// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package net.minecraft.world.item;

/** An item made of a {@link Tier}; it wears only when the tier has uses. */
public class TieredItem extends Item {
    private final Tier tier;

    public TieredItem(Tier tier, Item.Properties props) {
        super(props);
        this.tier = tier;
    }

    public Tier getTier() { return tier; }

    /** A tier with 0 uses (m_6609_) gives an item that never wears. */
    @Override
    public boolean isDamageable() { return tier.m_6609_() > 0; }
}
