// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package net.minecraft.world;

public abstract class BossEvent {
    public static enum BossBarColor {
        BLUE, PURPLE, RED, WHITE, YELLOW;
    }
    public static enum BossBarOverlay {
        NOTCHED_10;
    }
}
