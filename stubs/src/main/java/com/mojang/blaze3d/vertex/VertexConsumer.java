// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package com.mojang.blaze3d.vertex;

import org.joml.Matrix4f;

public interface VertexConsumer {
    default VertexConsumer m_5483_(double p0, double p1, double p2) { return null; }
    default VertexConsumer vertex(double p0, double p1, double p2) { return m_5483_(p0, p1, p2); }
    default VertexConsumer m_252986_(Matrix4f p0, float p1, float p2, float p3) { return null; }
    default VertexConsumer m_6122_(int p0, int p1, int p2, int p3) { return null; }
    default VertexConsumer color(int p0, int p1, int p2, int p3) { return m_6122_(p0, p1, p2, p3); }
    default VertexConsumer m_85950_(float p0, float p1, float p2, float p3) { return null; }
    default void m_5752_() {}
    default void endVertex() { m_5752_(); }
}
