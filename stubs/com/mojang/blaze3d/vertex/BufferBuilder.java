// Stand-in for Minecraft 1.20.1's BufferBuilder: checks begin/vertex/end order; stores and uploads nothing.
package com.mojang.blaze3d.vertex;

import org.joml.Matrix4f;

public class BufferBuilder implements VertexConsumer {

    /** True between begin and end. */
    private boolean building;

    /** begin: starts a batch; beginning twice is an error, as in the real builder. */
    public void m_166779_(VertexFormat.Mode mode, VertexFormat format) {
        if (building) {
            throw new IllegalStateException("Already building!");
        }
        building = true;
    }

    /** vertex(Matrix4f, x, y, z): accepted while building; nothing is stored. */
    @Override
    public VertexConsumer m_252986_(Matrix4f matrix, float x, float y, float z) {
        if (!building) {
            throw new IllegalStateException("Not building!");
        }
        return this;
    }

    /** uv: accepted and ignored. */
    @Override
    public VertexConsumer m_7421_(float u, float v) {
        return this;
    }

    /** endVertex: accepted and ignored. */
    @Override
    public void m_5752_() {
    }

    /** Descriptive: ends the batch (called by Tesselator's end); ending without begin is an error. */
    public void end() {
        if (!building) {
            throw new IllegalStateException("Not building!");
        }
        building = false;
    }
}
