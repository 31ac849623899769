// Stand-in for Minecraft 1.20.1's VertexConsumer: receives vertices (the stand-in draws nothing).
package com.mojang.blaze3d.vertex;

import org.joml.Matrix4f;

public interface VertexConsumer {

    /** vertex(Matrix4f, x, y, z): starts a vertex at the position transformed by the matrix. */
    VertexConsumer m_252986_(Matrix4f matrix, float x, float y, float z);

    /** uv: sets the texture coordinates of the current vertex. */
    VertexConsumer m_7421_(float u, float v);

    /** endVertex: finishes the current vertex. */
    void m_5752_();
}
