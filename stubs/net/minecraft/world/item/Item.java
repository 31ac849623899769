// Stand-in for Minecraft 1.20.1's Item (with Forge's initializeClient hook): a registrable item type with a max stack size, use and tooltip hooks.
package net.minecraft.world.item;

import java.util.List;
import java.util.function.Consumer;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.minecraftforge.registries.ForgeRegistries;

public class Item {
    private final int maxStackSize;

    /** Creates the item from its properties. */
    public Item(Properties properties) {
        this.maxStackSize = properties.maxStackSize;
    }

    /** How many of this item fit in one stack. */
    public int getMaxStackSize() {
        return maxStackSize;
    }

    /** Translation key `item.<namespace>.<path>` from the item's id in ForgeRegistries.ITEMS ("item.unregistered" before registration). */
    public String getDescriptionId() {
        ResourceLocation key = ForgeRegistries.ITEMS.getKey(this);
        return key == null ? "item.unregistered" : "item." + key.toString().replace(':', '.');
    }

    /** use (right-click): by default does nothing and passes with the held stack. */
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        // Minecraft starts eating here when the item is food; this stub has no food.
        return InteractionResultHolder.m_19098_(player.m_21120_(hand));
    }

    /** appendHoverText: adds tooltip lines below the name; by default adds none. */
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
    }

    /** getName: the stack's display name, by default the translatable description id. */
    public Component m_7626_(ItemStack stack) {
        return Component.m_237115_(getDescriptionId());
    }

    /** Forge hook: offers client-side extensions (e.g. a custom renderer) to the consumer; by default offers none. */
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
    }

    /** Item settings given at construction. */
    public static class Properties {
        private int maxStackSize = 64;

        /** Default properties: stacks of 64. */
        public Properties() {
        }

        /** stacksTo: sets the max stack size. */
        public Properties m_41487_(int maxStackSize) {
            this.maxStackSize = maxStackSize;
            return this;
        }
    }
}
