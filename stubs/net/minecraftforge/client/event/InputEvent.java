// Stand-in for Forge 47's InputEvent: raw input events posted on the Forge bus.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

public abstract class InputEvent extends Event {

    /** A keyboard key was pressed, repeated or released. */
    public static class Key extends InputEvent {
        /** GLFW key code. */
        private final int key;
        /** GLFW action (press, release, repeat). */
        private final int action;

        /** Descriptive: a key event. */
        public Key(int key, int action) {
            this.key = key;
            this.action = action;
        }

        /** getKey: GLFW key code. */
        public int getKey() {
            return key;
        }

        /** getAction: GLFW action. */
        public int getAction() {
            return action;
        }
    }
}
