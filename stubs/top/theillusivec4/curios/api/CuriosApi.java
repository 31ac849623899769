// Stand-in for Curios' CuriosApi: slot types registered through IMC and each entity's curio stacks, kept in memory.
package top.theillusivec4.curios.api;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.Predicate;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import top.theillusivec4.curios.api.type.util.ICuriosHelper;

public final class CuriosApi {
    /** Slot types by id, in registration order. */
    private static final Map<String, SlotTypeMessage> SLOT_TYPES = new LinkedHashMap<>();
    /** Each entity's stacks: slot type id -> one stack per slot index. */
    private static final Map<LivingEntity, Map<String, ItemStack[]>> STACKS = new WeakHashMap<>();

    private static final ICuriosHelper HELPER = new ICuriosHelper() {
        @Override
        public List<SlotResult> findCurios(LivingEntity livingEntity, Item item) {
            return findCurios(livingEntity, stack -> stack.m_41720_() == item);
        }

        @Override
        public List<SlotResult> findCurios(LivingEntity livingEntity, Predicate<ItemStack> filter) {
            List<SlotResult> out = new ArrayList<>();
            Map<String, ItemStack[]> slots;
            synchronized (CuriosApi.class) {
                slots = STACKS.get(livingEntity);
                if (slots == null) return out;
                for (SlotTypeMessage type : getSlotTypes()) {
                    ItemStack[] stacks = slots.get(type.getIdentifier());
                    if (stacks == null) continue;
                    for (int i = 0; i < stacks.length; i++) {
                        ItemStack stack = stacks[i];
                        if (stack != null && !stack.m_41619_() && filter.test(stack)) {
                            out.add(new SlotResult(new SlotContext(type.getIdentifier(), livingEntity, i), stack));
                        }
                    }
                }
            }
            return out;
        }
    };

    private CuriosApi() {
    }

    /** The helper that searches entities' curio slots. */
    public static ICuriosHelper getCuriosHelper() {
        return HELPER;
    }

    /** Descriptive: adds a slot type from a register_type IMC message; an existing type keeps the larger size. */
    public static synchronized void registerSlotType(SlotTypeMessage message) {
        SlotTypeMessage old = SLOT_TYPES.get(message.getIdentifier());
        if (old != null && old.getSize() >= message.getSize()) return;
        SLOT_TYPES.put(message.getIdentifier(), message);
    }

    /** Descriptive: the registered slot types, ordered by priority (then registration order). */
    public static synchronized List<SlotTypeMessage> getSlotTypes() {
        List<SlotTypeMessage> types = new ArrayList<>(SLOT_TYPES.values());
        types.sort(Comparator.comparingInt(SlotTypeMessage::getPriority));
        return Collections.unmodifiableList(types);
    }

    /** Descriptive: puts stack into slot index of slot type id on the entity (what equipping in the Curios screen does). */
    public static synchronized void setStack(LivingEntity entity, String slotId, int index, ItemStack stack) {
        SlotTypeMessage type = SLOT_TYPES.get(slotId);
        if (type == null) throw new IllegalArgumentException("Unknown curio slot type: " + slotId);
        if (index < 0 || index >= type.getSize()) {
            throw new IndexOutOfBoundsException("Slot index " + index + " outside curio slot type " + slotId + " of size " + type.getSize());
        }
        // Stacks live only in this map, not in the entity's saved data as in Curios, so they do
        // not survive the entity being saved and reloaded.
        ItemStack[] stacks = STACKS.computeIfAbsent(entity, e -> new LinkedHashMap<>())
                .computeIfAbsent(slotId, id -> new ItemStack[type.getSize()]);
        if (stacks.length < type.getSize()) {
            stacks = Arrays.copyOf(stacks, type.getSize());
            STACKS.get(entity).put(slotId, stacks);
        }
        stacks[index] = stack;
    }
}
