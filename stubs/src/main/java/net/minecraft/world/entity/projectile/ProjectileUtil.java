// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package net.minecraft.world.entity.projectile;

import java.util.function.Predicate;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.HitResult;

public class ProjectileUtil {
    public static HitResult m_278158_(Entity p0, Predicate<Entity> p1) { return null; }
}
