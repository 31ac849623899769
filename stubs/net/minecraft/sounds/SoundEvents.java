// Stand-in for Minecraft 1.20.1's SoundEvents: the vanilla sounds the mod plays.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    private SoundEvents() {}

    /** ENDER_PEARL_THROW (throw sound used when a beacon is thrown). */
    public static final SoundEvent f_11877_ = of("entity.ender_pearl.throw");
    /** GENERIC_EXPLODE. */
    public static final SoundEvent f_11913_ = of("entity.generic.explode");
    /** A low secondary blast played with the 500kg explosion (closest known vanilla id). */
    public static final SoundEvent f_11928_ = of("entity.ghast.shoot");

    private static SoundEvent of(String path) { return SoundEvent.m_262824_(ResourceLocation.fromNamespaceAndPath("minecraft", path)); }
}
