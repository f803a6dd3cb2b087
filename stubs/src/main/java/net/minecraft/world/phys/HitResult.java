// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package net.minecraft.world.phys;

/** What a ray cast found: a kind and the point where it stopped. */
public abstract class HitResult {
    protected final Vec3 location;

    protected HitResult(Vec3 location) {
        this.location = location;
    }

    public abstract HitResult.Type m_6662_();

    public Vec3 m_82450_() { return location; }

    public static enum Type {
        MISS, BLOCK, ENTITY;
    }
}
