// Stand-in for Minecraft's ModelPart: boxes drawn as their eight corners.
package net.minecraft.client.model.geom;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.List;

public class ModelPart {
    private final PartPose pose;
    private final List<float[]> cubes; // x, y, z, width, height, depth in pixels
    private final List<ModelPart> children;

    public ModelPart(PartPose pose, List<float[]> cubes, List<ModelPart> children) {
        this.pose = pose;
        this.cubes = cubes;
        this.children = children;
    }

    public void render(PoseStack poseStack, VertexConsumer out, int light, int overlay, int color) {
        render(poseStack.last(), 0, 0, 0, out, light, overlay, color);
    }

    // Corners in blocks (16 pixels), scaled by the pose.
    private void render(float[] s, float x, float y, float z, VertexConsumer out, int light, int overlay, int color) {
        x += pose.x();
        y += pose.y();
        z += pose.z();
        for (float[] c : cubes) {
            for (int i = 0; i < 8; i++) {
                float px = (x + c[0] + (i & 1) * c[3]) / 16;
                float py = (y + c[1] + (i >> 1 & 1) * c[4]) / 16;
                float pz = (z + c[2] + (i >> 2) * c[5]) / 16;
                // Here each box gives eight corner vertices, all with UV 0,0 and normal 0,1,0.
                // Minecraft emits four textured vertices per face, each with the face's normal.
                out.addVertex(px * s[0], py * s[1], pz * s[2], color, 0, 0, overlay, light, 0, 1, 0);
            }
        }
        for (ModelPart child : children) child.render(s, x, y, z, out, light, overlay, color);
    }
}
