package net.callaren.democracyexpansion.client;

/** Position and depth of a projected marker on screen. */
public final class WorldTagScreenPos {
    public final float screenX;
    public final float screenY;
    /** Projected depth; depth &lt;= 0 is treated as the marker being behind the camera. */
    public final float depth;

    public WorldTagScreenPos(float screenX, float screenY, float depth) {
        this.screenX = screenX;
        this.screenY = screenY;
        this.depth = depth;
    }

    public boolean isBehindCamera() {
        // Zero is counted as behind, matching the w &lt;= 0 case of the projection.
        return depth <= 0f;
    }

    public boolean isOnScreen(float screenWidth, float screenHeight) {
        // Edges count as on screen. The depth is not checked, so a point behind the camera at (0,
        // 0) also passes.
        return screenX >= 0f && screenX <= screenWidth && screenY >= 0f && screenY <= screenHeight;
    }
}
