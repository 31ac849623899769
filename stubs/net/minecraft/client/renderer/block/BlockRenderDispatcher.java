// Stand-in for Minecraft 1.20.1's BlockRenderDispatcher: renders block models (draws nothing).
package net.minecraft.client.renderer.block;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.level.block.state.BlockState;

public class BlockRenderDispatcher {

    /** renderSingleBlock: no-op. */
    public void m_110912_(BlockState state, PoseStack poseStack, MultiBufferSource bufferSource,
                          int packedLight, int packedOverlay) {
    }
}
