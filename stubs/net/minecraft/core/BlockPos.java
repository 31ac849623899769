// Stand-in for Minecraft 1.20.1's BlockPos: an immutable integer block position.
package net.minecraft.core;

public class BlockPos {
    private final int x, y, z;

    /** Position of the given block coordinates. */
    public BlockPos(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** containing(x, y, z): the block containing the point (coordinates floored). */
    public static BlockPos m_274561_(double x, double y, double z) {
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    /** getX(). */
    public int m_123341_() { return x; }
    /** getY(). */
    public int m_123342_() { return y; }
    /** getZ(). */
    public int m_123343_() { return z; }

    /** above(): one block up. */
    public BlockPos m_7494_() { return new BlockPos(x, y + 1, z); }
    /** below(): one block down. */
    public BlockPos m_7495_() { return new BlockPos(x, y - 1, z); }
    /** relative(direction): the neighbour across the given face. */
    public BlockPos m_121945_(Direction d) { return new BlockPos(x + d.getStepX(), y + d.getStepY(), z + d.getStepZ()); }
    /** immutable(): positions are already immutable, so this one. */
    public BlockPos m_7949_() { return this; }

    /** Equal when all three coordinates are equal. */
    @Override
    public boolean equals(Object o) { return o instanceof BlockPos p && p.x == x && p.y == y && p.z == z; }

    /** Consistent with equals. */
    @Override
    public int hashCode() { return (y + z * 31) * 31 + x; }

    /** "BlockPos{x=..., y=..., z=...}". */
    @Override
    public String toString() { return "BlockPos{x=" + x + ", y=" + y + ", z=" + z + "}"; }
}
