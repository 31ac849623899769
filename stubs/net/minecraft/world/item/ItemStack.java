// Stand-in for Minecraft 1.20.1's ItemStack: an item, a count and an optional NBT tag.
package net.minecraft.world.item;

import java.util.Objects;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public final class ItemStack {
    /** EMPTY: the shared empty stack (no item, count 0). */
    public static final ItemStack f_41583_ = new ItemStack((Item) null, 0);

    @Nullable
    private final Item item;
    private int count;
    @Nullable
    private CompoundTag tag;

    /** A stack of one. */
    public ItemStack(Item item) {
        this(item, 1);
    }

    /** A stack of `count`; a null item means an empty stack. */
    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    /** of: reads a stack written by save (`id`, `Count`, optional `tag`); an unknown id gives an empty stack. */
    public static ItemStack m_41712_(CompoundTag nbt) {
        String id = nbt.m_128461_("id");
        int colon = id.indexOf(':');
        ResourceLocation key = colon < 0
                ? ResourceLocation.fromNamespaceAndPath("minecraft", id)
                : ResourceLocation.fromNamespaceAndPath(id.substring(0, colon), id.substring(colon + 1));
        Item item = id.isEmpty() ? null : ForgeRegistries.ITEMS.getValue(key);
        if (item == null) {
            return f_41583_;
        }
        ItemStack stack = new ItemStack(item, nbt.m_128451_("Count"));
        if (nbt.m_128441_("tag")) {
            stack.tag = nbt.m_128469_("tag").copy();
        }
        return stack;
    }

    /** save: writes `id` (registry id), `Count` (an int here) and `tag` (when present) into `nbt` and returns it. */
    public CompoundTag m_41739_(CompoundTag nbt) {
        ResourceLocation key = ForgeRegistries.ITEMS.getKey(m_41720_());
        nbt.m_128359_("id", key == null ? "minecraft:air" : key.toString());
        nbt.m_128405_("Count", m_41613_());
        if (tag != null) {
            nbt.m_128365_("tag", tag.copy());
        }
        return nbt;
    }

    /** isEmpty: no item, air, or a count of zero or less. */
    public boolean m_41619_() {
        return this == f_41583_ || item == null || item == Items.AIR || count <= 0;
    }

    /** getItem: the item, or air when empty. */
    public Item m_41720_() {
        return m_41619_() ? Items.AIR : item;
    }

    /** is: whether this stack holds the given item. */
    public boolean m_150930_(Item other) {
        return m_41720_() == other;
    }

    /** getCount: the count, 0 when empty. */
    public int m_41613_() {
        return m_41619_() ? 0 : count;
    }

    /** shrink: lowers the count (the stack becomes empty at 0). */
    public void m_41774_(int amount) {
        count -= amount;
    }

    /** getMaxStackSize: the item's max stack size. */
    public int m_41741_() {
        return m_41720_().getMaxStackSize();
    }

    /** isDamageableItem: true when the item has durability. */
    public boolean m_41763_() {
        return m_41776_() > 0;
    }

    /** getMaxDamage: no stand-in item has durability, so 0. */
    public int m_41776_() {
        return 0;
    }

    /** getDamageValue: the `Damage` int in the tag, 0 when absent. */
    public int m_41773_() {
        return tag == null ? 0 : tag.m_128451_("Damage");
    }

    /** hasTag: whether the stack has an NBT tag. */
    public boolean m_41782_() {
        return tag != null;
    }

    /** getTag: the NBT tag, or null. */
    @Nullable
    public CompoundTag m_41783_() {
        return tag;
    }

    /** removeTagKey: removes the key from the tag, if any. */
    public void m_41749_(String key) {
        if (tag != null) tag.remove(key);
    }

    /** getOrCreateTag: the NBT tag, created empty if absent. */
    public CompoundTag m_41784_() {
        if (tag == null) {
            tag = new CompoundTag();
        }
        return tag;
    }

    /** copy: an independent stack with the same item, count and a copy of the tag (EMPTY when empty). */
    public ItemStack m_41777_() {
        if (m_41619_()) {
            return f_41583_;
        }
        ItemStack copy = new ItemStack(item, count);
        if (tag != null) {
            copy.tag = tag.copy();
        }
        return copy;
    }

    /** copyWithCount: a copy holding `newCount` items. */
    public ItemStack m_255036_(int newCount) {
        if (m_41619_()) {
            return f_41583_;
        }
        ItemStack copy = m_41777_();
        copy.count = newCount;
        return copy;
    }

    /** isSameItemSameTags: same item and equal tags. */
    public static boolean m_150942_(ItemStack a, ItemStack b) {
        if (!a.m_150930_(b.m_41720_())) {
            return false;
        }
        if (a.m_41619_() && b.m_41619_()) {
            return true;
        }
        return Objects.equals(a.tag, b.tag);
    }

    /** getHoverName: the item's name for this stack (Item.m_7626_). */
    public Component m_41786_() {
        // Minecraft first returns a custom name stored as display.Name in the tag. This stub
        // always asks the item.
        return m_41720_().m_7626_(this);
    }

    /** "<count> <item id>", for logs. */
    @Override
    public String toString() {
        // Minecraft prints only the item's path, such as "0 air". This stub prints the full id,
        // such as "0 minecraft:air".
        return m_41613_() + " " + ForgeRegistries.ITEMS.getKey(m_41720_());
    }
}
