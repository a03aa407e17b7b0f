// Stand-in for Minecraft's EntityRenderer: draws one kind of entity.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

public abstract class EntityRenderer<T extends Entity> {
    /**
     * Abstract here; Minecraft's own render draws name tags.
     */
    public abstract void render(T entity, float yaw, float partialTick, PoseStack poseStack, MultiBufferSource buffer, int light);

    public abstract ResourceLocation getTextureLocation(T entity);
}
