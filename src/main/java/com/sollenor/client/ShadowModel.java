/*
 * Gives the shadow the plain humanoid model: the constructor hands the baked root straight to
 * HumanoidModel, and the layer is the standard humanoid mesh with no cube inflation and no Y
 * offset, on a 64×64 texture.
 */
package com.sollenor.client;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.world.entity.LivingEntity;

public class ShadowModel<T extends LivingEntity> extends HumanoidModel<T> {

    public ShadowModel(ModelPart root) {
        super(root);
    }

    public static LayerDefinition createBodyLayer() {
        return LayerDefinition.create(HumanoidModel.createMesh(CubeDeformation.NONE, 0.0F), 64, 64);
    }
}
