// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package net.minecraft.world.level.material;

public class MapColor {
    /** RGB colour; 0 for none. */
    public final int col;

    public MapColor(int col) {
        this.col = col;
    }
}
