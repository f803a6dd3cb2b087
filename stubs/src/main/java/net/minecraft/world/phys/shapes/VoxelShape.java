// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package net.minecraft.world.phys.shapes;

import net.minecraft.world.phys.AABB;

/** A block's shape in block-local coordinates: one box, or nothing. */
public abstract class VoxelShape {
    private final AABB box;

    protected VoxelShape(AABB box) {
        this.box = box;
    }

    public boolean m_83281_() {
        return box == null;
    }

    /** The box in block-local coordinates, or null when empty. */
    public AABB bounds() {
        return box;
    }
}
