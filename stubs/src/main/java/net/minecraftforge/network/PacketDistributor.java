// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package net.minecraftforge.network;

import host.Host;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

/** Chooses which players a server message goes to. */
public class PacketDistributor<T> {
    /** Players in the point's dimension within its radius. */
    public static final PacketDistributor<PacketDistributor.TargetPoint> NEAR = new PacketDistributor<>(PacketDistributor::playersNear);

    private final Function<T, List<ServerPlayer>> selector;

    private PacketDistributor(Function<T, List<ServerPlayer>> selector) {
        this.selector = selector;
    }

    /** A target whose players are chosen when a message is sent to it. */
    public PacketDistributor.PacketTarget with(Supplier<T> input) {
        return new PacketTarget(() -> selector.apply(input.get()));
    }

    private static List<ServerPlayer> playersNear(TargetPoint point) {
        List<ServerPlayer> near = new ArrayList<>();
        Host host = Host.current();
        if (host == null || host.server() == null) {
            return near;
        }
        for (ServerPlayer player : host.server().m_6846_().getPlayers()) {
            if (!Objects.equals(player.m_9236_().m_46472_(), point.dim)) {
                continue;
            }
            double dx = player.m_20185_() - point.x;
            double dy = player.m_20186_() - point.y;
            double dz = player.m_20189_() - point.z;
            if (dx * dx + dy * dy + dz * dz < point.r * point.r) {
                near.add(player);
            }
        }
        return near;
    }

    /** The receivers of one send. */
    public static class PacketTarget {
        private final Supplier<List<ServerPlayer>> players;

        PacketTarget(Supplier<List<ServerPlayer>> players) {
            this.players = players;
        }

        /** The players selected now. */
        public List<ServerPlayer> players() {
            return players.get();
        }
    }

    /** A point in a dimension with a radius. */
    public static class TargetPoint {
        public final double x;
        public final double y;
        public final double z;
        public final double r;
        public final ResourceKey<Level> dim;

        public TargetPoint(double x, double y, double z, double r, ResourceKey<Level> dim) {
            this.x = x;
            this.y = y;
            this.z = z;
            this.r = r;
            this.dim = dim;
        }

        public static Supplier<PacketDistributor.TargetPoint> p(double x, double y, double z, double r, ResourceKey<Level> dim) {
            TargetPoint point = new TargetPoint(x, y, z, r, dim);
            return () -> point;
        }
    }
}
