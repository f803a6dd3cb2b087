// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package net.minecraft.core;

/** A point with double coordinates. */
public interface Position {
    double x();
    double y();
    double z();
}
