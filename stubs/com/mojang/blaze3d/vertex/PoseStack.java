// Stand-in for Minecraft 1.20.1's PoseStack: a real stack of JOML model matrices used by render code.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class PoseStack {

    /** The stack of poses; starts with one identity pose. */
    private final Deque<Pose> poses = new ArrayDeque<>();

    /** Creates a stack holding one identity pose. */
    public PoseStack() {
        poses.addLast(new Pose(new Matrix4f()));
    }

    /** pushPose: pushes a copy of the top pose. */
    public void m_85836_() {
        poses.addLast(new Pose(new Matrix4f(poses.getLast().pose)));
    }

    /** popPose: removes the top pose; popping the base pose is an error. */
    public void m_85849_() {
        // Throws on popping the base pose; Minecraft's popPose removes it, and only a later access
        // of the empty stack fails.
        if (poses.size() <= 1) {
            throw new IllegalStateException("PoseStack: pop without matching push");
        }
        poses.removeLast();
    }

    /** translate(float): multiplies the top pose by a translation. */
    public void m_252880_(float x, float y, float z) {
        poses.getLast().pose.translate(x, y, z);
    }

    /** translate(double): multiplies the top pose by a translation. */
    public void m_85837_(double x, double y, double z) {
        m_252880_((float) x, (float) y, (float) z);
    }

    /** scale: multiplies the top pose by a scale. */
    public void m_85841_(float x, float y, float z) {
        poses.getLast().pose.scale(x, y, z);
    }

    /** mulPose: multiplies the top pose by a rotation. */
    public void m_252781_(Quaternionf rotation) {
        poses.getLast().pose.rotate(rotation);
    }

    /** last: the top pose. */
    public Pose m_85850_() {
        return poses.getLast();
    }

    /** Descriptive: true when only the base pose is left (every push was popped). */
    public boolean isClear() {
        return poses.size() == 1;
    }

    /** One entry of the stack. */
    public static final class Pose {
        /** The model matrix of this entry. */
        private final Matrix4f pose;

        Pose(Matrix4f pose) {
            this.pose = pose;
        }

        /** pose: the live model matrix of this entry. */
        public Matrix4f m_252922_() {
            return pose;
        }
    }
}
