// Stand-in for Minecraft 1.20.1's Camera: the eye position of the current frame.
package net.minecraft.client;

import net.minecraft.world.phys.Vec3;

public class Camera {

    /** Eye position in the world. */
    private Vec3 position = new Vec3(0.0, 0.0, 0.0);

    /** getPosition: the eye position. */
    public Vec3 m_90583_() {
        return position;
    }

    /** Descriptive: places the camera for a frame. */
    public void setup(Vec3 position) {
        this.position = position;
    }
}
