/*
 * Draws the shadow model a second time with an eyes render type and an eyes texture over the base
 * body, and skips the pass entirely for hidden entities.
 */
package com.sollenor.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.sollenor.entity.ShadowEntity;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

/**
 * Glowing eyes layer for shadow entities.
 */
public class ShadowEyesLayer extends RenderLayer<ShadowEntity, ShadowModel<ShadowEntity>> {

    /**
     * Built once and shared by every render call; the eyes render type draws the texture without
     * world shading.
     */
    private static final RenderType EYES = RenderType.eyes(
            ResourceLocation.fromNamespaceAndPath("nightmare", "textures/entity/shadow_eyes.png"));

    public ShadowEyesLayer(RenderLayerParent<ShadowEntity, ShadowModel<ShadowEntity>> parent) {
        super(parent);
    }

    @Override
    public void render(PoseStack poseStack, MultiBufferSource buffer, int packedLight, ShadowEntity entity,
                       float limbSwing, float limbSwingAmount, float partialTick,
                       float ageInTicks, float netHeadYaw, float headPitch) {
        if (entity.isHidden()) return;

        VertexConsumer vertexConsumer = buffer.getBuffer(EYES);
        // Passes a fixed light value instead of the incoming packedLight, so the eyes keep the
        // same brightness in dark places. The white colour argument leaves the texture's own
        // colours unchanged.
        getParentModel().renderToBuffer(poseStack, vertexConsumer, 0xF00000, OverlayTexture.NO_OVERLAY, 0xFFFFFFFF);
    }
}
