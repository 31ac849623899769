package net.callaren.democracyexpansion.curios;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javax.annotation.Nullable;

import net.callaren.democracyexpansion.ModItems;
import net.callaren.democracyexpansion.StratagemType;
import net.callaren.democracyexpansion.client.StratagemCommand;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.ModList;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotResult;

/**
 * Determines whether a stratagem is available to a player.
 * Free if no permission is required; otherwise requires the permission item in inventory or in a Curios slot.
 */
public final class StratagemEquippedHelper {

    private static final String CURIOS_MODID = "curios";

    /**
     * Returns true if the stratagem is free (no permission required) or the entity has the required permission item
     * in its main/offhand inventory or in a Curios slot. Eagle rearm is unlocked when any eagle strike is unlocked.
     */
    public static boolean isStratagemUnlocked(LivingEntity entity, String stratagemId) {
        // Unknown ids are never unlocked, even though the permission mapping below would also
        // return null for them.
        if (!StratagemType.isValidId(stratagemId)) return false;
        StratagemType st = StratagemType.byId(stratagemId);
        if (st == null) return false;
        // Rearm has no permission item of its own; it recurses into the four eagle strikes, which
        // resolve through the normal path below.
        if ("eagle_rearm".equals(stratagemId)) {
            return isStratagemUnlocked(entity, "eagle_500kg") || isStratagemUnlocked(entity, "eagle_napalm") || isStratagemUnlocked(entity, "eagle_cluster") || isStratagemUnlocked(entity, "eagle_airstrike");
        }
        if (!st.requiresPermission()) return true;
        Item required = stratagemIdToPermissionItem(stratagemId);
        // A stratagem that requires permission but has no mapped item can never be unlocked.
        if (required == null) return false;
        if (entity instanceof Player player) {
            if (hasItemInInventory(player, required)) return true;
        }
        // Without Curios loaded, only the player inventory counts; non-player entities then always
        // fail here.
        if (!ModList.get().isLoaded(CURIOS_MODID)) return false;
        return !CuriosApi.getCuriosHelper().findCurios(entity, required).isEmpty();
    }

    /** Checks main inventory and offhand. */
    public static boolean hasItemInInventory(Player player, Item item) {
        if (item == null) return false;
        // Scans only the main inventory list and the first offhand slot; armor slots are not
        // checked.
        for (ItemStack stack : player.m_150109_().f_35974_) {
            if (stack.m_41720_() == item) return true;
        }
        // Offhand list holds a single stack, so index 0 is the whole offhand.
        if (player.m_150109_().f_35976_.get(0).m_41720_() == item) return true;
        return false;
    }

    /** Returns the permission item that unlocks this stratagem, or null if none. */
    @Nullable
    public static Item stratagemIdToPermissionItem(String stratagemId) {
        if (stratagemId == null) return null;
        return switch (stratagemId) {
            case "eagle_rearm" -> null; // Unlocked if any eagle strike is unlocked (see isStratagemUnlocked)
            case "orbital_precision" -> ModItems.STRATAGEM_PERMISSION_ORBITAL_PRECISION.get();
            case "orbital_railcannon_strike" -> ModItems.STRATAGEM_PERMISSION_ORBITAL_RAILCANNON_STRIKE.get();
            case "orbital_laser" -> ModItems.STRATAGEM_PERMISSION_ORBITAL_LASER.get();
            case "orbital_gas_strike" -> ModItems.STRATAGEM_PERMISSION_ORBITAL_GAS_STRIKE.get();
            case "orbital_napalm_barrage" -> ModItems.STRATAGEM_PERMISSION_ORBITAL_NAPALM_BARRAGE.get();
            case "eagle_500kg" -> ModItems.STRATAGEM_PERMISSION_EAGLE_500KG.get();
            case "eagle_napalm" -> ModItems.STRATAGEM_PERMISSION_EAGLE_NAPALM.get();
            case "eagle_cluster" -> ModItems.STRATAGEM_PERMISSION_EAGLE_CLUSTER.get();
            case "eagle_airstrike" -> ModItems.STRATAGEM_PERMISSION_EAGLE_AIRSTRIKE.get();
            default -> null;
        };
    }

    /** Returns the stratagem ID for a permission item, or null if not a stratagem permission. */
    @Nullable
    public static String permissionItemToStratagemId(Item item) {
        if (item == null) return null;
        // The rearm item maps to an id even though stratagemIdToPermissionItem returns null for
        // rearm, so the two maps are not inverses.
        if (item == ModItems.STRATAGEM_PERMISSION_EAGLE_REARM.get()) return "eagle_rearm";
        if (item == ModItems.STRATAGEM_PERMISSION_ORBITAL_PRECISION.get()) return "orbital_precision";
        if (item == ModItems.STRATAGEM_PERMISSION_ORBITAL_RAILCANNON_STRIKE.get()) return "orbital_railcannon_strike";
        if (item == ModItems.STRATAGEM_PERMISSION_ORBITAL_LASER.get()) return "orbital_laser";
        if (item == ModItems.STRATAGEM_PERMISSION_ORBITAL_GAS_STRIKE.get()) return "orbital_gas_strike";
        if (item == ModItems.STRATAGEM_PERMISSION_ORBITAL_NAPALM_BARRAGE.get()) return "orbital_napalm_barrage";
        if (item == ModItems.STRATAGEM_PERMISSION_EAGLE_500KG.get()) return "eagle_500kg";
        if (item == ModItems.STRATAGEM_PERMISSION_EAGLE_NAPALM.get()) return "eagle_napalm";
        if (item == ModItems.STRATAGEM_PERMISSION_EAGLE_CLUSTER.get()) return "eagle_cluster";
        if (item == ModItems.STRATAGEM_PERMISSION_EAGLE_AIRSTRIKE.get()) return "eagle_airstrike";
        return null;
    }

    /**
     * Returns true if the entity holds a matching permission item (inventory, offhand or Curios) whose
     * hd2NoBlockDamage NBT is true. Items without the NBT do not count as safe mode here.
     */
    public static boolean isSafeMode(LivingEntity entity, Item permissionItem) {
        // Any one matching stack flagged true is enough, even if other copies of the same item are
        // flagged false.
        if (entity == null || permissionItem == null) return false;
        if (entity instanceof Player player) {
            for (ItemStack stack : player.m_150109_().f_35974_) {
                if (stack.m_150930_(permissionItem) && isStackSafeMode(stack)) return true;
            }
            ItemStack offhand = player.m_150109_().f_35976_.get(0);
            if (offhand.m_150930_(permissionItem) && isStackSafeMode(offhand)) return true;
        }
        if (ModList.get().isLoaded(CURIOS_MODID)) {
            List<SlotResult> results = CuriosApi.getCuriosHelper().findCurios(entity,
                stack -> stack.m_150930_(permissionItem) && isStackSafeMode(stack));
            if (!results.isEmpty()) return true;
        }
        return false;
    }

    /**
     * Returns false if any matching permission item explicitly has hd2NoBlockDamage=false; otherwise true
     * (items without the hd2NoBlockDamage NBT default to safe mode). Scans the same sources as isSafeMode.
     */
    public static boolean isSafeModeDefaultOn(LivingEntity entity, Item permissionItem) {
        // Opposite default to isSafeMode: missing inputs or missing NBT count as safe, and any one
        // stack explicitly set to false turns it off.
        if (entity == null || permissionItem == null) return true;
        if (entity instanceof Player player) {
            for (ItemStack stack : player.m_150109_().f_35974_) {
                if (stack.m_150930_(permissionItem) && isStackExplicitDestroyMode(stack)) return false;
            }
            ItemStack offhand = player.m_150109_().f_35976_.get(0);
            if (offhand.m_150930_(permissionItem) && isStackExplicitDestroyMode(offhand)) return false;
        }
        if (ModList.get().isLoaded(CURIOS_MODID)) {
            List<SlotResult> results = CuriosApi.getCuriosHelper().findCurios(entity,
                stack -> stack.m_150930_(permissionItem) && isStackExplicitDestroyMode(stack));
            if (!results.isEmpty()) return false;
        }
        return true;
    }

    /** True only when the item has hd2NoBlockDamage=true. */
    private static boolean isStackSafeMode(ItemStack stack) {
        // m_41784_ would create a tag on an untagged stack, so the tag-presence check comes first
        // to keep reads side-effect free.
        return !stack.m_41619_() && stack.m_41782_() && stack.m_41784_().m_128471_("hd2NoBlockDamage");
    }

    /** True only when item has hd2NoBlockDamage=false. */
    private static boolean isStackExplicitDestroyMode(ItemStack stack) {
        if (stack.m_41619_() || !stack.m_41782_()) return false;
        CompoundTag tag = stack.m_41784_();
        // The key-presence check separates an explicit false from an absent key, which m_128471_
        // would also read as false.
        return tag.m_128441_("hd2NoBlockDamage") && !tag.m_128471_("hd2NoBlockDamage");
    }

    /**
     * Returns all unlocked stratagems for the HUD: unlocked commands in display order first, then any stratagem
     * from a Curios permission item not already listed, in Curios slot order. Rearm items in Curios are skipped.
     */
    public static List<StratagemCommand> getUnlockedStratagemsInDisplayOrder(LivingEntity entity) {
        List<StratagemCommand> out = new ArrayList<>();
        for (StratagemCommand cmd : StratagemCommand.getCommandsInDisplayOrder()) {
            if (isStratagemUnlocked(entity, cmd.getId())) {
                out.add(cmd);
            }
        }
        if (!ModList.get().isLoaded(CURIOS_MODID)) return out;
        // Curios hits are appended after the display-ordered list so equipped items not covered
        // above still appear.
        List<SlotResult> slotResults = CuriosApi.getCuriosHelper().findCurios(entity, stack -> permissionItemToStratagemId(stack.m_41720_()) != null);
        // Sorted by slot index so HUD order follows the slot layout, e.g. slot 0 before slot 3.
        slotResults.sort(Comparator.comparingInt(sr -> sr.slotContext().index()));
        for (SlotResult sr : slotResults) {
            String id = permissionItemToStratagemId(sr.stack().m_41720_());
            // Rearm is skipped here; it appears only through the display-order pass, where it is
            // unlocked by any eagle strike.
            if (id == null || "eagle_rearm".equals(id)) continue;
            StratagemCommand cmd = StratagemCommand.fromId(id);
            // Prevents duplicates when the same stratagem is both unlocked above and equipped, or
            // equipped in two slots.
            if (cmd != null && !out.contains(cmd)) {
                out.add(cmd);
            }
        }
        return out;
    }
}
