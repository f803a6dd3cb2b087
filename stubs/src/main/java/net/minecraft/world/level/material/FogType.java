// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package net.minecraft.world.level.material;

public enum FogType {
    NONE, WATER, LAVA, POWDER_SNOW;
}
