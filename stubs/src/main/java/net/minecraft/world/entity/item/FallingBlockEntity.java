// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package net.minecraft.world.entity.item;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/** A block in flight: it falls, and where it lands it becomes a block again (or drops, or breaks). */
public class FallingBlockEntity extends Entity {
    public int f_31942_;
    public int time;
    public boolean f_31943_ = true;
    public boolean dropItem = true;
    private BlockState blockState = Blocks.f_50016_.m_49966_();
    private int knownTime;

    public FallingBlockEntity(EntityType<? extends FallingBlockEntity> type, Level level) {
        super(type, level);
    }

    /** Lifts the block at the position out of the world into a falling entity. */
    public static FallingBlockEntity m_201971_(Level level, BlockPos pos, BlockState state) {
        FallingBlockEntity e = new FallingBlockEntity(EntityType.FALLING_BLOCK, level);
        e.blockState = state;
        e.m_6027_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5);
        level.m_7731_(pos, state.m_60819_().m_76178_() ? Blocks.f_50016_.m_49966_() : state, 3);
        level.m_7967_(e);
        return e;
    }

    public static FallingBlockEntity fall(Level level, BlockPos pos, BlockState state) {
        return m_201971_(level, pos, state);
    }

    public BlockState getBlockState() {
        return blockState;
    }

    public void setBlockState(BlockState state) {
        this.blockState = state;
    }

    /** The mod writes the fall timer under both names; the one changed since the last tick wins. */
    private int tickTime() {
        int t = time != knownTime ? time : f_31942_;
        knownTime = time = f_31942_ = t + 1;
        return knownTime;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (m_9236_().f_46443_) return;
        int t = tickTime();
        Vec3 v = m_20184_();
        m_20334_(v.f_82479_, v.f_82480_ - (isNoGravity() ? 0 : 0.04), v.f_82481_);
        move(m_20184_());
        v = m_20184_();
        m_20334_(v.f_82479_ * 0.98, v.f_82480_ * 0.98, v.f_82481_ * 0.98);
        BlockPos at = m_20183_();
        if (m_20096_()) {
            // Blocks have no items in the stand-in: one that cannot land is lost, whatever dropItem says.
            if (m_9236_().m_8055_(at).m_247087_()) m_9236_().m_7731_(at, blockState, 3);
            m_146870_();
        } else if (t > 600 || at.m_123342_() < m_9236_().m_141937_()) {
            m_146870_();
        }
    }

    protected void m_8097_() {}
    protected void m_7378_(CompoundTag tag) {}
    protected void m_7380_(CompoundTag tag) {}
}
