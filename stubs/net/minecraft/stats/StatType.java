// Stand-in for Minecraft 1.20.1's StatType: a kind of statistic (e.g. "item used") with one Stat per value.
package net.minecraft.stats;

import java.util.IdentityHashMap;
import java.util.Map;

public class StatType<T> {
    private final String name;
    private final Map<T, Stat<T>> stats = new IdentityHashMap<>();

    /** A stat type named e.g. "minecraft:used". */
    public StatType(String name) {
        this.name = name;
    }

    /** The type's name. */
    public String getName() {
        return name;
    }

    /** get: the Stat for `value`, the same object on every call. */
    public Stat<T> m_12902_(T value) {
        return stats.computeIfAbsent(value, v -> new Stat<>(this, v));
    }
}
