// Stand-in for Minecraft 1.20.1's Zombie: hostile mob (Enemy) with 20 health, standing where placed (no AI).
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class Zombie extends Mob implements Enemy {
    /** Creates a zombie (EntityType.ZOMBIE). */
    public Zombie(EntityType<? extends Zombie> type, Level level) {
        super(type, level);
    }
}
