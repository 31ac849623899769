// Stand-in for Minecraft 1.20.1's OptionInstance: one game option holding a value.
package net.minecraft.client;

public class OptionInstance<T> {

    /** The current value. */
    private final T value;

    /** Descriptive: an option with this value. */
    public OptionInstance(T value) {
        this.value = value;
    }

    /** get: the current value. */
    public T m_231551_() {
        return value;
    }
}
