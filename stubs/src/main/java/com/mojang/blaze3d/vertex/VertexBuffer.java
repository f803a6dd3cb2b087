// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package com.mojang.blaze3d.vertex;

import net.minecraft.client.renderer.ShaderInstance;
import org.joml.Matrix4f;

public class VertexBuffer implements AutoCloseable {
    public VertexBuffer(VertexBuffer.Usage p0) {
    }
    public void m_85921_() {}
    public void bind() { m_85921_(); }
    public static void m_85931_() {}
    public static void unbind() { m_85931_(); }
    public void m_231221_(BufferBuilder.RenderedBuffer p0) {}
    public void upload(BufferBuilder.RenderedBuffer p0) { m_231221_(p0); }
    public void m_253207_(Matrix4f p0, Matrix4f p1, ShaderInstance p2) {}
    public void drawWithShader(Matrix4f p0, Matrix4f p1, ShaderInstance p2) { m_253207_(p0, p1, p2); }
    public void close() {}
    public static enum Usage {
        STATIC;
    }
}
