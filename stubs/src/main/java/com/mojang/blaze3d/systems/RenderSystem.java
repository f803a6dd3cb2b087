// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexSorting;
import java.util.function.Supplier;
import net.minecraft.client.renderer.ShaderInstance;
import org.joml.Matrix4f;

/**
 * Render state: the projection and its vertex sorting, the model-view stack, the shader and the
 * shader colour are kept; the GL switches do nothing.
 */
public class RenderSystem {
    private static Matrix4f projection = new Matrix4f();
    private static VertexSorting vertexSorting = VertexSorting.f_276450_;
    private static PoseStack modelViewStack = new PoseStack();
    private static Supplier<ShaderInstance> shader = () -> null;
    private static float[] shaderColor = {1f, 1f, 1f, 1f};

    /** Back to the start state (host, for a fresh client). */
    public static void reset() {
        projection = new Matrix4f();
        vertexSorting = VertexSorting.f_276450_;
        modelViewStack = new PoseStack();
        shader = () -> null;
        shaderColor = new float[] {1f, 1f, 1f, 1f};
    }

    public static Matrix4f getProjectionMatrix() {
        return projection;
    }

    public static VertexSorting getVertexSorting() {
        return vertexSorting;
    }

    public static void setProjectionMatrix(Matrix4f matrix, VertexSorting sorting) {
        projection = new Matrix4f(matrix);
        vertexSorting = sorting;
    }

    public static PoseStack getModelViewStack() {
        return modelViewStack;
    }

    public static void applyModelViewMatrix() {}

    public static void setShader(Supplier<ShaderInstance> supplier) {
        shader = supplier;
    }

    /** The shader last set (may be null). */
    public static ShaderInstance getShader() {
        return shader.get();
    }

    public static void setShaderTexture(int unit, int textureId) {}

    public static void setShaderColor(float red, float green, float blue, float alpha) {
        shaderColor = new float[] {red, green, blue, alpha};
    }

    public static float[] getShaderColor() {
        return shaderColor.clone();
    }

    public static void enableBlend() {}

    public static void disableBlend() {}

    public static void defaultBlendFunc() {}

    public static void blendFunc(GlStateManager.SourceFactor source, GlStateManager.DestFactor dest) {}

    public static void depthMask(boolean write) {}

    public static void enableDepthTest() {}

    public static void disableDepthTest() {}

    public static void enableCull() {}

    public static void disableCull() {}

    public static void clear(int mask, boolean checkError) {}
}
