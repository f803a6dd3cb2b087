// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package com.mojang.blaze3d.platform;

/** GL calls; there is no GL, so they do nothing. */
public class GlStateManager {
    public static void _glBindFramebuffer(int target, int framebuffer) {}

    public static void _glBlitFrameBuffer(int srcX0, int srcY0, int srcX1, int srcY1,
            int dstX0, int dstY0, int dstX1, int dstY1, int mask, int filter) {}

    public static enum DestFactor {
        ZERO, ONE, SRC_ALPHA, ONE_MINUS_SRC_ALPHA, SRC_COLOR, ONE_MINUS_SRC_COLOR;
    }

    public static enum SourceFactor {
        ZERO, ONE, SRC_ALPHA, ONE_MINUS_SRC_ALPHA, SRC_COLOR, ONE_MINUS_SRC_COLOR;
    }
}
