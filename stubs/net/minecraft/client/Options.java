// Stand-in for Minecraft 1.20.1's Options: the game options the mod reads, at their default values.
package net.minecraft.client;

public class Options {

    /** Field of view in degrees (default 70). */
    private final OptionInstance<Integer> fov = new OptionInstance<>(70);
    /** Render distance in chunks (default 12). */
    private final int renderDistance = 12;

    /** getEffectiveRenderDistance: render distance in chunks. */
    public int m_193772_() {
        return renderDistance;
    }

    /** fov: the field-of-view option (degrees). */
    public OptionInstance<Integer> m_231837_() {
        return fov;
    }
}
