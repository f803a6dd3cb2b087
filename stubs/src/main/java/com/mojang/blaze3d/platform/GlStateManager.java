// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package com.mojang.blaze3d.platform;

public class GlStateManager {
    public static void _glBindFramebuffer(int p0, int p1) {}
    public static void _glBlitFrameBuffer(int p0, int p1, int p2, int p3, int p4, int p5, int p6, int p7, int p8, int p9) {}
    public static enum DestFactor {
        ONE;
    }
    public static enum SourceFactor {
        SRC_ALPHA;
    }
}
