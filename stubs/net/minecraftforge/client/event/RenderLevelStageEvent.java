// Stand-in for Forge 47's RenderLevelStageEvent: posted during level rendering at a stage, with the view pose, projection and camera.
package net.minecraftforge.client.event;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Camera;
import net.minecraftforge.eventbus.api.Event;

import org.joml.Matrix4f;

public class RenderLevelStageEvent extends Event {

    /** The stage. */
    private final Stage stage;
    /** The camera-relative view pose (rotation only). */
    private final PoseStack poseStack;
    /** The projection the level is drawn with. */
    private final Matrix4f projectionMatrix;
    /** The camera. */
    private final Camera camera;

    /** Descriptive: an event for this stage. */
    public RenderLevelStageEvent(Stage stage, PoseStack poseStack, Matrix4f projectionMatrix, Camera camera) {
        this.stage = stage;
        this.poseStack = poseStack;
        this.projectionMatrix = projectionMatrix;
        this.camera = camera;
    }

    /** getStage: the stage being rendered. */
    public Stage getStage() {
        return stage;
    }

    /** getPoseStack: the view pose. */
    public PoseStack getPoseStack() {
        return poseStack;
    }

    /** getProjectionMatrix: the projection of this frame. */
    public Matrix4f getProjectionMatrix() {
        return projectionMatrix;
    }

    /** getCamera: the camera. */
    public Camera getCamera() {
        return camera;
    }

    /** Level render stages (the stand-in posts only this one). */
    public enum Stage {
        /** After translucent blocks are drawn. */
        AFTER_TRANSLUCENT_BLOCKS
    }
}
