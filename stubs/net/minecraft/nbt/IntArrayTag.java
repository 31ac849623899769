// Stand-in for Minecraft 1.20.1's IntArrayTag: an NBT int array (used for UUIDs).
package net.minecraft.nbt;

import java.util.Arrays;

final class IntArrayTag implements Tag {
    final int[] value;

    /** Wraps an int array. */
    IntArrayTag(int[] value) { this.value = value; }

    /** NBT type id 11. */
    @Override
    public byte typeId() { return 11; }

    /** Copies the array. */
    @Override
    public Tag copyTag() { return new IntArrayTag(value.clone()); }

    /** Readable array, e.g. "[I;1,2,3,4]". */
    @Override
    public String toString() { return "[I;" + Arrays.toString(value).replace("[", "").replace("]", "").replace(" ", "") + "]"; }
}
