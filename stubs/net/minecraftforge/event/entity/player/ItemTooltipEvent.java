// Stand-in for Forge's ItemTooltipEvent: posted after an item's tooltip lines are built, so listeners may add lines.
package net.minecraftforge.event.entity.player;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class ItemTooltipEvent extends PlayerEvent {
    private final ItemStack itemStack;
    private final List<Component> toolTip;

    /** Creates the event for a stack's tooltip; the list is the live, mutable tooltip. */
    public ItemTooltipEvent(ItemStack itemStack, @Nullable Player player, List<Component> toolTip) {
        super(player);
        this.itemStack = itemStack;
        this.toolTip = toolTip;
    }

    /** The stack whose tooltip is shown. */
    public ItemStack getItemStack() {
        return itemStack;
    }

    /** The tooltip lines; adding to it adds lines to the tooltip. */
    public List<Component> getToolTip() {
        return toolTip;
    }
}
