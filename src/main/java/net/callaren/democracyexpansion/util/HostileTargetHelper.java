/*
 * Classifies a living entity as hostile to Helldivers using two config lists: an ignore list of
 * full entity ids, and a list of namespaces treated as hostile. isHostileToHelldiver combines both
 * lists with type checks. The other two checks consult the ignore list first, so a listed id is
 * never reported as hostile.
 */
package net.callaren.democracyexpansion.util;


import net.callaren.democracyexpansion.Config;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.registries.ForgeRegistries;

/** Decides which entities count as hostile to Helldivers (Config-driven). */
public final class HostileTargetHelper {
    private HostileTargetHelper() {
    }

    /**
     * Compares the full registry id of the entity's type, in namespace:path form, with each
     * trimmed config entry, ignoring case. Null or blank entries never match, and a type with no
     * registry key counts as not ignored.
     */
    public static boolean isIgnoredEntity(LivingEntity e) {
        ResourceLocation key = ForgeRegistries.ENTITY_TYPES.getKey(e.m_6095_());
        if (key == null) {
            return false;
        }
        String id = key.toString();
        for (Object o : Config.INSTANCE.helldiverIgnoreEntityIds.get()) {
            String s = o == null ? "" : o.toString().trim();
            if (!s.isEmpty() && id.equalsIgnoreCase(s)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isNamespaceInHostileConfig(LivingEntity e) {
        if (isIgnoredEntity(e)) {
            return false;
        }
        ResourceLocation key = ForgeRegistries.ENTITY_TYPES.getKey(e.m_6095_());
        if (key == null) {
            return false;
        }
        String ns = key.m_135827_();
        for (Object o : Config.INSTANCE.helldiverBulletHostileNamespaces.get()) {
            String s = o == null ? "" : o.toString().trim();
            if (!s.isEmpty() && ns.equalsIgnoreCase(s)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The order of checks decides the result. The ignore list overrides everything, then any Enemy
     * counts, then a Mob whose m_5448_ value is a Player, and the namespace list is checked last.
     */
    public static boolean isHostileToHelldiver(LivingEntity e) {
        if (isIgnoredEntity(e)) {
            return false;
        }
        if (e instanceof Enemy) {
            return true;
        }
        if (e instanceof Mob mob) {
            Entity target = mob.m_5448_();
            if (target instanceof Player) {
                return true;
            }
        }
        return isNamespaceInHostileConfig(e);
    }
}
