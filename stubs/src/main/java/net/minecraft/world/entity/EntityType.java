// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package net.minecraft.world.entity;

import net.minecraft.world.entity.monster.Blaze;
import net.minecraft.world.entity.monster.Vex;
import net.minecraft.world.level.Level;

public class EntityType<T> {
    public T m_20615_(Level p0) { return null; }
    public static final EntityType<Marker> f_147036_ = null;
    public static final EntityType<LightningBolt> f_20465_ = null;
    public static final EntityType<Vex> f_20491_ = null;
    public static final EntityType<Blaze> f_20551_ = null;
    public static class Builder<T> {
        public static <T> EntityType.Builder<T> m_20704_(EntityType.EntityFactory<T> p0, MobCategory p1) { return null; }
        public EntityType.Builder<T> m_20699_(float p0, float p1) { return null; }
        public EntityType.Builder<T> m_20719_() { return null; }
        public EntityType.Builder<T> m_20716_() { return null; }
        public EntityType.Builder<T> m_20702_(int p0) { return null; }
        public EntityType.Builder<T> m_20717_(int p0) { return null; }
        public EntityType<T> m_20712_(String p0) { return null; }
    }
    public static interface EntityFactory<T> {
        T create(EntityType<T> p0, Level p1);
    }
}
