// Stand-in for Minecraft's PoseStack: keeps a scale.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

public class PoseStack {
    private final Deque<float[]> stack = new ArrayDeque<>();

    public PoseStack() { stack.push(new float[] {1, 1, 1}); }

    public void pushPose() { stack.push(last().clone()); }

    public void popPose() { stack.pop(); }

    public void scale(float x, float y, float z) {
        float[] s = last();
        s[0] *= x;
        s[1] *= y;
        s[2] *= z;
    }

    /** The current scale: x, y, z. */
    public float[] last() { return stack.peek(); }
}
