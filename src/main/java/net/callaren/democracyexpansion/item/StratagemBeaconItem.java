/*
 * Defines a throwable beacon item that records which stratagem it calls in its stack data, may
 * also carry a stored offhand item, and renders through GeckoLib with a custom client renderer.
 * Using it plays a sound, spawns a StratagemBeaconEntity on the server carrying a one-count copy
 * of the stack, hands the stored offhand item back, and shrinks the held stack. The static helpers
 * read and write the stratagem id, falling back to "eagle_rearm" when the id is missing, empty or
 * an invalid legacy index, and answer hand and inventory questions for other code. The tooltip and
 * display name both derive from the same resolved id.
 */
package net.callaren.democracyexpansion.item;

import java.util.List;
import java.util.function.Consumer;

import net.callaren.democracyexpansion.ModEntities;
import net.callaren.democracyexpansion.ModItems;
import net.callaren.democracyexpansion.OffensiveStratagemStats;
import net.callaren.democracyexpansion.StratagemType;
import net.callaren.democracyexpansion.client.StratagemBeaconItemRenderer;
import net.callaren.democracyexpansion.entity.StratagemBeaconEntity;
import net.minecraft.ChatFormatting;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.minecraftforge.items.ItemHandlerHelper;

import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

public class StratagemBeaconItem extends Item implements GeoItem {

    /**
     * Animation cache created once per item instance and returned by getAnimatableInstanceCache,
     * so every stack of this item shares it.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    private static final String TAG_STRATAGEM_TYPE = "StratagemType";
    /**
     * When this key is present in a stack's tag, the tooltip adds no stat or stored-offhand lines,
     * only what the base item adds.
     */
    public static final String TAG_CAPTAIN_GIFT = "CaptainGift";
    /** ItemStack NBT for CustomModelData (int). */
    private static final String TAG_CUSTOM_MODEL_DATA = "CustomModelData";
    /** ItemStack NBT for the stored original offhand item (CompoundTag). */
    public static final String TAG_STORED_OFFHAND = "StoredOffhand";

    public StratagemBeaconItem(Properties properties) {
        super(properties);
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        // The renderer is built on the first getCustomRenderer call and then reused, so it is only
        // constructed on the client and only when actually needed.
        consumer.accept(new IClientItemExtensions() {
            private StratagemBeaconItemRenderer renderer;

            @Override
            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                if (renderer == null) {
                    renderer = new StratagemBeaconItemRenderer();
                }
                return renderer;
            }
        });
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Registers one controller named "idle" with a transition length of 0 whose handler always
        // returns CONTINUE; no animation is set on it here.
        controllers.add(new AnimationController<>(this, "idle", 0, state -> PlayState.CONTINUE));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    /**
     * Resolves the stratagem id from the stack tag in order: a type-3 entry is treated as a legacy
     * index, otherwise the entry is read as a string; a missing tag, missing key or empty string
     * gives "eagle_rearm".
     */
    public static String getStratagemType(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        if (tag != null && tag.m_128441_(TAG_STRATAGEM_TYPE)) {
            // A legacy index that maps to an id StratagemType rejects falls back to "eagle_rearm"
            // instead of returning the unknown id.
            if (tag.m_128435_(TAG_STRATAGEM_TYPE) == 3) {
                int legacyIndex = tag.m_128451_(TAG_STRATAGEM_TYPE);
                String legacyId = StratagemType.legacyIndexToId(legacyIndex);
                return StratagemType.isValidId(legacyId)
                        ? legacyId : "eagle_rearm";
            }
            String id = tag.m_128461_(TAG_STRATAGEM_TYPE);
            return (id != null && !id.isEmpty()) ? id : "eagle_rearm";
        }
        return "eagle_rearm";
    }

    /**
     * 判断是否为装备类型（非消耗品）。
     */
    public static boolean isEquipmentType(String stratagemId) {
        // StratagemType.byId yields null for unknown ids, which this treats as a consumable rather
        // than equipment.
        StratagemType type = StratagemType.byId(stratagemId);
        return type != null && type.isEquipmentType();
    }

    /**
     * Mutates the given stack and returns the same instance so calls can be chained; a null or
     * empty id is stored as "eagle_rearm". The id is written as a string, so later reads in
     * getStratagemType take the string path, not the legacy one.
     */
    public static ItemStack setStratagemType(ItemStack stack, String stratagemId) {
        if (stratagemId == null || stratagemId.isEmpty()) {
            stratagemId = "eagle_rearm";
        }
        stack.m_41784_().m_128359_(TAG_STRATAGEM_TYPE, stratagemId);
        // 通过 CustomModelData 区分装备类型和消耗品
        stack.m_41784_().m_128405_(TAG_CUSTOM_MODEL_DATA, isEquipmentType(stratagemId) ? 0 : 1);
        return stack;
    }

    /** 获取存储在信标 NBT 中的 offhand 物品（若空则返回 EMPTY）。 */
    public static ItemStack getStoredOffhand(ItemStack stack) {
        // Builds a fresh stack from the nested tag on each call; the stored item remains in the
        // beacon's tag afterwards.
        CompoundTag tag = stack.m_41783_();
        if (tag != null && tag.m_128441_(TAG_STORED_OFFHAND)) {
            CompoundTag offhandTag = tag.m_128469_(TAG_STORED_OFFHAND);
            return ItemStack.m_41712_(offhandTag);
        }
        return ItemStack.f_41583_;
    }

    /** 检查玩家是否在任意手持有信标。 */
    public static boolean hasStratagemBeaconInInventory(Player player) {
        if (player == null) return false;
        // Only the two held stacks are compared with the registered beacon item; other inventory
        // slots are not checked.
        if (player.m_21205_().m_41720_() == ModItems.STRATAGEM_BEACON.get()) return true;
        return player.m_21206_().m_41720_() == ModItems.STRATAGEM_BEACON.get();
    }

    /**
     * 检查背包是否完全占满（无法容纳额外物品）。
     * 若主手已空则返回 false。
     */
    public static boolean isInventoryFullForStratagem(Player player) {
        if (player == null) return false;
        // An empty main hand needs no room to be moved elsewhere, so the inventory never counts as
        // full in that case.
        ItemStack mainHand = player.m_150109_().m_36056_();
        if (mainHand.m_41619_()) return false;
        int selectedSlot = player.m_150109_().f_35977_;
        NonNullList<ItemStack> items = player.m_150109_().f_35974_;
        boolean hasEmptySlot = false;
        boolean hasMergeableSlot = false;
        // Scans the main item list, skipping the selected slot, and stops at the first empty slot
        // or the first slot the held stack could merge into. Example: selected slot holds 10
        // arrows and another slot holds 64 arrows with a max of 64; that slot is not mergeable, so
        // if every other slot is filled with different items the result is true.
        for (int i = 0; i < items.size(); i++) {
            if (i == selectedSlot) continue; // 跳过当前选中槽
            ItemStack slot = items.get(i);
            if (slot.m_41619_()) {
                hasEmptySlot = true;
                break;
            }
            // A slot counts as mergeable only when it holds the same item with matching tag data
            // and is still below its max stack size.
            if (ItemStack.m_150942_(slot, mainHand) && slot.m_41613_() < slot.m_41741_()) {
                hasMergeableSlot = true;
                break;
            }
        }
        // 既无空槽也无可堆叠已有相同物品的槽 = 占满
        return !hasEmptySlot && !hasMergeableSlot;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (stack.m_41619_()) {
            return InteractionResultHolder.m_19100_(stack);
        }

        // The one-count copy is taken before the held stack shrinks, so the entity gets its own
        // stack, and the stored offhand item is read from that copy.
        ItemStack stackToThrow = stack.m_255036_(1);
        ItemStack offhandToRestore = getStoredOffhand(stackToThrow);

        // Played on both sides with pitch 0.4 / (r * 0.4 + 0.8) for a random r in [0, 1), so the
        // pitch lies between about 0.33 (r near 1) and 0.5 (r = 0).
        level.m_6263_(
                null,
                player.m_20185_(),
                player.m_20186_(),
                player.m_20189_(),
                SoundEvents.f_11877_,
                SoundSource.NEUTRAL,
                0.5F,
                0.4F / (level.m_213780_().m_188501_() * 0.4F + 0.8F)
        );

        // Only the server creates and adds the entity and restores the offhand item; the client
        // only plays the sound and shrinks its view of the stack.
        if (!level.f_46443_) {
            StratagemBeaconEntity entity = new StratagemBeaconEntity(ModEntities.STRATAGEM_BEACON.get(), player, level);
            entity.m_37446_(stackToThrow);
            // Launches along the player's look vector with velocity 1.0 and inaccuracy 0.5.
            entity.m_6686_(
                    player.m_20154_().f_82479_,
                    player.m_20154_().f_82480_,
                    player.m_20154_().f_82481_,
                    1.0F,
                    0.5F
            );
            level.m_7967_(entity);

            // 信标脱手后，把原来 offhand 里的物品装填回去
            if (!offhandToRestore.m_41619_()) {
                // The original offhand item goes back after the beacon copy has left the stack, so
                // a beacon thrown from the offhand is replaced by that item. An offhand holding
                // something else keeps it, and the item goes to the inventory instead.
                if (hand == InteractionHand.OFF_HAND || player.m_21206_().m_41619_()) {
                    player.m_21008_(InteractionHand.OFF_HAND, offhandToRestore);
                } else {
                    ItemHandlerHelper.giveItemToPlayer(player, offhandToRestore);
                }
            }
        }

        player.m_36246_(Stats.f_12982_.m_12902_(this));
        stack.m_41774_(1);

        // 创造模式下：由服务端稍后再消耗手中的一个信标
        if (!level.f_46443_ && player.m_150110_().f_35937_) {
            // The task re-reads the hand when it runs, so if the beacon has been swapped out or
            // used up by then, nothing more is removed.
            level.m_7654_().execute(() -> {
                ItemStack heldStack = player.m_21120_(hand);
                if (heldStack.m_41720_() == ModItems.STRATAGEM_BEACON.get() && heldStack.m_41613_() > 0) {
                    heldStack.m_41774_(1);
                    player.m_21008_(hand, heldStack);
                }
            });
        }

        // 副手发射且存有原物品时返回该物品，否则返回剩余的 stack
        ItemStack displayStack = (hand == InteractionHand.OFF_HAND && !offhandToRestore.m_41619_())
                ? offhandToRestore : stack;
        // When thrown from the offhand with a stored item, that item is returned as the result
        // stack, so the offhand ends up holding it; e.g. an offhand of one beacon storing a shield
        // ends holding the shield, not an empty stack.
        return InteractionResultHolder.m_19092_(displayStack, level.m_5776_());
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltipComponents, TooltipFlag isAdvanced) {
        super.m_7373_(stack, level, tooltipComponents, isAdvanced);
        if (stack.m_41783_() != null && stack.m_41783_().m_128441_(TAG_CAPTAIN_GIFT)) {
            return;
        }
        String stratagemId = getStratagemType(stack);
        StratagemType type = StratagemType.byId(stratagemId);
        // Stat lines appear only for a known id that OffensiveStratagemStats lists as offensive;
        // damage is truncated to an int, so 12.7 shows as 12.
        if (type != null && OffensiveStratagemStats.isOffensiveType(stratagemId)) {
            float damage = OffensiveStratagemStats.getExplosionDamage(stratagemId);
            int cooldown = OffensiveStratagemStats.getCooldownSec(stratagemId);
            int uses = OffensiveStratagemStats.getMaxUses(stratagemId);
            tooltipComponents.add(Component.m_237110_("stratagem.democracy_expansion.tooltip.damage", (int) damage).m_130948_(Style.f_131099_.m_131140_(ChatFormatting.GRAY)));
            tooltipComponents.add(Component.m_237110_("stratagem.democracy_expansion.tooltip.cd", cooldown).m_130948_(Style.f_131099_.m_131140_(ChatFormatting.GRAY)));
            tooltipComponents.add(Component.m_237110_("stratagem.democracy_expansion.tooltip.uses", uses).m_130948_(Style.f_131099_.m_131140_(ChatFormatting.GRAY)));
        }
        // A non-empty stored item adds two lines: a label followed by the item's name, then a hint
        // line.
        ItemStack storedOffhand = getStoredOffhand(stack);
        if (!storedOffhand.m_41619_()) {
            Component offhandLine = Component.m_237115_("stratagem.democracy_expansion.offhand_original_item")
                    .m_130948_(Style.f_131099_.m_131140_(ChatFormatting.GRAY).m_131155_(true))
                    .m_7220_(storedOffhand.m_41786_().m_6881_().m_130948_(Style.f_131099_.m_131140_(ChatFormatting.AQUA).m_131136_(true)));
            tooltipComponents.add(offhandLine);
            
            Component hintLine = Component.m_237115_("stratagem.democracy_expansion.offhand_return_hint")
                    .m_130948_(Style.f_131099_.m_131140_(ChatFormatting.GRAY).m_131155_(true));
            tooltipComponents.add(hintLine);
        }
    }

    @Override
    public Component m_7626_(ItemStack stack) {
        String stratagemId = getStratagemType(stack);
        // getStratagemType returns stored string ids unchecked, so an id StratagemType rejects is
        // caught here and named as "eagle_rearm".
        String key = "stratagem.democracy_expansion." + (StratagemType.isValidId(stratagemId) ? stratagemId : "eagle_rearm");
        return Component.m_237115_(key);
    }
}
