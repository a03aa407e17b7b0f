// Stand-in for Minecraft's MultiBufferSource: a vertex buffer per render type, so a test can record them.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;

public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType type);
}
