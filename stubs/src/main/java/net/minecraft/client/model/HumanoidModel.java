// Stand-in for Minecraft's HumanoidModel: a head, body, arms and legs.
package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.world.entity.LivingEntity;

public class HumanoidModel<T extends LivingEntity> {
    private final ModelPart root;

    public HumanoidModel(ModelPart root) { this.root = root; }

    // In pixels: an 8×8×8 head on an 8×12×4 body, 4×12×4 arms and legs.
    public static MeshDefinition createMesh(CubeDeformation d, float y) {
        MeshDefinition mesh = new MeshDefinition();
        float[][] parts = { // box x, y, z, width, height, depth, then offset x, y
            {-4, -8, -4, 8, 8, 8, 0, 0}, {-4, 0, -2, 8, 12, 4, 0, 0}, {-3, -2, -2, 4, 12, 4, -5, 2},
            {-1, -2, -2, 4, 12, 4, 5, 2}, {-2, 0, -2, 4, 12, 4, -2, 12}, {-2, 0, -2, 4, 12, 4, 2, 12}};
        // No hat part is made here, unlike Minecraft's mesh, which also adds a slightly grown hat
        // over the head.
        String[] names = {"head", "body", "right_arm", "left_arm", "right_leg", "left_leg"};
        for (int i = 0; i < parts.length; i++) {
            float[] p = parts[i];
            mesh.getRoot().addOrReplaceChild(names[i], CubeListBuilder.create().addBox(p[0], p[1], p[2], p[3], p[4], p[5], d),
                    PartPose.offset(p[6], p[7] + y, 0));
        }
        return mesh;
    }

    public void renderToBuffer(PoseStack poseStack, VertexConsumer buffer, int light, int overlay, int color) {
        root.render(poseStack, buffer, light, overlay, color);
    }
}
