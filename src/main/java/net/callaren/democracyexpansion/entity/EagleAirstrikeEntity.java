/*
 * Flies a strike entity in a straight line toward a stored target point and detonates it once.
 * Detonation happens near the target, on a collision after moving, or when the flight timer runs
 * out. setTarget reads the entity's current coordinates, so it should follow placement.
 * setOwnerUUID, setSafeMode and setSpawnDelayTicks configure the strike. m_8119_ then waits out
 * the delay, steers and moves each tick, and hands off to explodeStrike. explodeStrike applies the
 * blast through StratagemExplosionHelper, schedules temporary light, plays sound, sends particles
 * and discards the entity. The two tag methods save the flags and counters, so a reload resumes
 * the same flight.
 */
package net.callaren.democracyexpansion.entity;

import java.util.UUID;

import net.callaren.democracyexpansion.OffensiveStratagemStats;
import net.callaren.democracyexpansion.StratagemOwnerHelper;
import net.callaren.democracyexpansion.TemporaryLightHandler;
import net.callaren.democracyexpansion.util.StratagemExplosionHelper;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * Eagle Airstrike.
 * Летит к цели по прямой и взрывается при попадании, столкновении или по истечении времени полёта.
 */
public class EagleAirstrikeEntity extends Entity implements GeoEntity {
    /**
     * Blocks moved per active tick. With MAX_FLIGHT_TICKS at 60, the strike makes at most 59 moves
     * (59 * 2.8 = 165.2 blocks) before the timeout fires.
     */
    private static final double SPEED = 2.8;
    /**
     * Arrival threshold; the step that would pass the target is cut short, so the strike reaches
     * it exactly.
     */
    private static final double HIT_RADIUS = 1.2;
    private static final int LIGHT_TICKS = 60;   // свет 60 тиков (~3 сек)
    private static final int LIGHT_LEVEL = 15;

    private double targetX;
    private double targetY;
    private double targetZ;
    /**
     * Ticks to idle before flight begins. Delay ticks do not advance flightTicks, and
     * setSpawnDelayTicks clamps negative input to 0.
     */
    private int spawnDelayTicks = 0;
    /**
     * Set just before every detonation call. Once true, m_8119_ skips all flight work.
     */
    private boolean triggered;
    private int flightTicks = 0;
    private static final int MAX_FLIGHT_TICKS = 60;  // ~3 сек; затем взрыв в любом случае
    private UUID ownerUUID;
    private boolean safeMode = false;  // «Безопасный режим» — не разрушает блоки

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public void setOwnerUUID(UUID uuid) {
        this.ownerUUID = uuid;
    }

    public void setSafeMode(boolean safeMode) {
        this.safeMode = safeMode;
    }

    public EagleAirstrikeEntity(EntityType<?> type, Level level) {
        super(type, level);
    }

    /**
     * Stores the target and also seeds a velocity of SPEED toward it, measured from the current
     * coordinates. If the target lies within 1e-6 of that spot, the velocity is left untouched.
     * m_8119_ recomputes the velocity every active tick anyway.
     */
    public void setTarget(double tx, double ty, double tz) {
        this.targetX = tx;
        this.targetY = ty;
        this.targetZ = tz;
        double x = this.m_20185_();
        double y = this.m_20186_();
        double z = this.m_20189_();
        double dx = tx - x;
        double dy = ty - y;
        double dz = tz - z;
        double dist = Math.sqrt(dx * dx + dy * dy + dz * dz);
        if (dist >= 1e-6) {
            this.m_20334_(dx / dist * SPEED, dy / dist * SPEED, dz / dist * SPEED);
        }
    }

    public void setSpawnDelayTicks(int ticks) {
        this.spawnDelayTicks = Math.max(0, ticks);
    }

    @Override
    protected void m_8097_() {
    }

    @Override
    public void m_8119_() {
        // Returns at once while the level's f_46443_ flag is set, so delay counting, flight and
        // detonation run only when it is false.
        if (this.m_9236_().f_46443_) return;

        if (this.spawnDelayTicks > 0) {
            this.spawnDelayTicks--;
            return;
        }

        // Distance is measured from the position before this tick's move, and the trail particles
        // further down are also emitted at that old position.
        double x = this.m_20185_();
        double y = this.m_20186_();
        double z = this.m_20189_();
        double dx = this.targetX - x;
        double dy = this.targetY - y;
        double dz = this.targetZ - z;
        double dist = Math.sqrt(dx * dx + dy * dy + dz * dz);

        if (!this.triggered) {
            // The counter is incremented before the check, so the timeout detonation happens on
            // the 60th active tick, and the strike does not move on that tick.
            this.flightTicks++;
            // После ~3 сек полёта — взрыв в любом случае
            if (this.flightTicks >= MAX_FLIGHT_TICKS) {
                this.triggered = true;
                explodeStrike();
                return;
            }
            // m_6034_ receives the exact target before exploding, so the blast centre is the
            // target itself rather than up to 1.2 blocks short of it.
            if (dist <= HIT_RADIUS || dist < 1e-6) {
                this.triggered = true;
                this.m_6034_(this.targetX, this.targetY, this.targetZ);
                explodeStrike();
                return;
            }
            // The heading is recomputed every tick, so the strike homes toward the stored target
            // even after being pushed off course; the last step is cut to the remaining distance.
            double step = Math.min(SPEED, dist);
            double vx = dx / dist * step;
            double vy = dy / dist * step;
            double vz = dz / dist * step;
            this.m_20334_(vx, vy, vz);
            this.m_6478_(MoverType.SELF, this.m_20184_());
            // Столкновение с препятствием — взрыв сразу в текущей точке, не долетая
            if (this.f_19862_ || this.f_19863_) {
                this.triggered = true;
                explodeStrike();
                return;
            }
            // Частицы следа для игроков в радиусе 64 блоков
            if (this.m_9236_() instanceof ServerLevel sl && this.f_19797_ % 2 == 0) {
                for (ServerPlayer p : sl.m_6907_()) {
                    if (p.m_20275_(x, y, z) < 64 * 64) {
                        sl.m_8624_(p,
                                ParticleTypes.f_123755_, true,
                                x, y, z, 2,
                                0.1, 0.05, 0.1, 0.02);
                        sl.m_8624_(p,
                                ParticleTypes.f_123762_, true,
                                x, y, z, 1,
                                0.1, 0.05, 0.1, 0.01);
                    }
                }
            }
        }
    }

    private void explodeStrike() {
        // Explodes at the entity's current position, which equals the target only on the
        // hit-radius path. The owner returned by StratagemOwnerHelper is handed to the explosion
        // helper as is. Safe mode swaps DESTROY for KEEP.
        double x = this.m_20185_();
        double y = this.m_20186_();
        double z = this.m_20189_();
        ServerPlayer owner = StratagemOwnerHelper.getOwner(this.m_9236_(), this.ownerUUID);
        Explosion.BlockInteraction blockInteraction = safeMode
                ? Explosion.BlockInteraction.KEEP
                : Explosion.BlockInteraction.DESTROY;
        StratagemExplosionHelper.applyExplosion(this.m_9236_(), this, owner, x, y, z, OffensiveStratagemStats.EAGLE_AIRSTRIKE_RADIUS, OffensiveStratagemStats.EAGLE_AIRSTRIKE_DAMAGE, blockInteraction);
        if (this.m_9236_() instanceof ServerLevel sl) {
            // Временный свет на 60 тиков
            TemporaryLightHandler.schedule(sl, this.m_20183_(), LIGHT_TICKS, LIGHT_LEVEL);
            // Звук (на сервере — m_6263_ рассылает по близости)
            RandomSource r = this.m_9236_().m_213780_();
            // Volume is 3. Pitch is 0.8 plus a random fraction scaled by 0.2, so repeated strikes
            // sound slightly different.
            this.m_9236_().m_6263_(null, x, y, z, SoundEvents.f_11913_, SoundSource.BLOCKS, 3f, 0.8f + r.m_188501_() * 0.2f);
            for (ServerPlayer p : sl.m_6907_()) {
                // Players beyond 128 blocks (squared distance over 16384) get no burst. Each
                // closer player receives one f_123747_ particle plus 60 rounds of three sends.
                if (p.m_20275_(x, y, z) > 128 * 128) continue;
                sl.m_8624_(p, ParticleTypes.f_123747_, true, x, y, z, 1, 0, 0, 0, 0);
                for (int i = 0; i < 60; i++) {
                    // For a random value r, ox = (r - 0.5) * 8, so r = 0.75 gives 2.0. oy = r * 4
                    // never goes below zero. The second and third sends shrink the spread to 80%
                    // and 60%.
                    double ox = (r.m_188500_() - 0.5) * 4 * 2;
                    double oy = r.m_188500_() * 4;
                    double oz = (r.m_188500_() - 0.5) * 4 * 2;
                    sl.m_8624_(p, ParticleTypes.f_123755_, true, x, y, z, 3, ox, oy, oz, 0.05);
                    sl.m_8624_(p, ParticleTypes.f_123762_, true, x, y, z, 2, ox * 0.8, oy * 0.8, oz * 0.8, 0.04);
                    sl.m_8624_(p, ParticleTypes.f_123744_, true, x, y, z, 2, ox * 0.6, oy * 0.6, oz * 0.6, 0.06);
                }
            }
        }
        // Removal happens only here, after every detonation path.
        this.m_146870_();
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Every damage call returns false and changes no state, so damage never interrupts the
        // flight.
        return false;
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        // OwnerUUID is written only when set, so an ownerless strike reloads with ownerUUID left
        // as it was.
        tag.m_128347_("TargetX", this.targetX);
        tag.m_128347_("TargetY", this.targetY);
        tag.m_128347_("TargetZ", this.targetZ);
        tag.m_128405_("SpawnDelayTicks", this.spawnDelayTicks);
        tag.m_128379_("SafeMode", this.safeMode);
        tag.m_128379_("Triggered", this.triggered);
        tag.m_128405_("FlightTicks", this.flightTicks);
        if (this.ownerUUID != null) tag.m_128362_("OwnerUUID", this.ownerUUID);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        if (tag.m_128441_("TargetX")) this.targetX = tag.m_128459_("TargetX");
        if (tag.m_128441_("TargetY")) this.targetY = tag.m_128459_("TargetY");
        if (tag.m_128441_("TargetZ")) this.targetZ = tag.m_128459_("TargetZ");
        if (tag.m_128441_("SpawnDelayTicks")) this.spawnDelayTicks = tag.m_128451_("SpawnDelayTicks");
        if (tag.m_128441_("SafeMode")) this.safeMode = tag.m_128471_("SafeMode");
        // Triggered and FlightTicks are read without the presence check used for the other keys,
        // so a tag lacking them yields the tag's defaults (false and 0).
        this.triggered = tag.m_128471_("Triggered");
        this.flightTicks = tag.m_128451_("FlightTicks");
        if (tag.m_128403_("OwnerUUID")) this.ownerUUID = tag.m_128342_("OwnerUUID");
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

}
