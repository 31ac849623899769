/*
 * Permission items of stack size one whose tooltip shows the strike stats of the stratagem mapped
 * to the item and, for three toggleable items, a block-damage mode kept as a boolean under
 * "hd2NoBlockDamage". Right-clicking a toggleable item flips that flag on the server and reports
 * the new mode in the action bar; other permission items pass the use. A stack with no tag or no
 * key counts as safe mode, so the first toggle switches it to destroy mode.
 */
package net.callaren.democracyexpansion.item;

import java.util.List;

import net.callaren.democracyexpansion.ModItems;
import net.callaren.democracyexpansion.OffensiveStratagemStats;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

/** 各授权物品：手持右键切换「破坏方块/仅消灭敌方」，Tooltip 展示该授权对应打击的伤害/CD/次数。 */
public class StratagemPermissionItem extends Item {
    public StratagemPermissionItem(Properties properties) {
        // Forces a max stack size of 1, so each mode flag belongs to a single item.
        super(properties.m_41487_(1));
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // Non-toggleable permission items return a pass result and leave the stack untouched.
        if (!isBlockDamageToggleable(stack.m_41720_())) {
            return InteractionResultHolder.m_19098_(stack);
        }
        // The flag is changed only on the server; the client returns success with the tag
        // unchanged.
        if (!level.m_5776_() && player instanceof ServerPlayer sp) {
            // Safe when there is no tag, no key, or the stored value is true; only an explicit
            // false means destroy mode. Example: a fresh stack is safe, so newSafe becomes false
            // and the key is written as false.
            boolean currentlySafe = !stack.m_41782_() || !stack.m_41784_().m_128441_("hd2NoBlockDamage") || stack.m_41784_().m_128471_("hd2NoBlockDamage");
            boolean newSafe = !currentlySafe;
            stack.m_41784_().m_128379_("hd2NoBlockDamage", newSafe);
            Component msg = newSafe
                    ? Component.m_237115_("stratagem.democracy_expansion.safe_mode_on").m_130940_(ChatFormatting.GREEN)
                    : Component.m_237115_("stratagem.democracy_expansion.safe_mode_off").m_130940_(ChatFormatting.RED);
            // The second argument sends the message to the action bar instead of chat.
            sp.m_5661_(msg, true);
        }
        return InteractionResultHolder.m_19090_(stack);
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag isAdvanced) {
        tooltip.add(Component.m_237115_("item.democracy_expansion.stratagem_permission.tooltip").m_130948_(Style.f_131099_.m_131140_(ChatFormatting.GRAY)));
        // 显示该物品对应的打击数据（伤害/CD/次数）
        String stratagemId = OffensiveStratagemStats.getStratagemIdForPermissionItem(stack.m_41720_());
        if (stratagemId != null) {
            float damage = OffensiveStratagemStats.getExplosionDamage(stratagemId);
            int cooldown = OffensiveStratagemStats.getCooldownSec(stratagemId);
            int uses = OffensiveStratagemStats.getMaxUses(stratagemId);
            tooltip.add(Component.m_237110_("stratagem.democracy_expansion.tooltip.damage", (int) damage).m_130948_(Style.f_131099_.m_131140_(ChatFormatting.GRAY)));
            tooltip.add(Component.m_237110_("stratagem.democracy_expansion.tooltip.cd", cooldown).m_130948_(Style.f_131099_.m_131140_(ChatFormatting.GRAY)));
            tooltip.add(Component.m_237110_("stratagem.democracy_expansion.tooltip.uses", uses).m_130948_(Style.f_131099_.m_131140_(ChatFormatting.GRAY)));
        }
        // 仅对可切换的授权物品显示模式
        if (isBlockDamageToggleable(stack.m_41720_())) {
            // Uses the same default rule as the toggle in use, so the displayed mode always
            // matches what the next right-click switches away from.
            boolean safeMode = !stack.m_41782_() || !stack.m_41784_().m_128441_("hd2NoBlockDamage") || stack.m_41784_().m_128471_("hd2NoBlockDamage");
            if (safeMode) {
                tooltip.add(Component.m_237115_("stratagem.democracy_expansion.tooltip.mode_safe").m_130948_(Style.f_131099_.m_131140_(ChatFormatting.GREEN)));
            } else {
                tooltip.add(Component.m_237115_("stratagem.democracy_expansion.tooltip.mode_destroy").m_130948_(Style.f_131099_.m_131140_(ChatFormatting.RED)));
            }
            tooltip.add(Component.m_237115_("stratagem.democracy_expansion.tooltip.mode_hint").m_130948_(Style.f_131099_.m_131140_(ChatFormatting.DARK_GRAY)));
        }
    }

    /** 仅「鹰-500kg」「鹰轰炸」「轨道-精准打击」可右键切换模式 */
    private static boolean isBlockDamageToggleable(Item item) {
        // Each registry holder is null-checked before get() is called, and the item is then
        // compared by identity with that holder's value.
        return (ModItems.STRATAGEM_PERMISSION_EAGLE_500KG != null && item == ModItems.STRATAGEM_PERMISSION_EAGLE_500KG.get())
                || (ModItems.STRATAGEM_PERMISSION_EAGLE_AIRSTRIKE != null && item == ModItems.STRATAGEM_PERMISSION_EAGLE_AIRSTRIKE.get())
                || (ModItems.STRATAGEM_PERMISSION_ORBITAL_PRECISION != null && item == ModItems.STRATAGEM_PERMISSION_ORBITAL_PRECISION.get());
    }
}
