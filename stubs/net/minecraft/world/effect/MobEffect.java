// Stand-in for Minecraft 1.20.1's MobEffect: an effect kind (category and colour); its ticking lives in MobEffectInstance/LivingEntity.
package net.minecraft.world.effect;

/**
 * Has no category or colour getters, unlike the real class.
 */
public class MobEffect {
    private final MobEffectCategory category;
    private final int color;

    /** An effect of a category with a particle/icon colour (0xRRGGBB). */
    protected MobEffect(MobEffectCategory category, int color) {
        this.category = category;
        this.color = color;
    }
}
