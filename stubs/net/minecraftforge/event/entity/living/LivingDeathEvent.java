// Stand-in for Forge's LivingDeathEvent: posted when a living entity dies; canceling it keeps the entity alive.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

public class LivingDeathEvent extends LivingEvent {
    /** Creates the event for an entity killed by source. */
    public LivingDeathEvent(LivingEntity entity, DamageSource source) {
        // This stub drops the damage source, unlike Forge, whose event returns it from getSource.
        super(entity);
    }

    /** Death can be canceled. */
    @Override
    public boolean isCancelable() {
        return true;
    }
}
