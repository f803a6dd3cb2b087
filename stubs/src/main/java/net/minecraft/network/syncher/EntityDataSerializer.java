// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package net.minecraft.network.syncher;

/** The kind of value an entity data slot holds (values are passed across as they are). */
public interface EntityDataSerializer<T> {
}
