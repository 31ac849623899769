// Stand-in for Minecraft 1.20.1's Options: the game options the mod reads, at their default values.
package net.minecraft.client;

public class Options {

    /** Field of view in degrees (default 70). */
    private final int fov = 70;
    /** Render distance in chunks (default 12). */
    private final int renderDistance = 12;

    /** getEffectiveRenderDistance: render distance in chunks. */
    public int m_193772_() {
        return renderDistance;
    }

    /** The field of view in degrees (descriptive; the host's frame projection reads it). */
    public int fov() {
        return fov;
    }
}
