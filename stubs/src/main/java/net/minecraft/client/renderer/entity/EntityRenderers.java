// Stand-in for Minecraft's EntityRenderers: the model layers and renderers the client registered.
package net.minecraft.client.renderer.entity;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

public class EntityRenderers {
    /**
     * In this stub the layer definitions live here, not in Minecraft's model set.
     */
    public static final Map<ModelLayerLocation, Supplier<LayerDefinition>> LAYERS = new HashMap<>();
    public static final Map<EntityType<?>, EntityRendererProvider<?>> PROVIDERS = new HashMap<>();

    @SuppressWarnings("unchecked")
    public static <T extends Entity> EntityRenderer<T> create(EntityType<T> type) {
        var provider = (EntityRendererProvider<T>) PROVIDERS.get(type);
        if (provider == null) throw new IllegalArgumentException("No renderer for " + type);
        return provider.create(new EntityRendererProvider.Context());
    }
}
