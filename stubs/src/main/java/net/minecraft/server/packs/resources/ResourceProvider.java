// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package net.minecraft.server.packs.resources;

public interface ResourceProvider {
}
