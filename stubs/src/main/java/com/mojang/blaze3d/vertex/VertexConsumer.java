// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package com.mojang.blaze3d.vertex;

import org.joml.Matrix4f;

/** Receives vertices: position, colour, then endVertex. */
public interface VertexConsumer {
    /** vertex */
    VertexConsumer m_5483_(double x, double y, double z);

    default VertexConsumer vertex(double x, double y, double z) {
        return m_5483_(x, y, z);
    }

    /** A vertex at (x, y, z) transformed by the matrix. */
    VertexConsumer m_252986_(Matrix4f matrix, float x, float y, float z);

    /** color, 0-255 per channel */
    VertexConsumer m_6122_(int red, int green, int blue, int alpha);

    default VertexConsumer color(int red, int green, int blue, int alpha) {
        return m_6122_(red, green, blue, alpha);
    }

    /** color, 0-1 per channel */
    VertexConsumer m_85950_(float red, float green, float blue, float alpha);

    /** endVertex */
    void m_5752_();

    default void endVertex() {
        m_5752_();
    }
}
