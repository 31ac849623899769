// Stand-in for Minecraft 1.20.1's ListTag: an ordered NBT list of tags.
package net.minecraft.nbt;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

/**
 * set and remove throw here, as AbstractList's defaults do; Minecraft's ListTag supports both.
 */
public class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> items = new ArrayList<>();

    /** An empty list. */
    public ListTag() {}

    /** NBT type id 9. */
    @Override
    public byte typeId() { return 9; }

    /** The element type id of the list (0 when empty). */
    public byte elementType() { return items.isEmpty() ? 0 : items.get(0).typeId(); }

    /** Deep copy of the list and its elements. */
    @Override
    public Tag copyTag() {
        ListTag copy = new ListTag();
        for (Tag t : items) copy.items.add(t.copyTag());
        return copy;
    }

    /** Element at index. */
    @Override
    public Tag get(int index) { return items.get(index); }

    /** Number of elements. */
    @Override
    public int size() { return items.size(); }

    /** Adds an element; all elements must have the same type, as in NBT. */
    @Override
    public void add(int index, Tag tag) {
        if (!items.isEmpty() && tag.typeId() != elementType())
            throw new UnsupportedOperationException("ListTag of type " + elementType() + " cannot hold type " + tag.typeId());
        items.add(index, tag);
    }
}
