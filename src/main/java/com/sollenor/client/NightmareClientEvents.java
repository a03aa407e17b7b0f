/*
 * Registers the shadow's client side on the mod event bus: its model layer under
 * ModModelLayers.SHADOW, built by ShadowModel's layer builder, and the renderer factory for the
 * shadow entity type.
 */
package com.sollenor.client;

import com.sollenor.entity.ModEntities;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;

/**
 * Client-only: the model layer is registered before the renderers that bake it.
 */
@EventBusSubscriber(modid = "nightmare", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class NightmareClientEvents {

    @SubscribeEvent
    public static void registerLayers(EntityRenderersEvent.RegisterLayerDefinitions event) {
        event.registerLayerDefinition(ModModelLayers.SHADOW, ShadowModel::createBodyLayer);
    }

    @SubscribeEvent
    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerEntityRenderer(ModEntities.SHADOW.get(), ShadowRenderer::new);
    }
}
