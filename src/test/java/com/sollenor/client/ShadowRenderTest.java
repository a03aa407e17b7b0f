/*
 * Renders one shadow through the renderer that client registration produces and captures every
 * vertex as render type, texture path, light and position. It compares that capture with the same
 * model drawn unscaled by hand. The expected list is every body vertex, scaled by 0.9, 1.05 and
 * 0.9 on x, y and z with the packed light 7 passed in, followed by every eye vertex with a fixed
 * light value. A hidden shadow must draw nothing.
 */
package com.sollenor.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.vertex.PoseStack;
import com.sollenor.entity.ModEntities;
import com.sollenor.entity.ShadowEntity;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.server.MinecraftServer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ShadowRenderTest {

    @Test
    void visibleShadowDrawsScaledBodyThenGlowingEyesHiddenDrawsNothing(@TempDir Path dir) {
        ModLoader.load(Dist.CLIENT);
        var renderer = (ShadowRenderer) EntityRenderers.create(ModEntities.SHADOW.get());
        ShadowEntity shadow = ModEntities.SHADOW.get().create(new MinecraftServer(dir).overworld());

        List<String> drawn = new ArrayList<>();
        // Each buffer the renderer asks for records one string per vertex, so the list keeps both
        // the pass order and the vertex order.
        MultiBufferSource buffers = type -> (x, y, z, c, u, v, o, light, nx, ny, nz) -> drawn.add(
                type.name() + " " + type.texture().getPath() + " " + light + " " + x + " " + y + " " + z);
        renderer.render(shadow, 0, 0, new PoseStack(), buffers, 7);

        // The same model unscaled, to build what the renderer must have drawn.
        List<String> body = new ArrayList<>(), eyes = new ArrayList<>();
        // Draws the model once with identity poses. Each vertex yields both its body line and its
        // eye line, which the test then joins as all body lines followed by all eye lines.
        renderer.getModel().renderToBuffer(new PoseStack(), (x, y, z, c, u, v, o, l, nx, ny, nz) -> {
            String at = x * 0.9f + " " + y * 1.05f + " " + z * 0.9f;
            body.add("entity_cutout_no_cull textures/entity/shadow.png 7 " + at);
            eyes.add("eyes textures/entity/shadow_eyes.png " + 0xF00000 + " " + at);
        }, 0, 0, -1);
        assertTrue(body.size() > 0);
        body.addAll(eyes);
        assertEquals(body, drawn);

        drawn.clear();
        // After hiding, the same render call must add no vertex to the cleared list.
        shadow.setHidden(true);
        renderer.render(shadow, 0, 0, new PoseStack(), buffers, 7);
        assertTrue(drawn.isEmpty());
    }
}
