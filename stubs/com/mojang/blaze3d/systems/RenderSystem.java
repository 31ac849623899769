// Stand-in for Minecraft 1.20.1's RenderSystem: GL state calls are accepted and do nothing.
package com.mojang.blaze3d.systems;

import java.util.function.Supplier;

import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.resources.ResourceLocation;

public class RenderSystem {

    /** enableBlend: no-op. */
    public static void enableBlend() {
    }

    /** disableBlend: no-op. */
    public static void disableBlend() {
    }

    /** defaultBlendFunc: no-op. */
    public static void defaultBlendFunc() {
    }

    /** setShader: no-op (the supplier is not called). */
    public static void setShader(Supplier<ShaderInstance> shader) {
    }

    /** setShaderColor: no-op. */
    public static void setShaderColor(float r, float g, float b, float a) {
    }

    /** setShaderTexture: no-op. */
    public static void setShaderTexture(int unit, ResourceLocation texture) {
    }
}
