// Stand-in for Minecraft 1.20.1's IntegerProperty: an integer block-state property with an inclusive range.
package net.minecraft.world.level.block.state.properties;

public class IntegerProperty extends Property<Integer> {
    private final int min;
    private final int max;

    /** An integer property allowing min..max inclusive (descriptive). */
    public IntegerProperty(String name, int min, int max) {
        super(name);
        // Minecraft throws for a min below 0 or a max not above min; this stub checks neither.
        this.min = min;
        this.max = max;
    }

    /** True when the value lies in min..max. */
    @Override
    public boolean isAllowed(Integer value) {
        return value != null && value >= min && value <= max;
    }
}
