// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package net.minecraft.client;

public enum CloudStatus {
    OFF, FAST, FANCY;
}
