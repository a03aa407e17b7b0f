/*
 * Defines a shared model layer key so model registration and rendering code can find the same
 * layer.
 */
package com.sollenor.client;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.resources.ResourceLocation;

public class ModModelLayers {
    /**
     * Identifies the layer by the nightmare:shadow resource id together with the "main" layer
     * name.
     */
    public static final ModelLayerLocation SHADOW =
        new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath("nightmare", "shadow"), "main");
}
