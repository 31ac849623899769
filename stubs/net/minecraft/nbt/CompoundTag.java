// Stand-in for Minecraft 1.20.1's CompoundTag: a string-keyed NBT map with typed getters/putters.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class CompoundTag implements Tag {
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    /** An empty compound. */
    public CompoundTag() {}

    /** NBT type id 10. */
    @Override
    public byte typeId() { return 10; }

    /** Deep copy of every entry. */
    @Override
    public Tag copyTag() { return copy(); }

    /** Deep copy as a CompoundTag (descriptive). */
    public CompoundTag copy() {
        CompoundTag copy = new CompoundTag();
        tags.forEach((k, v) -> copy.tags.put(k, v.copyTag()));
        return copy;
    }

    /** Removes the key (descriptive). */
    public void remove(String key) { tags.remove(key); }

    // ---- put ----
    /** put(key, tag): stores any tag. */
    public Tag m_128365_(String key, Tag tag) { return tags.put(key, tag); }
    /** putInt. */
    public void m_128405_(String key, int v) { tags.put(key, new NumericTag((byte) 3, v)); }
    /** putLong. */
    public void m_128356_(String key, long v) { tags.put(key, new NumericTag((byte) 4, v)); }
    /** putFloat. */
    public void m_128350_(String key, float v) { tags.put(key, new NumericTag((byte) 5, v)); }
    /** putDouble. */
    public void m_128347_(String key, double v) { tags.put(key, new NumericTag((byte) 6, v)); }
    /** putBoolean: stored as a byte 0/1. */
    public void m_128379_(String key, boolean v) { tags.put(key, new NumericTag((byte) 1, (byte) (v ? 1 : 0))); }
    /** putString. */
    public void m_128359_(String key, String v) { tags.put(key, new StringTag(v)); }
    /** putUUID: stored as an int array of four ints, most significant first. */
    public void m_128362_(String key, UUID id) {
        long hi = id.getMostSignificantBits(), lo = id.getLeastSignificantBits();
        tags.put(key, new IntArrayTag(new int[]{(int) (hi >> 32), (int) hi, (int) (lo >> 32), (int) lo}));
    }

    // ---- queries ----
    /** contains(key): whether any tag is stored under the key. */
    public boolean m_128441_(String key) { return tags.containsKey(key); }
    /** getTagType(key): the stored tag's type id, 0 when absent. */
    public byte m_128435_(String key) { Tag t = tags.get(key); return t == null ? 0 : t.typeId(); }
    /** hasUUID(key): whether a four-int array is stored under the key. */
    public boolean m_128403_(String key) { return tags.get(key) instanceof IntArrayTag a && a.value.length == 4; }

    // ---- get (missing or wrong type gives the default, as in NBT) ----
    private Number number(String key) { return tags.get(key) instanceof NumericTag n ? n.value : 0; }
    /** getInt. */
    public int m_128451_(String key) { return number(key).intValue(); }
    /** getLong. */
    public long m_128454_(String key) { return number(key).longValue(); }
    /** getFloat. */
    public float m_128457_(String key) { return number(key).floatValue(); }
    /** getDouble. */
    public double m_128459_(String key) { return number(key).doubleValue(); }
    /** getBoolean: a non-zero byte. */
    public boolean m_128471_(String key) { return number(key).byteValue() != 0; }
    /** getString: "" when absent. */
    public String m_128461_(String key) { return tags.get(key) instanceof StringTag s ? s.value : ""; }
    /** getUUID: rebuilds the UUID from the four-int array. */
    public UUID m_128342_(String key) {
        if (!(tags.get(key) instanceof IntArrayTag a) || a.value.length != 4)
            throw new IllegalArgumentException("Expected UUID-Array to be of length 4 under " + key);
        int[] v = a.value;
        return new UUID(((long) v[0] << 32) | (v[1] & 0xFFFFFFFFL), ((long) v[2] << 32) | (v[3] & 0xFFFFFFFFL));
    }
    /** getCompound: the stored compound, or a new empty one when absent. */
    public CompoundTag m_128469_(String key) { return tags.get(key) instanceof CompoundTag c ? c : new CompoundTag(); }
    /** getList(key, elementType): the stored list when its elements have that type (or it is empty), else an empty list. */
    public ListTag m_128437_(String key, int elementType) {
        if (tags.get(key) instanceof ListTag l && (l.isEmpty() || l.elementType() == elementType)) return l;
        return new ListTag();
    }

    /** SNBT-like text. */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("{");
        // Entries print in insertion order, and equals compares this text, so equal entries added
        // in another order are unequal, unlike Minecraft.
        tags.forEach((k, v) -> { if (sb.length() > 1) sb.append(','); sb.append(k).append(':').append(v); });
        return sb.append('}').toString();
    }

    /** Same entries. */
    @Override
    public boolean equals(Object o) { return o instanceof CompoundTag c && c.toString().equals(toString()); }

    /** Consistent with equals. */
    @Override
    public int hashCode() { return toString().hashCode(); }
}
