// Stand-in for Minecraft 1.20.1's SimpleParticleType: a particle type without extra options, named by its id.
package net.minecraft.core.particles;

public class SimpleParticleType implements ParticleOptions {
    private final String id;

    /** A particle type with the given id (descriptive). */
    public SimpleParticleType(String id) { this.id = id; }

    /** The id given at construction. */
    @Override
    public String particleId() { return id; }

    /** The id. */
    @Override
    public String toString() { return id; }
}
