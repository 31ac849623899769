// Stand-in for Minecraft 1.20.1's Direction: the six block faces with their unit steps.
package net.minecraft.core;

import java.util.Iterator;
import java.util.List;

public enum Direction {
    DOWN(0, -1, 0), UP(0, 1, 0), NORTH(0, 0, -1), SOUTH(0, 0, 1), WEST(-1, 0, 0), EAST(1, 0, 0);

    private final int stepX, stepY, stepZ;

    Direction(int stepX, int stepY, int stepZ) {
        this.stepX = stepX;
        this.stepY = stepY;
        this.stepZ = stepZ;
    }

    /** X step of this face (descriptive). */
    public int getStepX() { return stepX; }
    /** Y step of this face (descriptive). */
    public int getStepY() { return stepY; }
    /** Z step of this face (descriptive). */
    public int getStepZ() { return stepZ; }

    /** getOpposite(). */
    public Direction m_122424_() {
        return switch (this) {
            case DOWN -> UP;
            case UP -> DOWN;
            case NORTH -> SOUTH;
            case SOUTH -> NORTH;
            case WEST -> EAST;
            case EAST -> WEST;
        };
    }

    /** Groups of directions; HORIZONTAL iterates north, east, south, west. */
    public enum Plane implements Iterable<Direction> {
        HORIZONTAL(List.of(NORTH, EAST, SOUTH, WEST));

        private final List<Direction> faces;

        Plane(List<Direction> faces) { this.faces = faces; }

        /** The plane's directions in order. */
        @Override
        public Iterator<Direction> iterator() { return faces.iterator(); }
    }
}
