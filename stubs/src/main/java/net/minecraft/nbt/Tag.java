// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package net.minecraft.nbt;

/** A value that can be stored in a CompoundTag. */
public interface Tag {
}
