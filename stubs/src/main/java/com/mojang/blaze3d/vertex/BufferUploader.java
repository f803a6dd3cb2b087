// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package com.mojang.blaze3d.vertex;

import com.mojang.blaze3d.systems.RenderStats;

public class BufferUploader {
    /** drawWithShader: counts one draw call. */
    public static void m_231202_(BufferBuilder.RenderedBuffer buffer) {
        RenderStats.drawCalls++;
    }
}
