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
        for (Entity e : entity.m_9236_().m_6249_(entity, sweep, filter)) {
            Vec3 at = e.m_20191_().m_82400_(0.3).clip(from, to).orElse(null);
            if (at != null && (bestAt == null || from.m_82557_(at) < from.m_82557_(bestAt))) {
                best = e;
                bestAt = at;
            }
        }
        return best != null ? new EntityHitResult(best, bestAt) : block;
    }
}
