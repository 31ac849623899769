// Stand-in for Minecraft 1.20.1's Abilities: the player's game-mode abilities.
package net.minecraft.world.entity.player;

public class Abilities {
    /** instabuild: creative mode (no cooldowns or item use in the mod). */
    public boolean f_35937_;
}
