/*
 * Sets burning on living entities that touch the napalm block and keeps damaging them for a fixed
 * countdown, even after they leave, until the block itself expires. onEntityInside records each
 * new entity's UUID with a fresh countdown. serverTick ages the block, then updates the per-UUID
 * countdowns. A shared map links the two methods. NBT save and load persist the age, duration,
 * owner and every countdown.
 */
package net.callaren.democracyexpansion.blockentity;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nullable;

import net.callaren.democracyexpansion.ModBlockEntities;
import net.callaren.democracyexpansion.ModDamageTypes;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

public class NapalmFireBlockEntity extends BlockEntity {
    /**
     * Block lifetime in ticks; serverTick removes the block on the call where age reaches this
     * value, so 600 means the 600th call.
     */
    public static final int DEFAULT_DURATION_TICKS = 600;
    private static final int FIRE_DURATION_TICKS = 200;
    private static final int DAMAGE_INTERVAL_TICKS = 20;
    private static final float DAMAGE_PER_SECOND = 6.0f;
    /**
     * Half-width of the box searched around the block; a tracked entity farther away than this is
     * treated as gone and dropped.
     */
    private static final int TRACK_RADIUS = 64;

    private int age = 0;
    private int durationTicks = DEFAULT_DURATION_TICKS;
    @Nullable
    private UUID ownerUUID;

    public void setOwnerUUID(@Nullable UUID uuid) { this.ownerUUID = uuid; }


    /**
     * Countdown per entity UUID: onEntityInside adds entries, serverTick decrements and removes
     * them, and NBT save and load write and restore them.
     */
    private final Map<UUID, Integer> entityTicksRemaining = new HashMap<>();

    public NapalmFireBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.NAPALM_FIRE_BE.get(), pos, state);
    }

    public void setDurationTicks(int ticks) {
        // Clamped so 0 or a negative value becomes 1, which removes the block on its first tick.
        this.durationTicks = Math.max(1, ticks);
    }

    public void onEntityInside(Entity entity) {
        if (f_58857_ == null || f_58857_.f_46443_) return;
        if (entity instanceof LivingEntity living) {
            UUID id = entity.m_20148_();
            // Don't reset if already tracked
            if (entityTicksRemaining.putIfAbsent(id, FIRE_DURATION_TICKS) == null) {
                // Fire is applied only on the first contact; later contacts leave both the fire
                // and the countdown to serverTick.
                living.m_7311_(FIRE_DURATION_TICKS);
            }
        }
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, NapalmFireBlockEntity be) {
        be.age++;
        if (be.age >= be.durationTicks) {
            level.m_7471_(pos, false);
            return;
        }

        // Tick down and damage all tracked entities, even those that left the block AABB
        AABB aabb = new AABB(pos).m_82400_(TRACK_RADIUS);
        // Iterates a copy so the removes and puts on the live map below cannot disturb the loop.
        for (Map.Entry<UUID, Integer> entry : new HashMap<>(be.entityTicksRemaining).entrySet()) {
            UUID uuid = entry.getKey();
            int remaining = entry.getValue();

            // Each tracked UUID triggers a fresh scan of every entity in the box, so cost grows
            // with tracked count times nearby entities.
            Entity e = level.m_45976_(Entity.class, aabb).stream()
                    .filter(entity -> entity.m_20148_().equals(uuid))
                    .findFirst().orElse(null);

            if (e == null || !e.m_6084_()) {
                be.entityTicksRemaining.remove(uuid);
                continue;
            }

            remaining--;
            // A countdown starting at 200 reaches 0 here on its 200th tick and is dropped before
            // any damage check.
            if (remaining <= 0) {
                be.entityTicksRemaining.remove(uuid);
                continue;
            }

            be.entityTicksRemaining.put(uuid, remaining);

            // Keep fire alive on the entity
            if (e instanceof LivingEntity living) {
                // The larger of the entity's current value and the countdown is kept, so a longer
                // existing fire is not shortened.
                living.m_7311_(Math.max(living.m_20094_(), remaining));
            }

            // Periodic stratagem damage
            if (remaining > 0 && remaining % DAMAGE_INTERVAL_TICKS == 0) {
                DamageSource source;
                // If the owner is unset or not found, the source falls back to the same default
                // used when no owner exists.
                if (be.ownerUUID != null && level.m_7654_() != null) {
                    ServerPlayer owner = level.m_7654_().m_6846_().m_11259_(be.ownerUUID);
                    source = owner != null
                            ? ModDamageTypes.Sources.stratagemFromOwner(level.m_7654_().m_206579_(), owner)
                            : level.m_269111_().m_269549_();
                } else {
                    source = level.m_269111_().m_269549_();
                }
                if (e instanceof LivingEntity damaged) {
                    damaged.m_6469_(source, DAMAGE_PER_SECOND);
                }
            }
        }
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        tag.m_128405_("Age", age);
        // Duration is written only when non-default; loading substitutes the default when the key
        // is absent.
        if (durationTicks != DEFAULT_DURATION_TICKS) tag.m_128405_("Duration", durationTicks);
        if (ownerUUID != null) tag.m_128362_("OwnerUUID", ownerUUID);
        ListTag list = new ListTag();
        for (var e : entityTicksRemaining.entrySet()) {
            CompoundTag entry = new CompoundTag();
            entry.m_128362_("UUID", e.getKey());
            entry.m_128405_("Ticks", e.getValue());
            list.add(entry);
        }
        tag.m_128365_("Entities", list);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        age = tag.m_128451_("Age");
        durationTicks = tag.m_128441_("Duration") ? tag.m_128451_("Duration") : DEFAULT_DURATION_TICKS;
        ownerUUID = tag.m_128403_("OwnerUUID") ? tag.m_128342_("OwnerUUID") : null;
        entityTicksRemaining.clear();
        // Type 10 selects compound entries; the restored countdowns resume from their saved
        // values.
        for (Tag t : tag.m_128437_("Entities", 10)) {
            CompoundTag entry = (CompoundTag) t;
            entityTicksRemaining.put(entry.m_128342_("UUID"), entry.m_128451_("Ticks"));
        }
    }
}
