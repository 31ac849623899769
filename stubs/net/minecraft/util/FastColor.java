// Stand-in for Minecraft 1.20.1's FastColor: packing colour channels into ints.
package net.minecraft.util;

public final class FastColor {
    private FastColor() {}

    /** 32-bit ARGB colours. */
    public static final class ARGB32 {
        private ARGB32() {}

        /** color(alpha, red, green, blue): 0xAARRGGBB from 0..255 channels. */
        public static int m_13660_(int alpha, int red, int green, int blue) {
            // Masks channels; Minecraft's does not.
            return (alpha & 0xFF) << 24 | (red & 0xFF) << 16 | (green & 0xFF) << 8 | (blue & 0xFF);
        }
    }
}
