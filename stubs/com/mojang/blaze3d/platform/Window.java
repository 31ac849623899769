// Stand-in for Minecraft 1.20.1's Window: a fixed-size game window with a GUI scale.
package com.mojang.blaze3d.platform;

public class Window {

    /** Framebuffer width in pixels. */
    private final int width;
    /** Framebuffer height in pixels. */
    private final int height;
    /** GUI scale factor. */
    private final int guiScale;

    /** Descriptive: a window of the given pixel size and GUI scale. */
    public Window(int width, int height, int guiScale) {
        this.width = width;
        this.height = height;
        this.guiScale = guiScale;
    }

    /** getGuiScaledWidth: width divided by the GUI scale, rounded up. */
    public int m_85445_() {
        // The scale here is a fixed whole number. The game's is a double that can be set again.
        return (width + guiScale - 1) / guiScale;
    }

    /** getGuiScaledHeight: height divided by the GUI scale, rounded up. */
    public int m_85446_() {
        return (height + guiScale - 1) / guiScale;
    }

    /** Descriptive: framebuffer width in pixels. */
    public int width() {
        return width;
    }

    /** Descriptive: framebuffer height in pixels. */
    public int height() {
        return height;
    }
}
