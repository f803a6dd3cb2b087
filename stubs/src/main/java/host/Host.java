// Stand-in for the game (Minecraft, Forge or brigadier), not the game: the host that runs the mod.
package host;

import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/** What Forge and the game do for the mod: loads it, runs a server and one client, and ticks them. */
public final class Host {
    private static Host current;

    /** The running host, or null before one starts. */
    public static Host current() {
        return current;
    }

    public MinecraftServer server() {
        return null;
    }

    /** The server player the one client is connected as, or null without a client. */
    public ServerPlayer clientPlayer() {
        return null;
    }

    public Minecraft client() {
        return null;
    }
}
