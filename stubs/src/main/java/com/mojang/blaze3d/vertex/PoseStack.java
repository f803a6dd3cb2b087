// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;
import org.joml.Matrix4f;

/** A stack of model matrices; the top one is changed by translate and scale. */
public class PoseStack {
    private final Deque<Pose> stack = new ArrayDeque<>();

    public PoseStack() {
        stack.push(new Pose(new Matrix4f()));
    }

    /** pushPose: a copy of the top. */
    public void m_85836_() {
        stack.push(new Pose(new Matrix4f(stack.peek().pose)));
    }

    public void pushPose() {
        m_85836_();
    }

    /** popPose */
    public void m_85849_() {
        if (stack.size() == 1) {
            throw new IllegalStateException("popPose without pushPose");
        }
        stack.pop();
    }

    public void popPose() {
        m_85849_();
    }

    /** translate */
    public void m_252880_(float x, float y, float z) {
        stack.peek().pose.translate(x, y, z);
    }

    public void translate(float x, float y, float z) {
        m_252880_(x, y, z);
    }

    /** scale */
    public void m_85841_(float x, float y, float z) {
        stack.peek().pose.scale(x, y, z);
    }

    public void scale(float x, float y, float z) {
        m_85841_(x, y, z);
    }

    /** last: the top entry. */
    public PoseStack.Pose m_85850_() {
        return stack.peek();
    }

    /** setIdentity of the top entry. */
    public void m_166856_() {
        stack.peek().pose.identity();
    }

    public static class Pose {
        private final Matrix4f pose;

        Pose(Matrix4f pose) {
            this.pose = pose;
        }

        /** pose: the model matrix itself (changes with the stack's top). */
        public Matrix4f m_252922_() {
            return pose;
        }
    }
}
