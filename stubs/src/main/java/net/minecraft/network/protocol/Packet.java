// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package net.minecraft.network.protocol;

/** A message from server to client (or back); T is the listener side that handles it. */
public interface Packet<T> {
}
