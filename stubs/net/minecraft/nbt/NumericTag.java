// Stand-in for Minecraft 1.20.1's numeric NBT tags (byte, int, long, float, double) held as one boxed number.
package net.minecraft.nbt;

final class NumericTag implements Tag {
    final byte type;
    final Number value;

    /** Wraps a number with its NBT type id. */
    NumericTag(byte type, Number value) {
        this.type = type;
        this.value = value;
    }

    /** The NBT type id given at construction. */
    @Override
    public byte typeId() { return type; }

    /** Numbers are immutable, so the tag is its own copy. */
    @Override
    public Tag copyTag() { return this; }

    /** Readable value, e.g. "3" or "1.5d". */
    @Override
    public String toString() {
        return switch (type) {
            case 1 -> value + "b";
            case 4 -> value + "L";
            case 5 -> value + "f";
            case 6 -> value + "d";
            default -> String.valueOf(value);
        };
    }
}
