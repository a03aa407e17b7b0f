// Stand-in for Minecraft's VertexConsumer: receives drawn vertices, so a test can record them.
package com.mojang.blaze3d.vertex;

public interface VertexConsumer {
    void addVertex(float x, float y, float z, int color, float u, float v, int overlay, int light, float nx, float ny, float nz);
}
