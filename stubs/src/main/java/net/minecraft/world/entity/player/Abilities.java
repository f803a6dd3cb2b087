// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package net.minecraft.world.entity.player;

/** What a player may do by game mode. */
public class Abilities {
    /** instabuild: creative building, items are not used up. */
    public boolean f_35937_;
    /** Takes no damage except from sources that bypass invulnerability. */
    public boolean invulnerable;
    /** May fly. */
    public boolean mayfly;
}
