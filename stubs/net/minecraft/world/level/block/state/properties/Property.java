// Stand-in for Minecraft 1.20.1's Property: a named block-state property (only integer properties are needed).
package net.minecraft.world.level.block.state.properties;

public abstract class Property<T extends Comparable<T>> {
    private final String name;

    /** A property with the given name (descriptive). */
    protected Property(String name) {
        this.name = name;
    }

    /** The property's name, e.g. "level" (descriptive). */
    public String getName() {
        return name;
    }

    /** Whether the value is one this property allows (descriptive). */
    public abstract boolean isAllowed(T value);

    /** "name". */
    @Override
    public String toString() {
        // Minecraft's toString also lists the value class and possible values; this gives only the
        // name.
        return name;
    }
}
