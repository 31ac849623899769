// Stand-in for Curios' ICuriosHelper: searches an entity's curio slots.
package top.theillusivec4.curios.api.type.util;

import java.util.List;
import java.util.function.Predicate;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import top.theillusivec4.curios.api.SlotResult;

public interface ICuriosHelper {
    /** Every non-empty curio stack of the entity whose item is item (a new mutable list, slot-type then index order). */
    List<SlotResult> findCurios(LivingEntity livingEntity, Item item);

    /** Every non-empty curio stack of the entity matching filter (a new mutable list, slot-type then index order). */
    List<SlotResult> findCurios(LivingEntity livingEntity, Predicate<ItemStack> filter);
}
