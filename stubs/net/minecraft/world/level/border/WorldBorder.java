// Stand-in for Minecraft 1.20.1's WorldBorder: a square around a centre; blocks outside it are off limits.
package net.minecraft.world.level.border;

import net.minecraft.core.BlockPos;

public class WorldBorder {
    private double centerX = 0.0;
    private double centerZ = 0.0;
    /** Side length; vanilla's default border is 59,999,968 blocks wide. */
    private double size = 5.9999968E7;

    /** isWithinBounds(pos): true when the block's 1x1 column overlaps the border square. */
    public boolean m_61937_(BlockPos pos) {
        double half = size / 2.0;
        return pos.m_123341_() + 1 > centerX - half && pos.m_123341_() < centerX + half
                && pos.m_123343_() + 1 > centerZ - half && pos.m_123343_() < centerZ + half;
    }

    /** Moves the border's centre (descriptive). */
    public void setCenter(double x, double z) {
        this.centerX = x;
        this.centerZ = z;
    }

    /** Sets the border's side length (descriptive). */
    public void setSize(double size) {
        this.size = size;
    }
}
