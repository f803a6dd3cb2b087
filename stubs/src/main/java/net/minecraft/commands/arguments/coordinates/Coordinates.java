// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package net.minecraft.commands.arguments.coordinates;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.world.phys.Vec3;

/** Parsed coordinates, absolute or relative to the command's source. */
public interface Coordinates {
    /** The absolute position these coordinates name for the source. */
    Vec3 getPosition(CommandSourceStack source);
}
