// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package net.minecraft.resources;

public class ResourceLocation {
    public ResourceLocation(String p0, String p1) {
    }
}
