// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.dimension.DimensionType;

/** A level on the server: it ticks its entities and tells each entity which players see it. */
public class ServerLevel extends Level implements ServerLevelAccessor {
    private final MinecraftServer server;
    private final Map<Integer, Set<ServerPlayer>> seenBy = new HashMap<>();
    private BlockPos spawn = new BlockPos(0, 0, 0);
    private int particlesSent;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, DimensionType type, BlockState[] layers, GameRules rules) {
        super(dimension, type, false, layers, rules);
        this.server = server;
    }

    public MinecraftServer getServer() {
        return server;
    }

    /** Particles are not simulated; the stand-in only counts them. */
    public int m_8767_(ParticleOptions particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        // Unlike the game, which sends particle packets only to players within range and returns
        // how many of them it reached, this stub sends nothing. It adds the count to a running
        // total and returns the number of all players in the level, however far away they are.
        particlesSent += count;
        return m_8795_(p -> true).size();
    }

    public int particlesSent() {
        return particlesSent;
    }

    public Entity m_8791_(UUID id) {
        for (Entity e : allEntities()) {
            if (e.m_20148_().equals(id)) return e;
        }
        return null;
    }

    public Entity getEntity(UUID id) {
        return m_8791_(id);
    }

    public List<ServerPlayer> m_8795_(Predicate<? super ServerPlayer> filter) {
        List<ServerPlayer> out = new ArrayList<>();
        for (Player p : m_6907_()) {
            if (p instanceof ServerPlayer sp && filter.test(sp)) out.add(sp);
        }
        return out;
    }

    public BlockPos m_220360_() {
        return spawn;
    }

    public void setSpawn(BlockPos spawn) {
        this.spawn = spawn;
    }

    /** One tick: the entities, then who sees whom. */
    public void tick() {
        tickEntities();
        updateTracking();
    }

    /** A player starts seeing an entity within its type's tracking range, and stops beyond it. */
    private void updateTracking() {
        List<ServerPlayer> players = m_8795_(p -> true);
        for (Entity e : allEntities()) {
            if (e instanceof ServerPlayer) continue;
            Set<ServerPlayer> seen = seenBy.computeIfAbsent(e.m_19879_(), k -> new HashSet<>());
            double range = e.getType().clientTrackingRange() * 16.0;
            for (ServerPlayer p : players) {
                // The stub compares the full 3D squared distance against the type's range in
                // blocks, with no cap from the view distance. The game measures only the
                // horizontal distance and caps the range by the view distance, so vertically
                // distant entities track differently here.
                boolean near = p.m_20280_(e) <= range * range;
                if (near && seen.add(p)) {
                    e.m_6457_(p);
                } else if (!near && seen.remove(p)) {
                    e.m_6452_(p);
                }
            }
            for (ServerPlayer p : new ArrayList<>(seen)) {
                if (p.m_9236_() != this) {
                    seen.remove(p);
                    e.m_6452_(p);
                }
            }
        }
    }

    @Override
    public void removeEntity(Entity entity) {
        super.removeEntity(entity);
        Set<ServerPlayer> seen = seenBy.remove(entity.m_19879_());
        if (seen != null) {
            for (ServerPlayer p : seen) entity.m_6452_(p);
        }
    }
}
