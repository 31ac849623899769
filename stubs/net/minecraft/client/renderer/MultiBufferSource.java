// Stand-in for Minecraft 1.20.1's MultiBufferSource: the buffers render code draws into (passed along only; nothing is drawn).
package net.minecraft.client.renderer;

public interface MultiBufferSource {
}
