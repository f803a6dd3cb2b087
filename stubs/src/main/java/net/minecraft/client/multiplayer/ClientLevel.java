// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package net.minecraft.client.multiplayer;

import net.minecraft.client.renderer.DimensionSpecialEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

/** The client's copy of a server level: the same blocks, its own copies of the entities. */
public class ClientLevel extends Level {
    public ClientLevel(Level serverLevel) {
        super(serverLevel);
    }

    public DimensionSpecialEffects m_104583_() {
        return DimensionSpecialEffects.forType(m_6042_().effectsLocation());
    }

    public Iterable<Entity> m_104735_() {
        return allEntities();
    }

    /** Client time follows the server's. */
    public void setGameTime(long time) {
        this.gameTime = time;
    }
}
