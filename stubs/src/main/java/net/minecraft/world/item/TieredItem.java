// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package net.minecraft.world.item;

public class TieredItem extends Item {
    public TieredItem(Item.Properties props) {
        super(props);
    }
}
