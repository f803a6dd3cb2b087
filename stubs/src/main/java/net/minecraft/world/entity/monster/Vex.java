// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package net.minecraft.world.entity.monster;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

/** A small flying minion; with a limited life it wastes away once that runs out. */
public class Vex extends Monster {
    private int limitedLife = -1;

    public Vex(EntityType<? extends Vex> type, Level level) {
        super(type, level);
        m_20242_(true);
    }

    public void m_33994_(Mob owner) {
    }

    public void m_34033_(BlockPos origin) {
    }

    public void m_33987_(int ticks) {
        this.limitedLife = ticks;
    }

    @Override
    protected void m_8024_() {
        if (limitedLife >= 0 && --limitedLife <= 0) {
            limitedLife = 20;
            m_6469_(m_269291_().generic(), 1.0F);
        }
    }
}
