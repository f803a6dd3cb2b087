// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexSorting;
import java.util.function.Supplier;
import net.minecraft.client.renderer.ShaderInstance;
import org.joml.Matrix4f;

public class RenderSystem {
    public static Matrix4f getProjectionMatrix() { return null; }
    public static VertexSorting getVertexSorting() { return null; }
    public static void setProjectionMatrix(Matrix4f p0, VertexSorting p1) {}
    public static PoseStack getModelViewStack() { return null; }
    public static void applyModelViewMatrix() {}
    public static void setShader(Supplier<ShaderInstance> p0) {}
    public static void setShaderTexture(int p0, int p1) {}
    public static void setShaderColor(float p0, float p1, float p2, float p3) {}
    public static void enableBlend() {}
    public static void disableBlend() {}
    public static void defaultBlendFunc() {}
    public static void blendFunc(GlStateManager.SourceFactor p0, GlStateManager.DestFactor p1) {}
    public static void depthMask(boolean p0) {}
    public static void enableDepthTest() {}
    public static void disableDepthTest() {}
    public static void enableCull() {}
    public static void disableCull() {}
    public static void clear(int p0, boolean p1) {}
}
