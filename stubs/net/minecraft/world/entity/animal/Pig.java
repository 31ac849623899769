// Stand-in for Minecraft 1.20.1's Pig: passive mob with 10 health, standing where placed (no AI).
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class Pig extends Mob {
    /** Creates a pig (EntityType.PIG). */
    public Pig(EntityType<? extends Pig> type, Level level) {
        super(type, level);
    }

    /** A pig has 10 health. */
    @Override
    protected float defaultMaxHealth() { return 10.0F; }
}
