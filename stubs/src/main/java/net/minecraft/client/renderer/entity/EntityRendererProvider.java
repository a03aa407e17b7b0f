// Stand-in for Minecraft's EntityRendererProvider: makes a renderer from the registered model layers.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.Entity;

public interface EntityRendererProvider<T extends Entity> {
    EntityRenderer<T> create(Context context);

    class Context {
        /**
         * Reads the static LAYERS map, where Minecraft's context bakes from its model set.
         */
        public ModelPart bakeLayer(ModelLayerLocation layer) {
            var definition = EntityRenderers.LAYERS.get(layer);
            if (definition == null) throw new IllegalArgumentException("No model for layer " + layer);
            return definition.get().bakeRoot();
        }
    }
}
