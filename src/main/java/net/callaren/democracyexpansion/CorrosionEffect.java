/*
 * Declares the Corrosion mob effect type, passing its category and color straight to MobEffect.
 */
package net.callaren.democracyexpansion;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

public class CorrosionEffect extends MobEffect {
    public CorrosionEffect(MobEffectCategory cat, int color) { super(cat, color); }
}
