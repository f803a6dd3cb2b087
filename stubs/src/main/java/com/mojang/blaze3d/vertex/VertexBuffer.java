// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package com.mojang.blaze3d.vertex;

import com.mojang.blaze3d.systems.RenderStats;
import net.minecraft.client.renderer.ShaderInstance;
import org.joml.Matrix4f;

/** A stored batch of vertices that can be drawn many times; it keeps the uploaded count. */
public class VertexBuffer implements AutoCloseable {
    private int vertexCount;

    public VertexBuffer(VertexBuffer.Usage usage) {
    }

    /** How many vertices the last upload held. */
    public int vertexCount() {
        return vertexCount;
    }

    public void m_85921_() {}

    public void bind() {
        m_85921_();
    }

    public static void m_85931_() {}

    public static void unbind() {
        m_85931_();
    }

    /** upload */
    public void m_231221_(BufferBuilder.RenderedBuffer buffer) {
        vertexCount = buffer.vertexCount();
    }

    public void upload(BufferBuilder.RenderedBuffer buffer) {
        m_231221_(buffer);
    }

    /** drawWithShader: counts one draw call (the shader may be null). */
    public void m_253207_(Matrix4f modelView, Matrix4f projection, ShaderInstance shader) {
        RenderStats.drawCalls++;
    }

    public void drawWithShader(Matrix4f modelView, Matrix4f projection, ShaderInstance shader) {
        m_253207_(modelView, projection, shader);
    }

    @Override
    public void close() {}

    public static enum Usage {
        STATIC, DYNAMIC;
    }
}
