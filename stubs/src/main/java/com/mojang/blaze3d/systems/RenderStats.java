// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package com.mojang.blaze3d.systems;

import java.util.ArrayList;
import java.util.List;
import org.joml.Vector3f;

/**
 * Counts of what the mod asked the (absent) renderer to draw, so a test can see that a visual
 * drew something. Not part of the game.
 */
public final class RenderStats {
    private RenderStats() {
    }

    /** Vertices finished with endVertex on any BufferBuilder. */
    public static int vertices;
    /** Draw calls: BufferUploader.drawWithShader and VertexBuffer.drawWithShader. */
    public static int drawCalls;
    /** GuiGraphics fill and fillGradient calls. */
    public static int fills;
    /** Every string drawn through GuiGraphics, in order. */
    public static final List<String> STRINGS = new ArrayList<>();
    /** While true, each finished vertex's position (after its pose matrix) is kept in POSITIONS. */
    public static boolean recordPositions;
    /** Positions of the vertices finished while recordPositions was on, in order. */
    public static final List<Vector3f> POSITIONS = new ArrayList<>();

    /** Clears every count. */
    public static void reset() {
        vertices = 0;
        drawCalls = 0;
        fills = 0;
        STRINGS.clear();
        recordPositions = false;
        POSITIONS.clear();
    }
}
