/*
 * Renders shadow entities with a humanoid renderer, using a model baked from the mod's shadow
 * layer, a single fixed texture, a scaled pose and the eyes layer on top. Hidden entities are
 * skipped before anything is drawn.
 */
package com.sollenor.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.sollenor.entity.ShadowEntity;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.HumanoidMobRenderer;
import net.minecraft.resources.ResourceLocation;

public class ShadowRenderer extends HumanoidMobRenderer<ShadowEntity, ShadowModel<ShadowEntity>> {

    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath(
            "nightmare", "textures/entity/shadow.png");

    public ShadowRenderer(EntityRendererProvider.Context context) {
        // The 0.5f argument is the ground shadow radius passed to the parent renderer.
        super(context, new ShadowModel<>(context.bakeLayer(ModModelLayers.SHADOW)), 0.5f);
        // Layers are drawn after the base model, so the eyes appear over the body.
        addLayer(new ShadowEyesLayer(this));
    }

    @Override
    public ResourceLocation getTextureLocation(ShadowEntity entity) {
        return TEXTURE;
    }

    @Override
    public void render(ShadowEntity entity, float entityYaw, float partialTick, PoseStack poseStack,
                       MultiBufferSource buffer, int packedLight) {
        // Returning early skips the body and every layer together.
        if (entity.isHidden()) return;
        super.render(entity, entityYaw, partialTick, poseStack, buffer, packedLight);
    }

    @Override
    protected void scale(ShadowEntity entity, PoseStack poseStack, float partialTick) {
        // Slightly taller and narrower than the base model
        poseStack.scale(0.9f, 1.05f, 0.9f);
    }
}
