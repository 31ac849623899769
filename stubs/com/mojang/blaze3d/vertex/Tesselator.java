// Stand-in for Minecraft 1.20.1's Tesselator: one shared BufferBuilder; end() finishes the batch and draws nothing.
package com.mojang.blaze3d.vertex;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.Minecraft;

public class Tesselator {

    /** The shared instance. */
    private static final Tesselator INSTANCE = new Tesselator();
    /** Its builder. */
    private final BufferBuilder builder = new BufferBuilder();

    /** getInstance: the shared tesselator. */
    public static Tesselator m_85913_() {
        return INSTANCE;
    }

    /** getBuilder: the shared buffer builder. */
    public BufferBuilder m_85915_() {
        return builder;
    }

    /** end: ends the builder's batch (nothing is drawn) and notes "draw <shader texture>" in the frame log. */
    public void m_85914_() {
        builder.end();
        Minecraft.m_91087_().noteRendered("draw " + RenderSystem.shaderTexture());
    }
}
