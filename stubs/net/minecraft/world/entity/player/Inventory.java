// Stand-in for Minecraft 1.20.1's Inventory: 36 main slots (0-8 hotbar), 4 armor slots, 1 offhand slot, selected hotbar slot.
package net.minecraft.world.entity.player;

import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;

public class Inventory {
    /** items: the 36 main slots, 0-8 being the hotbar. */
    public final NonNullList<ItemStack> f_35974_ = NonNullList.withSize(36, ItemStack.f_41583_);
    /** The 4 armor slots (container slots 36-39). */
    public final NonNullList<ItemStack> armor = NonNullList.withSize(4, ItemStack.f_41583_);
    /** offhand: the single offhand slot (container slot 40). */
    public final NonNullList<ItemStack> f_35976_ = NonNullList.withSize(1, ItemStack.f_41583_);
    /** selected: the selected hotbar slot, 0-8. */
    public int f_35977_;
    /** getSelected: the stack in the selected hotbar slot. */
    public ItemStack m_36056_() { return this.f_35974_.get(this.f_35977_); }

    /** getContainerSize: 36 + 4 + 1 = 41 slots. */
    public int m_6643_() { return this.f_35974_.size() + this.armor.size() + this.f_35976_.size(); }

    /** getItem: container slot 0-35 main, 36-39 armor, 40 offhand; EMPTY outside. */
    public ItemStack m_8020_(int slot) {
        List<ItemStack> list = this.listFor(slot);
        return list == null ? ItemStack.f_41583_ : list.get(this.indexIn(slot));
    }

    /** setItem: stores the stack in a container slot. */
    public void m_6836_(int slot, ItemStack stack) {
        List<ItemStack> list = this.listFor(slot);
        if (list != null) list.set(this.indexIn(slot), stack);
    }

    /** The list holding a container slot, or null outside 0-40. */
    private List<ItemStack> listFor(int slot) {
        if (slot < 0) return null;
        if (slot < 36) return this.f_35974_;
        if (slot < 40) return this.armor;
        if (slot < 41) return this.f_35976_;
        return null;
    }

    /** Index of a container slot inside its list. */
    private int indexIn(int slot) { return slot < 36 ? slot : slot < 40 ? slot - 36 : slot - 40; }
}
