// Stand-in for Minecraft 1.20.1's RenderSystem: GL state calls are accepted and do nothing (the shader texture is remembered for the frame log).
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

    /** The texture last set on unit 0, for the frame log. */
    private static ResourceLocation shaderTexture0;

    /** setShaderTexture: binds nothing; remembers unit 0's texture for the frame log. */
    public static void setShaderTexture(int unit, ResourceLocation texture) {
        if (unit == 0) shaderTexture0 = texture;
    }

    /** Descriptive: the texture last set on unit 0 (null if none). */
    public static ResourceLocation shaderTexture() {
        return shaderTexture0;
    }
}
