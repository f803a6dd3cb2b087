// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package net.minecraft.world.item;

public class Items {
    public static final Item f_42686_ = null;
}
