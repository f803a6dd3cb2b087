// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package net.minecraft.world.entity.projectile;

import java.util.function.Predicate;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class ProjectileUtil {
    /**
     * What the entity meets moving by its velocity this tick: the nearest matching entity before the
     * first block, else the block hit (or a miss at the end point).
     */
    public static HitResult m_278158_(Entity entity, Predicate<Entity> filter) {
        Vec3 from = entity.m_20182_();
        Vec3 to = from.m_82549_(entity.m_20184_());
        BlockHitResult block = entity.m_9236_().m_45547_(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, entity));
        if (block.m_6662_() != HitResult.Type.MISS) to = block.m_82450_();
        AABB sweep = entity.m_20191_().m_82369_(to.m_82546_(from)).m_82400_(1.0);
        Entity best = null;
        Vec3 bestAt = null;
        double bestT = Double.MAX_VALUE;
        for (Entity e : entity.m_9236_().m_6249_(entity, sweep, filter)) {
            AABB box = e.m_20191_().m_82400_(0.3);
            double t = enter(box, from, to);
            if (t >= 0 && t < bestT) {
                bestT = t;
                best = e;
                bestAt = from.m_165921_(to, t);
            }
        }
        return best != null ? new EntityHitResult(best, bestAt) : block;
    }

    /** Where (0..1) the segment enters the box, 0 when it starts inside, or -1 when it misses. */
    private static double enter(AABB box, Vec3 a, Vec3 b) {
        double t0 = 0, t1 = 1;
        double[] start = {a.f_82479_, a.f_82480_, a.f_82481_};
        double[] d = {b.f_82479_ - a.f_82479_, b.f_82480_ - a.f_82480_, b.f_82481_ - a.f_82481_};
        double[] lo = {box.minX, box.minY, box.minZ};
        double[] hi = {box.maxX, box.maxY, box.maxZ};
        for (int i = 0; i < 3; i++) {
            if (Math.abs(d[i]) < 1.0e-9) {
                if (start[i] < lo[i] || start[i] > hi[i]) return -1;
                continue;
            }
            double u = (lo[i] - start[i]) / d[i], v = (hi[i] - start[i]) / d[i];
            t0 = Math.max(t0, Math.min(u, v));
            t1 = Math.min(t1, Math.max(u, v));
            if (t0 > t1) return -1;
        }
        return t0;
    }
}
