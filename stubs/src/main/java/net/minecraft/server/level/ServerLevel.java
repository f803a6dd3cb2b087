// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package net.minecraft.server.level;

import java.util.List;
import java.util.UUID;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;

public class ServerLevel extends Level implements ServerLevelAccessor {
    public int m_8767_(ParticleOptions p0, double p1, double p2, double p3, int p4, double p5, double p6, double p7, double p8) { return 0; }
    public Entity m_8791_(UUID p0) { return null; }
    public Entity getEntity(UUID p0) { return m_8791_(p0); }
    public List<ServerPlayer> m_8795_(Predicate<? super ServerPlayer> p0) { return null; }
    public BlockPos m_220360_() { return null; }
}
