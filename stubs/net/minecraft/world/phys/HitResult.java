// Stand-in for Minecraft 1.20.1's HitResult: what a ray or projectile hit, and where.
package net.minecraft.world.phys;

public abstract class HitResult {
    /** The kind of thing hit. */
    public enum Type { MISS, BLOCK, ENTITY }

    private final Vec3 location;

    /** A hit at the given point. */
    protected HitResult(Vec3 location) { this.location = location; }

    /** getType(). */
    public abstract Type m_6662_();

    /** The point hit (descriptive). */
    public Vec3 location() { return location; }
}
