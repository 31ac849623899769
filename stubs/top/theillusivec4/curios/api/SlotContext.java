// Stand-in for Curios' SlotContext: which slot (type id and index) of which entity a curio sits in.
package top.theillusivec4.curios.api;

import net.minecraft.world.entity.LivingEntity;

/** identifier: slot type id; entity: the wearer; index: slot index within the type. */
public record SlotContext(String identifier, LivingEntity entity, int index) {
}
