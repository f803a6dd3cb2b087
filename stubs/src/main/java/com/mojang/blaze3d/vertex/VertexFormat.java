// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package com.mojang.blaze3d.vertex;

public class VertexFormat {
    public static enum Mode {
        QUADS, TRIANGLES;
    }
}
