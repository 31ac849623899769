// Stand-in for Forge 47's ItemHandlerHelper: gives a stack to a player's inventory, dropping what does not fit.
package net.minecraftforge.items;

import net.minecraft.core.NonNullList;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public final class ItemHandlerHelper {
    private ItemHandlerHelper() {
    }

    /**
     * giveItemToPlayer: merges the stack into matching main-inventory stacks, then fills empty main slots; what is
     * left is dropped as an item entity at the player's feet.
     */
    public static void giveItemToPlayer(Player player, ItemStack stack) {
        NonNullList<ItemStack> items = player.m_150109_().f_35974_;
        for (int i = 0; i < items.size() && !stack.m_41619_(); i++) {
            ItemStack slot = items.get(i);
            if (!slot.m_41619_() && ItemStack.m_150942_(slot, stack)) {
                int moved = Math.min(stack.m_41613_(), slot.m_41741_() - slot.m_41613_());
                items.set(i, slot.m_255036_(slot.m_41613_() + moved));
                stack = stack.m_255036_(stack.m_41613_() - moved);
            }
        }
        for (int i = 0; i < items.size() && !stack.m_41619_(); i++) {
            if (items.get(i).m_41619_()) {
                items.set(i, stack);
                stack = ItemStack.f_41583_;
            }
        }
        // This stub plays no pickup sound, unlike Forge, which plays one when any of the stack
        // went in.
        if (!stack.m_41619_()) {
            player.m_9236_().m_7967_(new ItemEntity(player.m_9236_(), player.m_20185_(), player.m_20186_(), player.m_20189_(), stack));
        }
    }
}
