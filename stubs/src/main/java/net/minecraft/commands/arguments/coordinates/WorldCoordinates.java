// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package net.minecraft.commands.arguments.coordinates;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.world.phys.Vec3;

/** Three coordinates, each absolute or relative (~) to the source's position. */
public class WorldCoordinates implements Coordinates {
    /** One coordinate: an offset from the source when relative, else the value itself. */
    public record Coordinate(boolean relative, double value) {
        double resolve(double sourceValue) {
            return relative ? sourceValue + value : value;
        }
    }

    private final Coordinate x;
    private final Coordinate y;
    private final Coordinate z;

    public WorldCoordinates(Coordinate x, Coordinate y, Coordinate z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    @Override
    public Vec3 getPosition(CommandSourceStack source) {
        Vec3 origin = source.getPosition();
        return new Vec3(x.resolve(origin.x), y.resolve(origin.y), z.resolve(origin.z));
    }
}
