// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package net.minecraft.client.renderer;

import net.minecraft.world.phys.Vec3;

public abstract class DimensionSpecialEffects {
    public DimensionSpecialEffects(float p0, boolean p1, DimensionSpecialEffects.SkyType p2, boolean p3, boolean p4) {
    }
    public float m_108871_() { return 0.0F; }
    public abstract Vec3 m_5927_(Vec3 p0, float p1);
    public abstract boolean m_5781_(int p0, int p1);
    public static enum SkyType {
        NONE, NORMAL, END;
    }
}
