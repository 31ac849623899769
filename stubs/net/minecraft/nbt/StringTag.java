// Stand-in for Minecraft 1.20.1's StringTag: an NBT string value.
package net.minecraft.nbt;

/**
 * Quotes inside the value are not escaped here, unlike Minecraft.
 */
final class StringTag implements Tag {
    final String value;

    /** Wraps a string. */
    StringTag(String value) { this.value = value; }

    /** NBT type id 8. */
    @Override
    public byte typeId() { return 8; }

    /** Strings are immutable, so the tag is its own copy. */
    @Override
    public Tag copyTag() { return this; }

    /** Quoted value. */
    @Override
    public String toString() { return "\"" + value + "\""; }
}
