// Stand-in for Minecraft 1.20.1's Heightmap: the kinds of column height the level can report.
package net.minecraft.world.level.levelgen;

import net.minecraft.world.level.block.state.BlockState;

public class Heightmap {
    private Heightmap() {
    }

    /** Stand-in for Heightmap.Types: which blocks count towards a column's height. */
    public enum Types {
        /** MOTION_BLOCKING: blocks entities collide with (not air, light or napalm fire). */
        MOTION_BLOCKING;

        /** Whether the state counts towards this heightmap (descriptive). */
        public boolean counts(BlockState state) {
            // Minecraft uses blocksMotion and also counts fluids; this checks collision only.
            return state.hasCollision();
        }
    }
}
