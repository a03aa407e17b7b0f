// Stand-in for Minecraft's HumanoidMobRenderer: scales, draws the model with its texture, then the layers.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Mob;

public abstract class HumanoidMobRenderer<T extends Mob, M extends HumanoidModel<T>> extends EntityRenderer<T>
        implements RenderLayerParent<T, M> {
    private final M model;
    private final List<RenderLayer<T, M>> layers = new ArrayList<>();

    /**
     * The shadow radius is ignored here. Minecraft keeps it and adds head, elytra and held-item
     * layers.
     */
    public HumanoidMobRenderer(EntityRendererProvider.Context context, M model, float shadowRadius) { this.model = model; }

    public final boolean addLayer(RenderLayer<T, M> layer) { return layers.add(layer); }

    @Override
    public M getModel() { return model; }

    protected void scale(T entity, PoseStack poseStack, float partialTick) {}

    @Override
    public void render(T entity, float yaw, float partialTick, PoseStack poseStack, MultiBufferSource buffer, int light) {
        poseStack.pushPose();
        scale(entity, poseStack, partialTick);
        ResourceLocation texture = getTextureLocation(entity);
        String file = "assets/" + texture.getNamespace() + "/" + texture.getPath();
        // A missing texture throws here, whereas Minecraft draws its missing-texture pattern.
        if (HumanoidMobRenderer.class.getClassLoader().getResource(file) == null)
            throw new IllegalStateException("Missing texture " + file);
        model.renderToBuffer(poseStack, buffer.getBuffer(RenderType.entityCutoutNoCull(texture)), light, OverlayTexture.NO_OVERLAY, -1);
        for (RenderLayer<T, M> layer : layers) layer.render(poseStack, buffer, light, entity, 0, 0, partialTick, 0, 0, 0);
        poseStack.popPose();
    }
}
