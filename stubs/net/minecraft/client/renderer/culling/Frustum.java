// Stand-in for Minecraft 1.20.1's Frustum: the camera's view volume, tested with JOML against boxes.
package net.minecraft.client.renderer.culling;

import net.minecraft.world.phys.AABB;

import org.joml.FrustumIntersection;
import org.joml.Matrix4f;

public class Frustum {

    /** Planes of projection x view. */
    private final FrustumIntersection intersection;
    /** Camera position the view matrix is relative to. */
    private double camX, camY, camZ;

    /** Builds the view volume from a camera-relative view matrix and a projection. */
    public Frustum(Matrix4f modelView, Matrix4f projection) {
        this.intersection = new FrustumIntersection(new Matrix4f(projection).mul(modelView));
    }

    /** Descriptive: sets the camera position (world boxes are made camera-relative before testing). */
    public void setCameraPosition(double x, double y, double z) {
        this.camX = x;
        this.camY = y;
        this.camZ = z;
    }

    /** isVisible: true when the box is at least partly inside the view volume. */
    public boolean m_113029_(AABB box) {
        return intersection.testAab(
                (float) (box.f_82288_ - camX), (float) (box.f_82289_ - camY), (float) (box.f_82290_ - camZ),
                (float) (box.f_82291_ - camX), (float) (box.f_82292_ - camY), (float) (box.f_82293_ - camZ));
    }
}
