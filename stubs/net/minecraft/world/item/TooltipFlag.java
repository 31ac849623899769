// Stand-in for Minecraft 1.20.1's TooltipFlag: whether advanced tooltips (F3+H) are on.
package net.minecraft.world.item;

public interface TooltipFlag {
    /** Whether advanced tooltips are shown. */
    boolean isAdvanced();

    /** Normal tooltips (what the host passes by default). */
    TooltipFlag NORMAL = () -> false;
    /** Advanced tooltips. */
    TooltipFlag ADVANCED = () -> true;
}
