/*
 * Runs a falling shell entity that first waits out a delay, then moves straight down at a fixed
 * rate on each update call until a contact flag is set. It reacts to that contact once, through
 * onLanded. onLanded applies contact damage, an explosion through StratagemExplosionHelper, a
 * square of napalm fire laid on the surface, a sound and particle bursts, and then calls
 * m_146870_. The owner UUID feeds both the damage source and each napalm block. The delay and the
 * owner are saved; the triggered flag is not.
 */
package net.callaren.democracyexpansion.entity;

import java.util.UUID;

import net.callaren.democracyexpansion.ModBlocks;
import net.callaren.democracyexpansion.ModDamageTypes;
import net.callaren.democracyexpansion.ModSounds;
import net.callaren.democracyexpansion.OffensiveStratagemStats;
import net.callaren.democracyexpansion.StratagemOwnerHelper;
import net.callaren.democracyexpansion.blockentity.NapalmFireBlockEntity;
import net.callaren.democracyexpansion.util.StratagemExplosionHelper;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * Single napalm shell for the orbital napalm barrage.
 * Falls straight down; on impact: 100 damage to entities right around it (when the owner is online),
 * an explosion that leaves blocks intact, and a 16x16 block napalm fire area.
 */
public class OrbitalNapalmBarrageShellEntity extends Entity implements GeoEntity {

    /** 3.2 blocks per tick straight down. */
    private static final double SPEED = OffensiveStratagemStats.ORBITAL_NAPALM_BARRAGE_SHELL_SPEED;
    /**
     * Created once per shell from this instance and returned by getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    /**
     * Guards onLanded so the landing effects run only once, even if contact is still reported on
     * later calls.
     */
    private boolean triggered;
    /**
     * Counted down by one per call before any movement. While it is positive the shell does not
     * move and shows no trail.
     */
    private int spawnDelayTicks = 0;
    private UUID ownerUUID;

    public void setOwnerUUID(UUID uuid) { this.ownerUUID = uuid; }
    /**
     * Negative delays are clamped to 0. A negative value read from a save is not clamped, but it
     * acts as 0 because the countdown only runs while the value is positive.
     */
    public void setSpawnDelayTicks(int ticks) { this.spawnDelayTicks = Math.max(0, ticks); }

    public OrbitalNapalmBarrageShellEntity(EntityType<?> type, Level level) {
        super(type, level);
    }

    @Override
    protected void m_8097_() {}

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (this.m_9236_().f_46443_) return;
        if (spawnDelayTicks > 0) {
            spawnDelayTicks--;
            return;
        }
        // Velocity is overwritten with straight down on every call, replacing whatever velocity
        // the shell had before the move.
        this.m_20334_(0, -SPEED, 0);
        this.m_6478_(MoverType.SELF, this.m_20184_());
        if (!triggered) {
            // Either of the two flags, checked after the move, triggers the landing.
            if (this.m_20096_() || this.f_19863_) {
                triggered = true;
                onLanded();
            } else if (this.m_9236_() instanceof ServerLevel sl && this.f_19797_ % 2 == 0) {
                double x = this.m_20185_(), y = this.m_20186_(), z = this.m_20189_();
                for (ServerPlayer p : sl.m_6907_()) {
                    if (p.m_20275_(x, y, z) < 64.0 * 64.0) {
                        sl.m_8624_(p, ParticleTypes.f_123744_, true, x, y, z, 4, 0.15, 0.1, 0.15, 0.03);
                        sl.m_8624_(p, ParticleTypes.f_175834_, true, x, y, z, 2, 0.2, 0.1, 0.2, 0.02);
                    }
                }
            }
        }
    }

    private void onLanded() {
        double x = this.m_20185_(), y = this.m_20186_(), z = this.m_20189_();
        ServerPlayer owner = StratagemOwnerHelper.getOwner(this.m_9236_(), ownerUUID);

        // Contact damage needs a resolved owner. Without one, only the explosion and the fire
        // below apply.
        if (owner != null && this.m_9236_() instanceof ServerLevel sl) {
            DamageSource ds = ModDamageTypes.Sources.stratagemFromOwner(sl.m_9598_(), owner);
            // Grows the shell's box by 1.5 on every side. There is no hostility filter, so every
            // living entity inside is hit.
            AABB contactBox = this.m_20191_().m_82400_(1.5);
            for (LivingEntity living : this.m_9236_().m_45976_(LivingEntity.class, contactBox)) {
                living.m_6469_(ds, OffensiveStratagemStats.ORBITAL_NAPALM_BARRAGE_CONTACT_DAMAGE);
            }
        }

        // Explosion that leaves blocks intact
        StratagemExplosionHelper.applyExplosion(this.m_9236_(), this, owner, x, y, z,
                OffensiveStratagemStats.ORBITAL_NAPALM_BARRAGE_EXPLOSION_RADIUS, OffensiveStratagemStats.ORBITAL_NAPALM_BARRAGE_EXPLOSION_DAMAGE, Explosion.BlockInteraction.KEEP);
        // Napalm fire on the surface over a 16x16 block footprint
        if (this.m_9236_() instanceof ServerLevel sl) {
            int cx = (int) Math.floor(x);
            int cz = (int) Math.floor(z);
            int half = OffensiveStratagemStats.ORBITAL_NAPALM_BARRAGE_NAPALM_SIZE; // 8 gives 16x16 blocks
            // The bounds run from -half to half-1, so the square is 2*half wide and sits half a
            // block off-centre toward negative X and Z.
            for (int dx = -half; dx < half; dx++) {
                for (int dz = -half; dz < half; dz++) {
                    // Each column uses its own heightmap height, so the fire follows uneven ground
                    // rather than the impact layer.
                    int surfaceY = sl.m_6924_(Heightmap.Types.MOTION_BLOCKING, cx + dx, cz + dz);
                    BlockPos pos = new BlockPos(cx + dx, surfaceY, cz + dz);
                    if (!this.m_9236_().m_6857_().m_61937_(pos)) continue;
                    // Uses the same placement rule as the laser: only positions that pass either
                    // check receive napalm.
                    if (this.m_9236_().m_46859_(pos) || this.m_9236_().m_8055_(pos).m_247087_()) {
                        this.m_9236_().m_7731_(pos, ModBlocks.NAPALM_FIRE_BLOCK.get().m_49966_(), 3);
                        if (this.m_9236_().m_7702_(pos) instanceof NapalmFireBlockEntity nbe) {
                            // ownerUUID is passed on as it is, including when it is null.
                            nbe.setDurationTicks(OffensiveStratagemStats.ORBITAL_NAPALM_BARRAGE_NAPALM_DURATION_TICKS);
                            nbe.setOwnerUUID(ownerUUID);
                        }
                    }
                }
            }
            // Pitch is 0.9 plus 0.2 times a random float, so the impact sound varies between
            // shells.
            this.m_9236_().m_6263_(null, x, y, z, ModSounds.ORBITAL_NAPALM_IMPACT.get(), SoundSource.BLOCKS, 4.0f, 0.9f + this.m_9236_().m_213780_().m_188501_() * 0.2f);
            for (ServerPlayer p : sl.m_6907_()) {
                if (p.m_20275_(x, y, z) > 128 * 128) continue;
                // Impact particles so players can see where the strike landed
                sl.m_8624_(p, ParticleTypes.f_123812_, true, x, y, z, 2, 0.0, 0.0, 0.0, 0.0);
                // Four single particles stacked at 3, 6, 9 and 12 blocks above the impact form a
                // column.
                for (int j = 1; j <= 4; j++) {
                    sl.m_8624_(p, ParticleTypes.f_123812_, true, x, y + j * 3.0, z, 1, 0.0, 0.0, 0.0, 0.0);
                }
                sl.m_8624_(p, ParticleTypes.f_123813_, true, x, y, z, 3, 0.5, 0.3, 0.5, 0.0);
                // Runs 30 rounds per player, each with random offsets scaled by 10 horizontally
                // around zero and by 4 upward. The second particle in each round uses half those
                // offsets.
                for (int i = 0; i < 30; i++) {
                    double ox = (this.m_9236_().m_213780_().m_188500_() - 0.5) * 10.0;
                    double oy = this.m_9236_().m_213780_().m_188500_() * 4.0;
                    double oz = (this.m_9236_().m_213780_().m_188500_() - 0.5) * 10.0;
                    sl.m_8624_(p, ParticleTypes.f_123744_, true, x, y, z, 2, ox, oy, oz, 0.06);
                    sl.m_8624_(p, ParticleTypes.f_123755_, true, x, y, z, 1, ox * 0.5, oy * 0.5, oz * 0.5, 0.03);
                }
            }
        }
        // m_146870_ runs after all the effects, whether or not an owner was found.
        this.m_146870_();
    }

    /**
     * Always returns false, whatever the source or amount.
     */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        return false;
    }

    /**
     * Only the remaining delay and, if set, the owner are written.
     */
    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128405_("SpawnDelayTicks", spawnDelayTicks);
        if (ownerUUID != null) tag.m_128362_("OwnerUUID", ownerUUID);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        spawnDelayTicks = tag.m_128451_("SpawnDelayTicks");
        ownerUUID = tag.m_128403_("OwnerUUID") ? tag.m_128342_("OwnerUUID") : null;
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {}

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }
}
