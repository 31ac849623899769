// Stand-in for Forge's BuildCreativeModeTabContentsEvent: posted on the mod bus once per creative tab after loading.
package net.minecraftforge.event;

import net.minecraft.world.item.CreativeModeTab;
import net.minecraftforge.eventbus.api.Event;

/**
 * This stub drops the tab, unlike Forge, whose event keeps it for getTab.
 */
public class BuildCreativeModeTabContentsEvent extends Event {
    /** Creates the event for one tab (posted by standin.ModLoader). */
    public BuildCreativeModeTabContentsEvent(CreativeModeTab tab) {
    }
}
