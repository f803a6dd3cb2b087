// Stand-in for the game (Minecraft, Forge or brigadier), not the game: the host that runs the mod.
package host;

import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/**
 * What Forge and the game do for the mod: loads it (once per process), then runs a server on a
 * flat world with one operator player, and that player's client, tick by tick.
 */
public final class Host {
    /** The overworld's ground: bedrock at -64, stone, dirt, grass on top at y 63. */
    public static final int SURFACE = 64;

    private static Host current;

    private final HostServer server;
    private final ServerPlayer player;
    private final HostClient client;

    private Host(BlockState[] overworld) {
        ModLoader.load();
        current = this;
        server = new HostServer(overworld);
        ServerLevel level = server.m_129880_(Level.f_46428_);
        level.setSpawn(new net.minecraft.core.BlockPos(0, SURFACE, 0));
        player = new ServerPlayer(server, level, "Dev");
        player.permissionLevel = 4;
        player.m_7678_(0.5, SURFACE, 0.5, 0.0F, 0.0F);
        level.m_7967_(player);
        server.m_6846_().add(player);
        client = new HostClient(player);
    }

    /** Starts a new host on the default flat world, stopping the one before. */
    public static Host start() {
        return start(flat(Blocks.STONE.m_49966_()));
    }

    /** Starts a new host whose overworld has these layers from y -64 up, stopping the one before. */
    public static Host start(BlockState[] overworld) {
        if (current != null) current.stop();
        return new Host(overworld);
    }

    /** Bedrock at -64, then the filler up to y 60, dirt to 62 and grass at 63. */
    public static BlockState[] flat(BlockState filler) {
        BlockState[] layers = new BlockState[SURFACE + 64];
        for (int i = 0; i < layers.length; i++) {
            int y = i - 64;
            layers[i] = y == -64 ? Blocks.BEDROCK.m_49966_() : y < 61 ? filler : y < 63 ? Blocks.DIRT.m_49966_() : Blocks.GRASS_BLOCK.m_49966_();
        }
        return layers;
    }

    /** The running host, or null before one starts. */
    public static Host current() {
        return current;
    }

    public MinecraftServer server() {
        return server;
    }

    public HostServer hostServer() {
        return server;
    }

    /** The server player the one client is connected as. */
    public ServerPlayer clientPlayer() {
        return player;
    }

    public ServerPlayer player() {
        return player;
    }

    public Minecraft client() {
        return client.minecraft();
    }

    public HostClient hostClient() {
        return client;
    }

    public ServerLevel overworld() {
        return server.m_129880_(Level.f_46428_);
    }

    /** One game tick: the server's, then the client's, then one render frame. */
    public void tick() {
        server.tick();
        client.tick();
        client.frame(0.5F);
    }

    public void tick(int n) {
        for (int i = 0; i < n; i++) tick();
    }

    /** The player types a command. */
    public int command(String line) {
        return server.runCommand(player, line);
    }

    /** The player presses the use key with the hand's item; null when the client canceled it. */
    public InteractionResultHolder<ItemStack> use(InteractionHand hand) {
        if (!client.interactionKey(true, hand)) return null;
        return player.useItem(hand);
    }

    /** Stops the client and the server; the mod forgets the world. */
    public void stop() {
        client.logout();
        server.stop();
        if (current == this) current = null;
    }
}
