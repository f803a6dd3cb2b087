// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.EntityType;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class FallingBlockEntity extends Entity {
    public FallingBlockEntity(EntityType<? extends FallingBlockEntity> type, Level level) {
        super(type, level);
    }
    public static FallingBlockEntity m_201971_(Level p0, BlockPos p1, BlockState p2) { return null; }
    public static FallingBlockEntity fall(Level p0, BlockPos p1, BlockState p2) { return m_201971_(p0, p1, p2); }
    public int f_31942_;
    public int time;
    public boolean f_31943_;
    public boolean dropItem;
    protected void m_8097_() {}
    protected void m_7378_(CompoundTag tag) {}
    protected void m_7380_(CompoundTag tag) {}
}
