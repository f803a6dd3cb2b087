// Stand-in for the game (Minecraft, Forge or brigadier), not the game: the host that runs the mod.
package host;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.server.level.ServerPlayer;

/**
 * Boots the mod on a flat world with one operator player and its client, runs the lines given on
 * standard input (a line starting with / is the player's command, "tick N" runs N ticks), and
 * prints what the player is told.
 */
public final class Example {
    private Example() {
    }

    public static void main(String[] args) throws IOException {
        Host host = Host.start();
        ServerPlayer player = host.player();
        System.out.println("Started: " + player.getName() + " at " + player.m_20183_() + " in " + player.m_9236_().m_46472_().m_135782_());
        int chat = 0, bar = 0, packets = 0;
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty()) continue;
            System.out.println("> " + line);
            if (line.startsWith("/")) {
                host.command(line);
            } else if (line.startsWith("tick")) {
                String[] parts = line.split("\\s+");
                int n = parts.length > 1 ? Integer.parseInt(parts[1]) : 1;
                host.tick(n);
                System.out.println("ticked " + n);
            } else {
                System.out.println("Unknown line; use /command or tick N");
            }
            for (; chat < player.chat.size(); chat++) System.out.println("[chat] " + player.chat.get(chat).getString());
            for (; bar < player.actionBar.size(); bar++) System.out.println("[action bar] " + player.actionBar.get(bar).getString());
            for (; packets < player.f_8906_.sent.size(); packets++) {
                Packet<?> p = player.f_8906_.sent.get(packets);
                if (p instanceof ClientboundSetTitleTextPacket t) System.out.println("[title] " + t.getText().getString());
                if (p instanceof ClientboundSetSubtitleTextPacket s) System.out.println("[subtitle] " + s.getText().getString());
            }
        }
        host.stop();
    }
}
