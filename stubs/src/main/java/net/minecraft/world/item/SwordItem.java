// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package net.minecraft.world.item;

public class SwordItem extends TieredItem {
    public SwordItem(Tier p0, int p1, float p2, Item.Properties p3) {
        super(p3);
    }
}
