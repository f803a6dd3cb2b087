// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package net.minecraft.commands.arguments.coordinates;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.world.phys.Vec3;

/**
 * Three coordinates "x y z": numbers, or "~" / "~offset" relative to the source. A whole number
 * without a decimal point on x or z names the block, so it is centred (+0.5).
 */
public class Vec3Argument implements ArgumentType<Coordinates> {
    private Vec3Argument() {
    }

    public static Vec3Argument m_120841_() { return new Vec3Argument(); }

    /** The named argument as an absolute position for the context's source. */
    public static Vec3 m_120844_(CommandContext<CommandSourceStack> context, String name) {
        return context.getArgument(name, Coordinates.class).getPosition(context.getSource());
    }

    @Override
    public Coordinates parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        WorldCoordinates.Coordinate x = readCoordinate(reader, true);
        expectSpace(reader, start);
        WorldCoordinates.Coordinate y = readCoordinate(reader, false);
        expectSpace(reader, start);
        WorldCoordinates.Coordinate z = readCoordinate(reader, true);
        return new WorldCoordinates(x, y, z);
    }

    private static void expectSpace(StringReader reader, int start) throws CommandSyntaxException {
        if (!reader.canRead() || reader.peek() != ' ') {
            reader.setCursor(start);
            throw new CommandSyntaxException("Incomplete (expected 3 coordinates): " + reader.context(reader.getString().length()));
        }
        reader.skip();
    }

    private static WorldCoordinates.Coordinate readCoordinate(StringReader reader, boolean centreWholeNumbers)
            throws CommandSyntaxException {
        if (!reader.canRead() || reader.peek() == ' ') {
            throw new CommandSyntaxException("Expected a coordinate: " + reader.context(reader.getCursor()));
        }
        if (reader.peek() == '^') {
            throw new CommandSyntaxException("Local coordinates (^) are not supported here: " + reader.context(reader.getCursor()));
        }
        if (reader.peek() == '~') {
            reader.skip();
            boolean hasOffset = reader.canRead() && reader.peek() != ' ';
            return new WorldCoordinates.Coordinate(true, hasOffset ? reader.readDouble() : 0.0);
        }
        int start = reader.getCursor();
        double value = reader.readDouble();
        String text = reader.getString().substring(start, reader.getCursor());
        if (centreWholeNumbers && !text.contains(".")) {
            value += 0.5;
        }
        return new WorldCoordinates.Coordinate(false, value);
    }
}
