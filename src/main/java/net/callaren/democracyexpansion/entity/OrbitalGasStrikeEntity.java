/*
 * Drops a gas shell straight down on the server at a fixed 3.2 per tick, and calls onLanded once,
 * on the first tick where m_20096_ or f_19863_ is true. onLanded damages every LivingEntity in an
 * enlarged box. It uses a stratagem damage source when the owner resolves, plays the impact and
 * split sounds, and sends a burst. It then hands the lingering effect to OrbitalGasZoneHandler
 * before removing the shell. Nothing is written to or read from the save tag.
 */
package net.callaren.democracyexpansion.entity;

import java.util.UUID;

import net.callaren.democracyexpansion.ModDamageTypes;
import net.callaren.democracyexpansion.ModSounds;
import net.callaren.democracyexpansion.OffensiveStratagemStats;
import net.callaren.democracyexpansion.OrbitalGasZoneHandler;
import net.callaren.democracyexpansion.StratagemOwnerHelper;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * Orbital Gas Strike projectile: falls straight down, then on impact damages nearby entities
 * and starts a gas zone.
 */
public class OrbitalGasStrikeEntity extends Entity implements GeoEntity {

    private static final double SPEED = 3.2;

    private boolean triggered;
    private UUID ownerUUID;
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public void setOwnerUUID(UUID uuid) {
        this.ownerUUID = uuid;
    }

    public OrbitalGasStrikeEntity(EntityType<?> type, Level level) {
        super(type, level);
    }

    @Override
    protected void m_8097_() {
    }

    @Override
    public void m_8119_() {
        // super.m_8119_ runs before the f_46443_ check, so it runs on both sides; the rest runs
        // only where the flag is false.
        super.m_8119_();
        if (this.m_9236_().f_46443_) return;

        // Constant downward velocity
        this.m_20334_(0, -SPEED, 0);
        // The movement is reset each tick rather than added to, so no speed builds up and nothing
        // external can change the path.
        this.m_6478_(MoverType.SELF, this.m_20184_());

        // triggered limits onLanded to one call.
        if (!triggered) {
            if (this.m_20096_() || this.f_19863_) {
                triggered = true;
                onLanded();
            } else if (this.m_9236_() instanceof ServerLevel sl && (this.f_19797_ % 2 == 0)) {
                double x = this.m_20185_();
                double y = this.m_20186_();
                double z = this.m_20189_();
                for (ServerPlayer p : sl.m_6907_()) {
                    if (p.m_20275_(x, y, z) < 64.0 * 64.0) {
                        sl.m_8624_(p, ParticleTypes.f_123755_, true, x, y, z, 2, 0.1, 0.05, 0.1, 0.02);
                        sl.m_8624_(p, ParticleTypes.f_123762_, true, x, y, z, 1, 0.1, 0.05, 0.1, 0.01);
                    }
                }
            }
        }
    }

    private void onLanded() {
        double x = this.m_20185_();
        double y = this.m_20186_();
        double z = this.m_20189_();
        if (this.m_9236_() instanceof ServerLevel sl) {
            // AoE impact damage using stratagem damage source.
            // Falls back to the generic damage source when the owner is offline or unknown.
            DamageSource ds = this.m_9236_().m_269111_().m_269264_();
            ServerPlayer owner = StratagemOwnerHelper.getOwner(this.m_9236_(), ownerUUID);
            if (owner != null) {
                ds = ModDamageTypes.Sources.stratagemFromOwner(sl.m_9598_(), owner);
            }
            // The box grows by 1.5 on every side: a box 1 block wide becomes a 4-block-wide hit
            // area. Each LivingEntity inside takes ORBITAL_GAS_DIRECT_HIT_DAMAGE once.
            AABB hitBox = this.m_20191_().m_82400_(1.5);
            for (LivingEntity living : this.m_9236_().m_45976_(LivingEntity.class, hitBox)) {
                living.m_6469_(ds, OffensiveStratagemStats.ORBITAL_GAS_DIRECT_HIT_DAMAGE);
            }
            // Impact sound plus a quieter split sound.
            this.m_9236_().m_6263_(null, x, y, z, ModSounds.ORBITAL_GAS_IMPACT.get(), SoundSource.BLOCKS, 3.0f, 1.0f);
            RandomSource r = this.m_9236_().m_213780_();
            this.m_9236_().m_6263_(null, x, y, z, ModSounds.EAGLE_CLUSTER_BOMB_SPLIT.get(), SoundSource.BLOCKS, 0.4f, 0.9f + r.m_188501_() * 0.2f);
            // One-time burst at the impact point.
            for (ServerPlayer p : sl.m_6907_()) {
                if (p.m_20275_(x, y, z) <= 128.0 * 128.0) {
                    sl.m_8624_(p, ParticleTypes.f_123810_, true, x, y, z, 12, 0.2, 0.2, 0.2, 0.06);
                }
            }
            // The zone is centred on the landing coordinates. It receives the radius, the value
            // 300, the poison amplifier and ownerUUID.
            OrbitalGasZoneHandler.schedule(sl, x, y, z, OffensiveStratagemStats.ORBITAL_GAS_RADIUS, 300, OffensiveStratagemStats.ORBITAL_GAS_POISON_AMPLIFIER, ownerUUID);
            this.m_146870_();
        } else {
            this.m_146870_();
        }
    }

    /**
     * Returns false for every damage source.
     */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        return false;
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }
}
