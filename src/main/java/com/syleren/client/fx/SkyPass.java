package com.syleren.client.fx;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.VertexSorting;

import net.minecraft.client.Minecraft;

import org.joml.Matrix4f;
import org.lwjgl.opengl.GL11;

/**
 * Plumbing shared by effects that render far outside vanilla's far plane.
 * They are drawn with a projection of near 4 / far 400000, and the depth
 * buffer is cleared afterwards.
 */
public final class SkyPass {
  private SkyPass() {}

  public static final float NEAR = 4f;
  public static final float FAR = 400_000f;

  /**
   * Copy of the world projection with the depth terms replaced for the
   * NEAR/FAR range.
   */
  public static Matrix4f deepProjection(Matrix4f world) {
    Matrix4f p = new Matrix4f(world);
    // Standard OpenGL perspective depth terms: view depth -NEAR maps to -1 and -FAR to +1 in clip
    // space. The other entries, such as field of view and aspect, stay as in the world projection.
    p.m22(-(FAR + NEAR) / (FAR - NEAR));
    p.m32(-(2f * FAR * NEAR) / (FAR - NEAR));
    return p;
  }

  /**
   * Run {@code draw} in the deep projection with {@code view} as the model
   * matrix. Afterwards restores the model stack and render state, clears
   * depth, and restores projection and sort order.
   */
  public static void run(Matrix4f view, Matrix4f worldProj, Runnable draw) {
    // Copied so the restore at the end uses the values from before the pass.
    Matrix4f oldProj = new Matrix4f(RenderSystem.getProjectionMatrix());
    VertexSorting oldSort = RenderSystem.getVertexSorting();
    RenderSystem.setProjectionMatrix(deepProjection(worldProj), VertexSorting.f_276450_);
    Vfx.pushIdentityModelView();
    Vfx.M = view;
    // The finally block restores state even if draw throws, so later rendering is not left in the
    // deep projection.
    try {
      draw.run();
    } finally {
      Vfx.popModelView();
      // restore the render state the effect may have changed
      RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
      RenderSystem.defaultBlendFunc();
      RenderSystem.disableBlend();
      RenderSystem.enableCull();
      RenderSystem.depthMask(true);
      RenderSystem.enableDepthTest();
      // drop the deep depth we drew, so content drawn afterwards is not
      // tested against it
      RenderSystem.clear(GL11.GL_DEPTH_BUFFER_BIT, Minecraft.f_91002_);
      // Projection is restored last, after the depth clear.
      RenderSystem.setProjectionMatrix(oldProj, oldSort);
    }
  }
}
