// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package net.minecraft.world.level;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.Vec3;

public class ClipContext {
    public ClipContext(Vec3 p0, Vec3 p1, ClipContext.Block p2, ClipContext.Fluid p3, Entity p4) {
    }
    public static enum Block {
        COLLIDER, OUTLINE, VISUAL;
    }
    public static enum Fluid {
        NONE, ANY;
    }
}
