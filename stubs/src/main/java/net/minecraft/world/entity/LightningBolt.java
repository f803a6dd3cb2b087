// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

/** A lightning strike: unless only visual, it hurts and ignites what stands near it on its first tick. */
public class LightningBolt extends Entity {
    private static final int LIFE = 8;
    private boolean visualOnly;

    public LightningBolt(EntityType<? extends LightningBolt> type, Level level) {
        super(type, level);
    }

    public void m_20874_(boolean visualOnly) {
        this.visualOnly = visualOnly;
    }

    public boolean isVisualOnly() {
        return visualOnly;
    }

    @Override
    public void m_8119_() {
        if (m_9236_().f_46443_) return;
        if (f_19797_ == 1 && !visualOnly) {
            AABB area = new AABB(m_20185_() - 3, m_20186_() - 3, m_20189_() - 3, m_20185_() + 3, m_20186_() + 6, m_20189_() + 3);
            for (Entity e : m_9236_().m_6249_(this, area, Entity::m_6084_)) {
                e.m_20254_(8);
                e.m_6469_(m_269291_().lightningBolt(), 5.0F);
            }
        }
        if (f_19797_ >= LIFE) m_146870_();
    }

    protected void m_8097_() {}
    protected void m_7378_(CompoundTag tag) {}
    protected void m_7380_(CompoundTag tag) {}
}
