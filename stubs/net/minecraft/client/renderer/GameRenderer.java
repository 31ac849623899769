// Stand-in for Minecraft 1.20.1's GameRenderer: holds the main camera and builds the perspective projection.
package net.minecraft.client.renderer;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;

import org.joml.Matrix4f;

public class GameRenderer {

    /** The shader the mod sets for textured quads. */
    private static final ShaderInstance POSITION_TEX = new ShaderInstance("position_tex");

    /** The game. */
    private final Minecraft minecraft;
    /** The main camera. */
    private final Camera mainCamera = new Camera();

    /** Descriptive: the game renderer of this game. */
    public GameRenderer(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /** getMainCamera: the camera of the current frame. */
    public Camera m_109153_() {
        return mainCamera;
    }

    /** The frame's perspective for this FOV (degrees), the window's aspect, near 0.05, far 4 x render distance in blocks (descriptive). */
    public Matrix4f projectionMatrix(double fov) {
        float aspect = (float) minecraft.m_91268_().width() / (float) minecraft.m_91268_().height();
        float far = minecraft.f_91066_.m_193772_() * 16 * 4.0f;
        return new Matrix4f().perspective((float) Math.toRadians(fov), aspect, 0.05f, far);
    }

    /** getPositionTexShader: the position+texture shader. */
    public static ShaderInstance m_172817_() {
        return POSITION_TEX;
    }
}
