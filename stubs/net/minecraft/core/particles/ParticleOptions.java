// Stand-in for Minecraft 1.20.1's ParticleOptions: what a particle spawn asks for (particles are not drawn here).
package net.minecraft.core.particles;

public interface ParticleOptions {
    /** The particle type's id, e.g. "minecraft:explosion" (descriptive). */
    String particleId();
}
