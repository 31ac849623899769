// Stand-in for Minecraft 1.20.1's ChatFormatting: the text colour codes the mod uses.
package net.minecraft;

public enum ChatFormatting {
    /**
     * Five constants only; Minecraft's enum has every colour and style code.
     */
    DARK_GRAY, GRAY, GREEN, AQUA, RED
}
