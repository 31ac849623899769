/*
 * Adds a grey "current / max" line to client item tooltips for this mod's items. max is the
 * stack's m_41776_ value, and current is max minus m_41773_.
 */
package net.callaren.democracyexpansion.client;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * DEBUG: показывает оставшуюся и максимальную прочность предметов мода в tooltip.
 */
@Mod.EventBusSubscriber(modid = "democracy_expansion", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public class TooltipDurabilityDebug {

    @SubscribeEvent
    public static void onItemTooltip(ItemTooltipEvent event) {
        ItemStack stack = event.getItemStack();
        // Empty stacks and stacks failing m_41763_ get no extra line.
        if (stack.m_41619_() || !stack.m_41763_()) return;
        var key = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        // Only items whose registry key m_135827_ equals democracy_expansion get the line.
        if (!key.m_135827_().equals("democracy_expansion")) return;

        int max = stack.m_41776_();
        // For example, a max of 250 with m_41773_ at 10 shows 240 / 250.
        int current = max - stack.m_41773_();

        event.getToolTip().add(Component.m_237113_(current + " / " + max).m_130940_(ChatFormatting.GRAY));
    }
}
