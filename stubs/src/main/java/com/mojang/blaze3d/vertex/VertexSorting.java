// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package com.mojang.blaze3d.vertex;

/** How translucent geometry is sorted; only the identity of the two constants matters here. */
public interface VertexSorting {
    public static final VertexSorting f_276450_ = new VertexSorting() {
        @Override
        public String toString() {
            return "DISTANCE_TO_ORIGIN";
        }
    };
    public static final VertexSorting f_276633_ = new VertexSorting() {
        @Override
        public String toString() {
            return "ORTHOGRAPHIC_Z";
        }
    };
}
