// Stand-in for the game (Minecraft, Forge or brigadier), not the game: the host that runs the mod.
package host;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;

/**
 * The server: the overworld, the nether and the end as flat worlds, each dimension the mod ships
 * under data/syleren/dimension/, a command dispatcher, and the tick that Forge wraps in events.
 */
public final class HostServer extends MinecraftServer {
    private final GameRules rules = new GameRules();
    private final CommandDispatcher<CommandSourceStack> commands = new CommandDispatcher<>();

    HostServer(BlockState[] overworld) {
        addLevel(new ServerLevel(this, Level.f_46428_, DimensionType.OVERWORLD, overworld, rules));
        addLevel(new ServerLevel(this, Level.f_46429_, DimensionType.NETHER, nether(), rules));
        addLevel(new ServerLevel(this, Level.f_46430_, DimensionType.END, new BlockState[0], rules));
        for (String path : Resources.list("data", true)) {
            String[] parts = path.split("/");
            if (parts.length == 4 && parts[2].equals("dimension") && path.endsWith(".json")) loadDimension(parts[1], parts[3]);
        }
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(commands));
    }

    /** Bedrock at the bottom, a netherrack floor to y 31, open space, and a netherrack roof under bedrock at 127. */
    private static BlockState[] nether() {
        BlockState[] layers = new BlockState[128];
        for (int y = 0; y < 128; y++) {
            if (y == 0 || y == 127) {
                layers[y] = Blocks.BEDROCK.m_49966_();
            } else if (y < 32 || y >= 100) {
                layers[y] = Blocks.f_50134_.m_49966_();
            }
        }
        return layers;
    }

    /** A dimension file names its dimension type and a flat generator's layers, bottom first. */
    private void loadDimension(String namespace, String file) {
        String name = file.substring(0, file.length() - 5);
        JsonObject dim = Resources.json("data/" + namespace + "/dimension/" + file);
        ResourceLocation typeId = new ResourceLocation(dim.get("type").getAsString());
        JsonObject t = Resources.json("data/" + typeId.getNamespace() + "/dimension_type/" + typeId.getPath() + ".json");
        DimensionType type = new DimensionType(t.get("coordinate_scale").getAsDouble(), t.get("has_skylight").getAsBoolean(),
                t.get("has_ceiling").getAsBoolean(), t.get("min_y").getAsInt(), t.get("height").getAsInt(),
                t.get("logical_height").getAsInt(), new ResourceLocation(t.get("effects").getAsString()));
        List<BlockState> layers = new ArrayList<>();
        for (JsonElement e : dim.getAsJsonObject("generator").getAsJsonObject("settings").getAsJsonArray("layers")) {
            JsonObject layer = e.getAsJsonObject();
            Block block = Blocks.byName(layer.get("block").getAsString());
            if (block == null) throw new IllegalStateException("Unknown block in " + file + ": " + layer.get("block"));
            for (int i = 0; i < layer.get("height").getAsInt(); i++) layers.add(block.m_49966_());
        }
        ResourceKey<Level> key = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation(namespace, name));
        addLevel(new ServerLevel(this, key, type, layers.toArray(new BlockState[0]), rules));
    }

    public CommandDispatcher<CommandSourceStack> getCommands() {
        return commands;
    }

    /** Runs a command line as the player; a refused command tells the player why, in red. */
    public int runCommand(ServerPlayer player, String line) {
        String input = line.startsWith("/") ? line.substring(1) : line;
        try {
            return commands.execute(input, new CommandSourceStack(player));
        } catch (CommandSyntaxException e) {
            player.m_5661_(Component.m_237113_(e.getMessage()).m_130940_(ChatFormatting.RED), false);
            return 0;
        }
    }

    /** One tick as Forge wraps it: ServerTickEvent START, every level, ServerTickEvent END. */
    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, this));
        tickChildren();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, this));
    }

    public void stop() {
        MinecraftForge.EVENT_BUS.post(new ServerStoppedEvent(this));
    }
}
