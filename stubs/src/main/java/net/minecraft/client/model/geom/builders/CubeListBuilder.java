// Stand-in for Minecraft's CubeListBuilder: collects a part's boxes.
package net.minecraft.client.model.geom.builders;

import java.util.ArrayList;
import java.util.List;

public class CubeListBuilder {
    final List<float[]> cubes = new ArrayList<>();

    public static CubeListBuilder create() { return new CubeListBuilder(); }

    /**
     * Unlike Minecraft's builder, this stub records no texture offsets.
     */
    public CubeListBuilder addBox(float x, float y, float z, float width, float height, float depth, CubeDeformation d) {
        float g = d.grow();
        cubes.add(new float[] {x - g, y - g, z - g, width + 2 * g, height + 2 * g, depth + 2 * g});
        return this;
    }
}
