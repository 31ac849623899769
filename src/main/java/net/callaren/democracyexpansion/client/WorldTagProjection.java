package net.callaren.democracyexpansion.client;

import net.minecraft.client.Minecraft;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;
import org.joml.Vector4f;

/** Client-only utilities for projecting world positions to screen. */
public final class WorldTagProjection {
    private WorldTagProjection() {}

    /**
     * Projects world position to GUI-scaled screen coordinates using the given view and projection matrices.
     * For a point behind the camera the returned depth is the non-positive clip-space w.
     */
    public static WorldTagScreenPos worldToScreen(Vec3 worldPos, Matrix4f modelViewMatrix, Matrix4f projectionMatrix) {
        // Positions are made relative to the camera before the view matrix is applied, so that
        // matrix is expected to hold rotation only, without the camera translation.
        Minecraft mc = Minecraft.m_91087_();
        Vec3 cameraPos = mc.f_91063_.m_109153_().m_90583_();
        float x = (float) (worldPos.f_82479_ - cameraPos.f_82479_);
        float y = (float) (worldPos.f_82480_ - cameraPos.f_82480_);
        float z = (float) (worldPos.f_82481_ - cameraPos.f_82481_);
        Vector4f pos = new Vector4f(x, y, z, 1f);
        pos.mul(modelViewMatrix);
        pos.mul(projectionMatrix);
        float w = pos.w();
        // Returns before the divide: w of 0 would divide by zero, and a negative w would flip the
        // point onto the screen.
        if (w <= 0f) {
            return new WorldTagScreenPos(0f, 0f, w);
        }
        float invW = 1f / w;
        float ndcX = pos.x() * invW;
        float ndcY = pos.y() * invW;
        float ndcZ = pos.z() * invW;
        // Uses the GUI-scaled window size, so results are in GUI coordinates.
        int width = mc.m_91268_().m_85445_();
        int height = mc.m_91268_().m_85446_();
        // NDC -1..1 maps to 0..width. Y is inverted because screen y grows downward, e.g. ndcY 0.5
        // gives a quarter of the height from the top.
        float screenX = width * (0.5f + ndcX * 0.5f);
        float screenY = height * (0.5f - ndcY * 0.5f);
        return new WorldTagScreenPos(screenX, screenY, ndcZ);
    }
}
