// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.level.ServerLevelAccessor;

public abstract class Mob extends LivingEntity {
    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
    }
    protected int f_21364_;
    public void m_21530_() {}
    public void m_6710_(LivingEntity p0) {}
    public SpawnGroupData m_6518_(ServerLevelAccessor p0, DifficultyInstance p1, MobSpawnType p2, SpawnGroupData p3, CompoundTag p4) { return null; }
    protected void m_8024_() {}
    public boolean m_6785_(double p0) { return false; }
}
