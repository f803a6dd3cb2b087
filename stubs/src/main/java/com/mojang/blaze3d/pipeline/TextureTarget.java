// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package com.mojang.blaze3d.pipeline;

public class TextureTarget extends RenderTarget {
    public TextureTarget(int p0, int p1, boolean p2, boolean p3) {
    }
}
