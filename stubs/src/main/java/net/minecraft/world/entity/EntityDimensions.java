// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package net.minecraft.world.entity;

import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/** An entity's width and height. */
public class EntityDimensions {
    private final float width;
    private final float height;

    public EntityDimensions(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public float width() {
        return width;
    }

    public float height() {
        return height;
    }

    /** The box standing at the position: centred on x and z, from y up. */
    public AABB m_20393_(Vec3 pos) {
        double w = width / 2.0;
        return new AABB(pos.f_82479_ - w, pos.f_82480_, pos.f_82481_ - w, pos.f_82479_ + w, pos.f_82480_ + height, pos.f_82481_ + w);
    }
}
