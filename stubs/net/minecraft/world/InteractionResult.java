// Stand-in for Minecraft 1.20.1's InteractionResult: the outcome of using an item.
package net.minecraft.world;

/**
 * Lacks Minecraft's CONSUME_PARTIAL.
 */
public enum InteractionResult {
    /** The action happened (client side of a sided success, or an explicit success). */
    SUCCESS,
    /** The action happened on the server side of a sided success. */
    CONSUME,
    /** Nothing happened; the host may try something else. */
    PASS,
    /** The action was refused. */
    FAIL
}
