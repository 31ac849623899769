// Stand-in for Minecraft 1.20.1's RandomSource: a seeded pseudo-random generator.
package net.minecraft.util;

import java.util.Random;

public class RandomSource {
    private final Random random;

    private RandomSource(long seed) { this.random = new Random(seed); }

    /** A generator with the given seed; the same seed gives the same sequence (descriptive). */
    public static RandomSource create(long seed) { return new RandomSource(seed); }

    /** nextDouble() in [0, 1). */
    public double m_188500_() { return random.nextDouble(); }

    /** nextFloat() in [0, 1). */
    public float m_188501_() { return random.nextFloat(); }
}
