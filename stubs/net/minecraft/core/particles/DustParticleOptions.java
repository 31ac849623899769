// Stand-in for Minecraft 1.20.1's DustParticleOptions: coloured dust with a size (not drawn here).
package net.minecraft.core.particles;

import org.joml.Vector3f;

public class DustParticleOptions implements ParticleOptions {
    private final Vector3f color;
    private final float scale;

    /** Dust of the given RGB colour (0..1 each) and size. */
    public DustParticleOptions(Vector3f color, float scale) {
        this.color = new Vector3f(color);
        // Scale is not clamped here; Minecraft clamps it to 0.01..4.
        this.scale = scale;
    }

    /** "minecraft:dust". */
    @Override
    public String particleId() { return "minecraft:dust"; }

    /** Id with colour and size. */
    @Override
    public String toString() { return "minecraft:dust " + color.x + " " + color.y + " " + color.z + " " + scale; }
}
