// Stand-in for Minecraft 1.20.1's BeaconRenderer: the beacon beam drawing helper (draws nothing).
package net.minecraft.client.renderer.blockentity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.resources.ResourceLocation;

/**
 * Draws no beam, unlike Minecraft's renderBeaconBeam.
 */
public class BeaconRenderer {

    /** renderBeaconBeam: no-op. */
    public static void m_112184_(PoseStack poseStack, MultiBufferSource bufferSource, ResourceLocation beamTexture,
                                 float partialTick, float textureScale, long gameTime, int yOffset, int height,
                                 float[] colors, float beamRadius, float glowRadius) {
    }
}
