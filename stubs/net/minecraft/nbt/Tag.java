// Stand-in for Minecraft 1.20.1's Tag: the common type of NBT values, each with a numeric type id.
package net.minecraft.nbt;

public interface Tag {
    /** Numeric NBT type id (1 byte, 3 int, 4 long, 5 float, 6 double, 8 string, 9 list, 10 compound, 11 int array). */
    byte typeId();

    /** Deep copy of this value. */
    Tag copyTag();
}
