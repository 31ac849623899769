// Stand-in for Minecraft 1.20.1's MobCategory.
package net.minecraft.world.entity;

/**
 * Minecraft has more categories.
 */
public enum MobCategory {
    /** Hostile mobs (zombie). */
    MONSTER,
    /** Passive animals (pig). */
    CREATURE,
    /** Everything else (projectiles, items, the mod's strike entities). */
    MISC
}
