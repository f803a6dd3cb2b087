// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package com.mojang.blaze3d.vertex;

public interface VertexSorting {
    public static final VertexSorting f_276450_ = null;
    public static final VertexSorting f_276633_ = null;
}
