// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package net.minecraft.world.item;

/** The game's own items that the mod and the host use. */
public class Items {
    /** The item of an empty stack. */
    public static final Item AIR = new Item(new Item.Properties());
    /** NETHER_STAR. */
    public static final Item f_42686_ = new Item(new Item.Properties());
}
