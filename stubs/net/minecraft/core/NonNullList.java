// Stand-in for Minecraft 1.20.1's NonNullList: a fixed-size list whose empty slots hold a default value instead of null.
package net.minecraft.core;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class NonNullList<E> extends AbstractList<E> {
    private final List<E> items;

    private NonNullList(List<E> items) { this.items = items; }

    /** A list of the given size filled with the default value (descriptive). */
    public static <E> NonNullList<E> withSize(int size, E defaultValue) {
        Objects.requireNonNull(defaultValue);
        return new NonNullList<>(new ArrayList<>(Collections.nCopies(size, defaultValue)));
    }

    /** Element at index. */
    @Override
    public E get(int index) { return items.get(index); }

    /** Replaces the element at index; null is refused. */
    @Override
    public E set(int index, E value) { return items.set(index, Objects.requireNonNull(value)); }

    /** Number of slots. */
    @Override
    public int size() { return items.size(); }
}
