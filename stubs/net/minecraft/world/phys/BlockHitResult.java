// Stand-in for Minecraft 1.20.1's BlockHitResult: a hit on one face of a block.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

public class BlockHitResult extends HitResult {
    private final Direction direction;
    private final BlockPos blockPos;

    /** A hit at the point on the given face of the block; the inside flag is accepted as in Minecraft. */
    public BlockHitResult(Vec3 location, Direction direction, BlockPos blockPos, boolean inside) {
        super(location);
        this.direction = direction;
        // The inside flag is dropped here; Minecraft keeps it for isInside().
        this.blockPos = blockPos;
    }

    /** BLOCK. */
    @Override
    public Type m_6662_() { return Type.BLOCK; }

    /** getBlockPos(): the block hit. */
    public BlockPos m_82425_() { return blockPos; }

    /** getDirection(): the face hit. */
    public Direction m_82434_() { return direction; }
}
