// Stand-in for Forge 47's InputEvent: raw input events posted on the Forge bus.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

public abstract class InputEvent extends Event {

    /** A keyboard key was pressed, repeated or released. */
    public static class Key extends InputEvent {
        /** GLFW key code. */
        private final int key;
        /** Platform scan code. */
        private final int scanCode;
        /** GLFW action (press, release, repeat). */
        private final int action;
        /** GLFW modifier bits. */
        private final int modifiers;

        /** Descriptive: a key event. */
        public Key(int key, int scanCode, int action, int modifiers) {
            this.key = key;
            this.scanCode = scanCode;
            this.action = action;
            this.modifiers = modifiers;
        }

        /** getKey: GLFW key code. */
        public int getKey() {
            return key;
        }

        /** getScanCode: scan code. */
        public int getScanCode() {
            return scanCode;
        }

        /** getAction: GLFW action. */
        public int getAction() {
            return action;
        }

        /** getModifiers: GLFW modifier bits. */
        public int getModifiers() {
            return modifiers;
        }
    }
}
