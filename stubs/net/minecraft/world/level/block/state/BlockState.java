// Stand-in for Minecraft 1.20.1's BlockState: a block together with values for its properties (immutable, compared by value).
package net.minecraft.world.level.block.state;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;

public final class BlockState {
    private final Block block;
    private final Map<Property<?>, Comparable<?>> values;

    /** A state of the block with the given property values; Block makes its default state with this (descriptive). */
    public BlockState(Block block, Map<Property<?>, Comparable<?>> values) {
        this.block = block;
        this.values = Collections.unmodifiableMap(new LinkedHashMap<>(values));
    }

    /** getBlock(): the block this is a state of. */
    public Block m_60734_() {
        return block;
    }

    /** isAir(): true for the air block. */
    public boolean m_60795_() {
        return ((BlockBehaviour) block).properties.air;
    }

    /** canBeReplaced(): true when placing a block may overwrite this one (air, light). */
    public boolean m_247087_() {
        return ((BlockBehaviour) block).properties.replaceable;
    }

    /** isSolid(): true for blocks entities collide with (stone and the like; not air, light or napalm fire). */
    public boolean m_280555_() {
        // Minecraft derives isSolid from the size of the collision shape and the forceSolid flags;
        // this stub returns the collision flag alone.
        return ((BlockBehaviour) block).properties.hasCollision;
    }

    /** Entities collide with the block (descriptive; false for air, light and noCollission blocks). */
    public boolean hasCollision() {
        return ((BlockBehaviour) block).properties.hasCollision;
    }

    /** setValue(property, value): the same block with the property changed; throws if the block lacks it or the value is out of range. */
    public <T extends Comparable<T>, V extends T> BlockState m_61124_(Property<T> property, V value) {
        if (!values.containsKey(property)) {
            throw new IllegalArgumentException("Block " + block + " has no property " + property);
        }
        if (!property.isAllowed(value)) {
            throw new IllegalArgumentException("Value " + value + " is not allowed for property " + property + " of " + block);
        }
        Map<Property<?>, Comparable<?>> changed = new LinkedHashMap<>(values);
        changed.put(property, value);
        return new BlockState(block, changed);
    }

    /** The value of one of the block's properties (descriptive; lets callers read what setValue stored). */
    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T getValue(Property<T> property) {
        if (!values.containsKey(property)) {
            throw new IllegalArgumentException("Block " + block + " has no property " + property);
        }
        return (T) values.get(property);
    }

    /** Same block and same property values. */
    @Override
    public boolean equals(Object o) {
        return o instanceof BlockState other && other.block == block && other.values.equals(values);
    }

    /** Hash of block and values. */
    @Override
    public int hashCode() {
        return Objects.hash(System.identityHashCode(block), values);
    }

    /** "Block{minecraft:light}[level=15]". */
    @Override
    public String toString() {
        if (values.isEmpty()) return block.toString();
        StringBuilder sb = new StringBuilder(block.toString()).append('[');
        boolean first = true;
        for (Map.Entry<Property<?>, Comparable<?>> e : values.entrySet()) {
            if (!first) sb.append(',');
            sb.append(e.getKey().getName()).append('=').append(e.getValue());
            first = false;
        }
        return sb.append(']').toString();
    }
}
