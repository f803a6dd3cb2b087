// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package net.minecraft.client.player;

import net.minecraft.world.level.Level;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
public class LocalPlayer extends AbstractClientPlayer {
    public LocalPlayer(EntityType<? extends Player> type, Level level) {
        super(type, level);
    }
}
