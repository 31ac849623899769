package net.callaren.democracyexpansion;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Server-side tick handler that deals periodic Corrosion damage and attributes it to the player
 * who applied it.
 */
public class CorrosionEffectHandler {

    // Damage interval (ticks) and damage per hit, indexed by amplifier; higher amplifiers are clamped to the last row.
    private static final int[][] CORROSION_TABLE = {
            {25,  1},   // amplifier 0 -> every 25 ticks, 1 dmg
            {12,  2},   // amplifier 1 -> every 12 ticks, 2 dmg
            {6,   4},   // amplifier 2 -> every 6 ticks, 4 dmg
            {3,   7},   // amplifier 3 -> every 3 ticks, 7 dmg
            {1,  20},   // amplifier 4+ -> every tick, 20 dmg
    };

    /**
     * Plain HashMap, safe only because it is touched from the server tick thread; entries are
     * dropped once the effect ends.
     */
    private static final Map<UUID, Integer> TICKS_UNTIL_NEXT_DAMAGE = new HashMap<>();

    @SubscribeEvent
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        LivingEntity entity = event.getEntity();
        // Client side is skipped so damage is applied once, by the server.
        if (entity.m_9236_().m_5776_()) return;

        MobEffectInstance inst = entity.m_21124_(ModMobEffects.CORROSION.get());
        // Effect gone: clear both the countdown and the applier so a later reapplication starts
        // fresh.
        if (inst == null) {
            TICKS_UNTIL_NEXT_DAMAGE.remove(entity.m_20148_());
            CorrosionApplierTracker.remove(entity.m_20148_());
            return;
        }

        // Amplifiers above the table are clamped to the last row, so amplifier 9 behaves like 4.
        int amp = Math.min(inst.m_19564_(), CORROSION_TABLE.length - 1);
        if (amp < 0) return;

        int interval = CORROSION_TABLE[amp][0];
        int damage = CORROSION_TABLE[amp][1];

        // First tick with the effect starts at a full interval, e.g. amplifier 1 first hits after
        // 12 ticks.
        int remaining = TICKS_UNTIL_NEXT_DAMAGE.getOrDefault(entity.m_20148_(), interval);
        remaining--;

        if (remaining <= 0) {
            DamageSource source = entity.m_269291_().m_269264_();
            // Falls back to generic damage when the applier is unknown or offline.
            if (entity.m_9236_() instanceof ServerLevel sl && sl.m_7654_() != null) {
                UUID applierUUID = CorrosionApplierTracker.getApplier(entity.m_20148_());
                if (applierUUID != null) {
                    ServerPlayer owner = sl.m_7654_().m_6846_().m_11259_(applierUUID);
                    if (owner != null)
                        source = ModDamageTypes.Sources.stratagemFromOwner(sl.m_9598_(), owner);
                }
            }
            // The hurt cooldown is cleared first, so a hit inside another's cooldown still lands.
            entity.f_19802_ = 0;
            entity.m_6469_(source, damage);
            // Countdown resets after each hit; at amplifier 4 the interval is 1, so damage lands
            // every tick.
            remaining = interval;
        }

        TICKS_UNTIL_NEXT_DAMAGE.put(entity.m_20148_(), remaining);
    }
}
