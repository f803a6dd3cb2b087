// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package com.mojang.blaze3d.vertex;

public class BufferBuilder implements VertexConsumer {
    public void m_166779_(VertexFormat.Mode p0, VertexFormat p1) {}
    public void begin(VertexFormat.Mode p0, VertexFormat p1) { m_166779_(p0, p1); }
    public BufferBuilder.RenderedBuffer m_231175_() { return null; }
    public BufferBuilder.RenderedBuffer end() { return m_231175_(); }
    public static class RenderedBuffer {
    }
}
