// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package net.minecraft;

public enum ChatFormatting {
    AQUA, BOLD, DARK_GRAY, DARK_PURPLE, DARK_RED, GOLD, GRAY, ITALIC, LIGHT_PURPLE, RED, WHITE;
}
