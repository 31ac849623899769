// Stand-in for Minecraft 1.20.1's Stat: one statistic, a StatType applied to a value (e.g. "used" of one item); players count awards per Stat.
package net.minecraft.stats;

public class Stat<T> {
    private final StatType<T> type;
    private final T value;

    /** Made by StatType.m_12902_. */
    Stat(StatType<T> type, T value) {
        this.type = type;
        this.value = value;
    }

    /** The stat's type. */
    public StatType<T> getType() {
        return type;
    }

    /** The value the stat is about (e.g. the item). */
    public T getValue() {
        return value;
    }

    /** "<type>:<value>", for logs. */
    @Override
    public String toString() {
        return type.getName() + ":" + value;
    }
}
