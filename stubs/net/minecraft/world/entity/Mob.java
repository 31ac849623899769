// Stand-in for Minecraft 1.20.1's Mob: a living entity with an attack target (no AI is simulated).
package net.minecraft.world.entity;

import javax.annotation.Nullable;

import net.minecraft.world.level.Level;

public abstract class Mob extends LivingEntity {
    @Nullable
    private LivingEntity target;

    /** Creates the mob in the level. */
    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
    }

    /** getTarget: the entity this mob is attacking, or null (dead targets are dropped). */
    @Nullable
    public LivingEntity m_5448_() {
        // Minecraft's getTarget keeps dead targets; this stub clears them.
        if (this.target != null && !this.target.m_6084_()) this.target = null;
        return this.target;
    }

    /** Sets the attack target (null clears it). */
    public void setTarget(@Nullable LivingEntity target) { this.target = target; }
}
