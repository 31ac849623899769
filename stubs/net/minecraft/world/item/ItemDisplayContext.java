// Stand-in for Minecraft 1.20.1's ItemDisplayContext: where an item is being rendered (passed to item renderers).
package net.minecraft.world.item;

public enum ItemDisplayContext {
    /** No particular place. */
    NONE,
    /** Held in third person, left hand. */
    THIRD_PERSON_LEFT_HAND,
    /** Held in third person, right hand. */
    THIRD_PERSON_RIGHT_HAND,
    /** Held in first person, left hand. */
    FIRST_PERSON_LEFT_HAND,
    /** Held in first person, right hand. */
    FIRST_PERSON_RIGHT_HAND,
    /** Worn on the head. */
    HEAD,
    /** Drawn in a GUI slot. */
    GUI,
    /** Lying on the ground as an item entity. */
    GROUND,
    /** In an item frame. */
    FIXED
}
