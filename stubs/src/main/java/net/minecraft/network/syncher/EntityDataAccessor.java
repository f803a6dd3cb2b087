// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package net.minecraft.network.syncher;

public class EntityDataAccessor<T> {
}
