/*
 * A thrown projectile for the stratagem beacon item. On impact on the server it looks for a free
 * block, and if it finds one it spawns a StratagemBallEntity there. The ball carries the item's
 * stratagem id, the current game time, the thrower's UUID and the normalized horizontal throw
 * direction. The projectile also reports eagle placements to StratagemCooldownTracker and plays
 * two sounds. If no spot fits, the item is dropped without its stored-offhand tag, and the
 * projectile always discards itself after impact.
 */
package net.callaren.democracyexpansion.entity;

import java.util.UUID;

import net.callaren.democracyexpansion.ModEntities;
import net.callaren.democracyexpansion.ModItems;
import net.callaren.democracyexpansion.ModSounds;
import net.callaren.democracyexpansion.StratagemCooldownTracker;
import net.callaren.democracyexpansion.StratagemType;
import net.callaren.democracyexpansion.item.StratagemBeaconItem;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.projectile.ThrowableItemProjectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;

public class StratagemBeaconEntity extends ThrowableItemProjectile {

    /**
     * Captured from the shooter at construction; at impact it is preferred over the projectile's
     * current owner lookup.
     */
    private UUID cachedOwnerUUID = null;

    public StratagemBeaconEntity(EntityType<? extends StratagemBeaconEntity> type, Level level) {
        super(type, level);
    }

    public StratagemBeaconEntity(EntityType<? extends StratagemBeaconEntity> type, LivingEntity shooter, Level level) {
        super(type, shooter, level);
        if (shooter != null) cachedOwnerUUID = shooter.m_20148_();
    }

    public StratagemBeaconEntity(EntityType<? extends StratagemBeaconEntity> type, double x, double y, double z, Level level) {
        super(type, x, y, z, level);
    }

    @Override
    protected Item m_7881_() {
        return ModItems.STRATAGEM_BEACON.get();
    }

    @Override
    protected void m_6532_(HitResult result) {
        super.m_6532_(result);
        if (this.m_9236_().f_46443_) return;

        ItemStack stack = this.m_7846_();
        // An empty stack is discarded with nothing placed and nothing dropped.
        if (stack.m_41619_()) {
            this.m_146870_();
            return;
        }

        // Tries in order: the cell next to the hit face (or above a hit entity), then for block
        // hits the hit cell itself, then tryFallbackPositions. Entity hits get no fallback.
        BlockPos placePos = getPlacePosition(result);
        if (placePos == null || !canPlaceAt(placePos)) {
            if (result.m_6662_() == HitResult.Type.BLOCK && result instanceof BlockHitResult blockHit) {
                BlockPos hitPos = blockHit.m_82425_();
                if (canPlaceAt(hitPos)) {
                    placePos = hitPos;
                } else {
                    placePos = tryFallbackPositions(blockHit);
                }
            }
        }

        if (placePos != null && canPlaceAt(placePos)) {
            String stratagemId = StratagemBeaconItem.getStratagemType(stack);
            // If the ball cannot be created, nothing is placed or dropped, but the projectile is
            // still discarded below.
            StratagemBallEntity ball = ModEntities.STRATAGEM_BALL.get().m_20615_(this.m_9236_());
            if (ball != null) {
                // Centred on the block horizontally, with y at the block's bottom face.
                double x = placePos.m_123341_() + 0.5;
                double y = placePos.m_123342_();
                double z = placePos.m_123343_() + 0.5;
                ball.m_6034_(x, y, z);
                ball.setStratagemType(stratagemId);
                ball.setPlacedTime(this.m_9236_().m_46467_());
                UUID ownerUUID = cachedOwnerUUID != null ? cachedOwnerUUID : (this.m_19749_() != null ? this.m_19749_().m_20148_() : null);
                ball.setOwnerUUID(ownerUUID);
                // Guardar dirección horizontal de lanzamiento
                double dx = this.m_20184_().f_82479_, dz = this.m_20184_().f_82481_;
                // Normalizes the horizontal velocity: (0.3, 0.4) has length 0.5 and gives (0.6,
                // 0.8). A near-vertical throw under 1e-6 leaves the ball's direction at zero.
                double len = Math.sqrt(dx * dx + dz * dz);
                if (len >= 1e-6) ball.setThrowDirection((float)(dx / len), (float)(dz / len));
                this.m_9236_().m_7967_(ball);

                StratagemType st = StratagemType.byId(stratagemId);
                // Every eagle type, the airstrike included, is counted as placed and reports
                // completion from the ball.
                if (st != null && st.isEagleType() && ownerUUID != null) {
                    StratagemCooldownTracker.onEagleBeaconPlaced(ownerUUID);
                }
                // Sonido al plantar la baliza
                this.m_9236_().m_6263_(null, x, y + 0.5, z,
                        ModSounds.STRATAGEM_BEACON_ACTIVATE.get(), SoundSource.BLOCKS, 2.0f, 1.0f);
                // Sonido del proyectil encendiéndose
                this.m_9236_().m_6263_(null, x, y + 0.5, z,
                        ModSounds.STRATAGEM_BALL_LIGHT_UP.get(), SoundSource.BLOCKS, 2.0f, 1.0f);
            }
        } else {
            // The stored offhand item went back to the thrower at throw time, so the drop leaves it out.
            ItemStack dropStack = stack.m_41777_();
            dropStack.m_41749_(StratagemBeaconItem.TAG_STORED_OFFHAND);
            // Drops at the projectile's own position, not at the rejected placement spot.
            ItemEntity drop = new ItemEntity(this.m_9236_(), this.m_20185_(), this.m_20186_(), this.m_20189_(), dropStack);
            this.m_9236_().m_7967_(drop);
        }

        this.m_146870_();
    }

    /**
     * Tries above, below and along the hit face, then the horizontal neighbours at right angles to
     * the face, returning null if none fit. A north-face hit tries up, down, north, then east and
     * west; an up-face hit tries all four horizontal sides.
     */
    private BlockPos tryFallbackPositions(BlockHitResult blockHit) {
        BlockPos hitPos = blockHit.m_82425_();
        Direction dir = blockHit.m_82434_();
        if (canPlaceAt(hitPos.m_7494_())) return hitPos.m_7494_();
        if (canPlaceAt(hitPos.m_7495_())) return hitPos.m_7495_();
        if (canPlaceAt(hitPos.m_121945_(dir))) return hitPos.m_121945_(dir);
        for (Direction d : Direction.Plane.HORIZONTAL) {
            if (d != dir && d != dir.m_122424_()) {
                BlockPos p = hitPos.m_121945_(d);
                if (canPlaceAt(p)) return p;
            }
        }
        return null;
    }

    private BlockPos getPlacePosition(HitResult result) {
        if (result.m_6662_() == HitResult.Type.BLOCK && result instanceof BlockHitResult blockHit)
            return blockHit.m_82425_().m_121945_(blockHit.m_82434_());
        if (result.m_6662_() == HitResult.Type.ENTITY && result instanceof EntityHitResult entityHit) {
            Entity entity = entityHit.m_82443_();
            // The block above the hit entity's position.
            return entity.m_20183_().m_7494_();
        }
        return null;
    }

    private boolean canPlaceAt(BlockPos pos) {
        // A position must lie inside the world border and be air or a replaceable block.
        return this.m_9236_().m_6857_().m_61937_(pos)
                && (this.m_9236_().m_46859_(pos) || this.m_9236_().m_8055_(pos).m_247087_());
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) { return false; }
}
