// Stand-in for Minecraft 1.20.1's EntityRendererProvider: builds an entity renderer from a context.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.world.entity.Entity;

@FunctionalInterface
public interface EntityRendererProvider<T extends Entity> {

    /** Descriptive: creates the renderer. */
    EntityRenderer<T> create(Context context);

    /** What renderers get at construction. */
    class Context {
        /** The block renderer. */
        private final BlockRenderDispatcher blockRenderDispatcher;

        /** Descriptive: a context with this block renderer. */
        public Context(BlockRenderDispatcher blockRenderDispatcher) {
            this.blockRenderDispatcher = blockRenderDispatcher;
        }

        /** getBlockRenderDispatcher: the block renderer. */
        public BlockRenderDispatcher m_234597_() {
            return blockRenderDispatcher;
        }
    }
}
