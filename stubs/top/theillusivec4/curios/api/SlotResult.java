// Stand-in for Curios' SlotResult: a found curio stack and the slot it is in.
package top.theillusivec4.curios.api;

import net.minecraft.world.item.ItemStack;

/** slotContext: where the stack is; stack: the equipped stack itself. */
public record SlotResult(SlotContext slotContext, ItemStack stack) {
}
