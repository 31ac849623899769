// Stand-in for Minecraft 1.20.1's InteractionHand: the two hands a player uses items with.
package net.minecraft.world;

public enum InteractionHand {
    /** The hand holding the selected hotbar slot. */
    MAIN_HAND,
    /** The offhand slot. */
    OFF_HAND
}
