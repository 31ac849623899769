// Stand-in for Minecraft 1.20.1's CreativeModeTab (with Forge's builder()): a titled tab whose contents come from a display-items generator.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;

public class CreativeModeTab {
    private final Component title;
    private final DisplayItemsGenerator displayItems;

    private CreativeModeTab(Builder builder) {
        this.title = builder.title;
        this.displayItems = builder.displayItems;
    }

    /** Forge's builder(): starts a new tab. */
    public static Builder builder() {
        return new Builder();
    }

    /** The tab's title. */
    public Component getTitle() {
        return title;
    }

    /** Runs the display-items generator and returns the stacks it output, in order. */
    public List<ItemStack> buildDisplayItems() {
        List<ItemStack> items = new ArrayList<>();
        // Minecraft rejects stacks of a size other than 1 and the same stack added twice; this
        // stub keeps them all.
        displayItems.accept(new ItemDisplayParameters(), items::add);
        return items;
    }

    /** Fills a tab with stacks. */
    @FunctionalInterface
    public interface DisplayItemsGenerator {
        /** Sends the tab's stacks to `output`. */
        void accept(ItemDisplayParameters params, Output output);
    }

    /** What a display-items generator is given about the viewer; carries nothing in the stand-in. */
    public static final class ItemDisplayParameters {
    }

    /** Receives a tab's stacks. */
    @FunctionalInterface
    public interface Output {
        /** accept(ItemStack): adds a stack to the tab. */
        void m_246342_(ItemStack stack);

        /** accept(Item): adds a stack of one of the item. */
        default void m_246326_(Item item) {
            m_246342_(new ItemStack(item));
        }
    }

    /** Builds a CreativeModeTab. */
    public static class Builder {
        private Component title = Component.m_237113_("");
        private DisplayItemsGenerator displayItems = (params, output) -> { };

        /** title: sets the title. */
        public Builder m_257941_(Component title) {
            this.title = title;
            return this;
        }

        /** icon: the stand-in draws no creative screen, so the icon is not kept. */
        public Builder m_257737_(Supplier<ItemStack> icon) {
            return this;
        }

        /** displayItems: sets the generator of the tab's contents. */
        public Builder m_257501_(DisplayItemsGenerator displayItems) {
            this.displayItems = displayItems;
            return this;
        }

        /** build: makes the tab. */
        public CreativeModeTab m_257652_() {
            return new CreativeModeTab(this);
        }
    }
}
