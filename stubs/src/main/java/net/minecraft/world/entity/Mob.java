// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;

/** A living entity with a mind: a target, and an AI step the server runs every tick. */
public abstract class Mob extends LivingEntity {
    protected int f_21364_;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
    }

    public void m_21530_() {
    }

    public void m_6710_(LivingEntity target) {
    }

    public SpawnGroupData m_6518_(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType reason, SpawnGroupData data, CompoundTag tag) {
        return data;
    }

    @Override
    protected void serverAiStep() {
        m_8024_();
    }

    protected void m_8024_() {
    }

    public boolean m_6785_(double distanceSqr) {
        return true;
    }
}
