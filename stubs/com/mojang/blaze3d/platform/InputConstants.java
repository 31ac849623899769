// Stand-in for Minecraft 1.20.1's InputConstants: keyboard key values.
package com.mojang.blaze3d.platform;

public class InputConstants {

    /** A keyboard key identified by its GLFW key code. */
    public static final class Key {
        /** GLFW key code. */
        private final int value;

        /** Descriptive: the key with this GLFW key code. */
        public Key(int value) {
            // Unlike the game's key, this one carries no type or name.
            this.value = value;
        }

        /** getValue: the GLFW key code. */
        public int m_84873_() {
            return value;
        }
    }
}
