// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package com.mojang.blaze3d.vertex;

import com.mojang.blaze3d.systems.RenderStats;
import org.joml.Matrix4f;
import org.joml.Vector3f;

/** Builds one batch of vertices between begin and end; it only counts them (and keeps their positions on request). */
public class BufferBuilder implements VertexConsumer {
    private boolean building;
    private VertexFormat.Mode mode;
    private int vertexCount;
    private float x, y, z;

    /** begin */
    public void m_166779_(VertexFormat.Mode mode, VertexFormat format) {
        if (building) {
            throw new IllegalStateException("Already building!");
        }
        building = true;
        this.mode = mode;
        vertexCount = 0;
    }

    public void begin(VertexFormat.Mode mode, VertexFormat format) {
        m_166779_(mode, format);
    }

    /** end: the batch built since begin. */
    public BufferBuilder.RenderedBuffer m_231175_() {
        if (!building) {
            throw new IllegalStateException("Not building!");
        }
        building = false;
        return new RenderedBuffer(mode, vertexCount);
    }

    public BufferBuilder.RenderedBuffer end() {
        return m_231175_();
    }

    @Override
    public VertexConsumer m_5483_(double x, double y, double z) {
        this.x = (float) x;
        this.y = (float) y;
        this.z = (float) z;
        return this;
    }

    @Override
    public VertexConsumer m_252986_(Matrix4f matrix, float x, float y, float z) {
        Vector3f p = matrix.transformPosition(new Vector3f(x, y, z));
        return m_5483_(p.x, p.y, p.z);
    }

    @Override
    public VertexConsumer m_6122_(int red, int green, int blue, int alpha) {
        return this;
    }

    @Override
    public VertexConsumer m_85950_(float red, float green, float blue, float alpha) {
        return this;
    }

    @Override
    public void m_5752_() {
        if (!building) {
            throw new IllegalStateException("Not building!");
        }
        vertexCount++;
        RenderStats.vertices++;
        if (RenderStats.recordPositions) {
            RenderStats.POSITIONS.add(new Vector3f(x, y, z));
        }
    }

    /** A finished batch: its mode and how many vertices it holds. */
    public static class RenderedBuffer {
        private final VertexFormat.Mode mode;
        private final int vertexCount;

        RenderedBuffer(VertexFormat.Mode mode, int vertexCount) {
            this.mode = mode;
            this.vertexCount = vertexCount;
        }

        public VertexFormat.Mode mode() {
            return mode;
        }

        public int vertexCount() {
            return vertexCount;
        }
    }
}
