// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package com.mojang.blaze3d.vertex;

import net.minecraft.world.entity.Pose;
import org.joml.Matrix4f;

public class PoseStack {
    public PoseStack() {
    }
    public void m_85836_() {}
    public void pushPose() { m_85836_(); }
    public void m_85849_() {}
    public void popPose() { m_85849_(); }
    public void m_252880_(float p0, float p1, float p2) {}
    public void translate(float p0, float p1, float p2) { m_252880_(p0, p1, p2); }
    public void m_85841_(float p0, float p1, float p2) {}
    public void scale(float p0, float p1, float p2) { m_85841_(p0, p1, p2); }
    public PoseStack.Pose m_85850_() { return null; }
    public void m_166856_() {}
    public static class Pose {
        public Matrix4f m_252922_() { return null; }
    }
}
