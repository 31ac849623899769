/*
 * On a death event, takes every stratagem beacon stack out of a dying player's inventory and
 * spawns one beacon entity for each stack at the player's position. Deaths of non-players are
 * ignored, as are deaths where the level's f_46443_ flag is set. Each slot is scanned and cleared
 * before any entity is spawned.
 */
package net.callaren.democracyexpansion;

import java.util.ArrayList;
import java.util.List;

import net.callaren.democracyexpansion.entity.StratagemBeaconEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * When a player dies, spawn all stratagem beacons from their inventory at their death position.
 */
public class StratagemBeaconEventHandler {

    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        if (event.getEntity().m_9236_().f_46443_) {
            return;
        }
        if (!(event.getEntity() instanceof Player player)) {
            return;
        }
        List<ItemStack> toSpawn = new ArrayList<>();
        Inventory inv = player.m_150109_();
        for (int i = 0; i < inv.m_6643_(); i++) {
            ItemStack stack = inv.m_8020_(i);
            // A slot qualifies only if its item is the registered beacon item and m_41619_ is
            // false. The collected value is m_255036_(1) of that stack, and the slot is then set
            // to ItemStack.f_41583_.
            if (stack.m_41720_() == ModItems.STRATAGEM_BEACON.get() && !stack.m_41619_()) {
                toSpawn.add(stack.m_255036_(1));
                inv.m_6836_(i, ItemStack.f_41583_);
            }
        }
        for (ItemStack beacon : toSpawn) {
            // Every beacon entity gets the same position, 0.5 above the player's second
            // coordinate, so several beacons stack at one spot.
            StratagemBeaconEntity entity = new StratagemBeaconEntity(
                    ModEntities.STRATAGEM_BEACON.get(),
                    player.m_20185_(), player.m_20186_() + 0.5, player.m_20189_(),
                    player.m_9236_()
            );
            entity.m_37446_(beacon);
            entity.m_20334_(0, 0, 0);
            player.m_9236_().m_7967_(entity);
        }
    }
}
