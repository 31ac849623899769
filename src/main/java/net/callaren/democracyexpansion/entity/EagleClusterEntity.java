/*
 * Flies a carrier entity toward a stored target and splits it into up to six sub-bombs. The split
 * happens once it is within 24 blocks, after a collision, or after 60 active ticks, and the
 * carrier is discarded after the split. m_8119_ handles the flight and the three trigger paths.
 * breakApartAndSpawnSubBombs turns the remaining offset into a unit heading, plays the split sound
 * and puff, and derives one jittered, downward-clamped direction per sub-bomb. spawnSubBomb
 * creates each EagleClusterSubBombEntity with the carrier's owner, position, a random speed and
 * that direction. The carrier itself applies no explosion.
 */
package net.callaren.democracyexpansion.entity;

import java.util.UUID;

import net.callaren.democracyexpansion.ModEntities;
import net.callaren.democracyexpansion.ModSounds;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.level.Level;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * Eagle Cluster Bomb — летит к цели, при приближении (~24 блоков) «в небе» разделяется
 * на несколько суб-бомб, которые разлетаются и падают друг рядом с другом.
 */
public class EagleClusterEntity extends Entity implements GeoEntity {
    /**
     * Blocks per active tick. At most 59 moves (about 141.6 blocks) fit before the 60-tick
     * timeout.
     */
    private static final double SPEED = 2.4;
    private static final double HIT_RADIUS = 1.2;
    /**
     * Checked on the distance before each move, so when approaching straight the split happens
     * between 21.6 and 24 blocks from the target.
     */
    private static final double BREAK_APART_DIST = 24.0;
    /**
     * Half-width of the random sideways jitter added to the x and z parts of the heading, giving
     * offsets in [-0.6, 0.6).
     */
    private static final double SUB_BOMB_HORIZONTAL_OFFSET = 0.6;
    private static final double SUB_BOMB_MAX_VY = -0.2;  // разлёт почти вниз, чтобы просто шмякнулись рядом
    private static final int SUB_BOMB_COUNT = 6;

    private double targetX;
    private double targetY;
    private double targetZ;
    private int spawnDelayTicks = 0;
    /**
     * Set just before every split. Once true, m_8119_ does nothing further for this entity.
     */
    private boolean triggered;
    private int flightTicks = 0;
    private static final int MAX_FLIGHT_TICKS = 60;  // ~3 сек; иначе разлёт в любом случае
    private UUID ownerUUID;

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    /** Bounds of the speed factor in spawnSubBomb, giving sub-bomb speeds of 1.35 to 2.25. */
    private static final double SUB_BOMB_SPEED_MIN = 0.75;
    private static final double SUB_BOMB_SPEED_MAX = 1.25;

    public void setOwnerUUID(UUID uuid) {
        this.ownerUUID = uuid;
    }

    public EagleClusterEntity(EntityType<?> type, Level level) {
        super(type, level);
    }

    /**
     * Same seeding as the airstrike: stores the target and sets an initial velocity of SPEED from
     * the current coordinates. The velocity is skipped when the target is within 1e-6.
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
        // Returns at once while the level's f_46443_ flag is set; the rest of the tick runs only
        // when it is false.
        if (this.m_9236_().f_46443_) return;

        if (this.spawnDelayTicks > 0) {
            this.spawnDelayTicks--;
            return;
        }

        double x = this.m_20185_();
        double y = this.m_20186_();
        double z = this.m_20189_();
        double dx = this.targetX - x;
        double dy = this.targetY - y;
        double dz = this.targetZ - z;
        double dist = Math.sqrt(dx * dx + dy * dy + dz * dz);

        if (!this.triggered) {
            // Counted before the check, so the timeout split fires on the 60th active tick without
            // a move that tick.
            this.flightTicks++;
            // По истечении времени полёта — разделение в любом случае
            if (this.flightTicks >= MAX_FLIGHT_TICKS) {
                this.triggered = true;
                // dist is clamped to at least 1e-6, so the helper's zero check does not drop the
                // split when the carrier sits on the target.
                breakApartAndSpawnSubBombs(dx, dy, dz, Math.max(dist, 1e-6));
                // The split helper never removes the carrier, so each trigger path discards it
                // afterwards. The carrier is removed even if no sub-bomb was created.
                this.m_146870_();
                return;
            }
            // При приближении к цели (~24 блока) — разделение на суб-бомбы
            if (dist <= BREAK_APART_DIST) {
                this.triggered = true;
                breakApartAndSpawnSubBombs(dx, dy, dz, dist);
                this.m_146870_();
                return;
            }
            if (dist < 1e-6) return;
            // Unlike the airstrike, the step is never shortened here; every move is a full SPEED
            // toward the target.
            double vx = dx / dist * SPEED;
            double vy = dy / dist * SPEED;
            double vz = dz / dist * SPEED;
            this.m_20334_(vx, vy, vz);
            this.m_6478_(MoverType.SELF, this.m_20184_());
            // Столкновение с препятствием — разделение сразу
            if (this.f_19862_ || this.f_19863_) {
                this.triggered = true;
                // The offset is recomputed from the post-move position, so the sub-bomb headings
                // start from where the carrier actually stopped.
                dx = this.targetX - this.m_20185_();
                dy = this.targetY - this.m_20186_();
                dz = this.targetZ - this.m_20189_();
                dist = Math.max(Math.sqrt(dx * dx + dy * dy + dz * dz), 1e-6);
                breakApartAndSpawnSubBombs(dx, dy, dz, dist);
                this.m_146870_();
                return;
            }
            // The trail is emitted every other tick at the pre-move position, only for players
            // within 64 blocks.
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

    /**
     * Спавнит SUB_BOMB_COUNT суб-бомб от текущей позиции; направления — к цели ± разлёт вбок.
     * Все падают сверху и шмякаются рядом с точкой цели.
     */
    private void breakApartAndSpawnSubBombs(double dx, double dy, double dz, double dist) {
        // With no usable heading, this returns before any sound, puff or sub-bomb.
        if (dist < 1e-6) return;
        double ux = dx / dist;
        double uy = dy / dist;
        double uz = dz / dist;
        if (this.m_9236_() instanceof ServerLevel sl) {
            // Звук разделения, один раз
            RandomSource r = this.m_9236_().m_213780_();
            this.m_9236_().m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(),
                    ModSounds.EAGLE_CLUSTER_BOMB_SPLIT.get(), SoundSource.BLOCKS, 2f, 0.9f + r.m_188501_() * 0.2f);
            // Облачко при разделении
            for (ServerPlayer p : sl.m_6907_()) {
                // The puff is sent only to players within 128 blocks (squared distance up to
                // 16384).
                if (p.m_20275_(this.m_20185_(), this.m_20186_(), this.m_20189_()) <= 128 * 128) {
                    sl.m_8624_(p, ParticleTypes.f_123810_, true,
                            this.m_20185_(), this.m_20186_(), this.m_20189_(), 12,
                            0.2, 0.2, 0.2, 0.06);
                }
            }
            for (int i = 0; i < SUB_BOMB_COUNT; i++) {
                // For a random value r, rx = (r - 0.5) * 1.2; for example, r = 0.25 gives -0.3.
                // Only x and z are jittered, and vy starts as the heading's own vertical part.
                double rx = (r.m_188500_() - 0.5) * 2 * SUB_BOMB_HORIZONTAL_OFFSET;
                double rz = (r.m_188500_() - 0.5) * 2 * SUB_BOMB_HORIZONTAL_OFFSET;
                double vx = ux + rx;
                double vy = uy;
                double vz = uz + rz;
                double len = Math.sqrt(vx * vx + vy * vy + vz * vz);
                // A jittered vector of near-zero length is skipped, so fewer than SUB_BOMB_COUNT
                // sub-bombs can spawn.
                if (len < 1e-6) continue;
                vx /= len;
                vy /= len;
                vz /= len;
                // Не даём ни одной суб-бомбе лететь вверх — иначе уходят в небо
                if (vy > SUB_BOMB_MAX_VY) {
                    vy = SUB_BOMB_MAX_VY;
                    len = Math.sqrt(vx * vx + vy * vy + vz * vz);
                    if (len >= 1e-6) {
                        vx /= len;
                        vy /= len;
                        vz /= len;
                    }
                }
                spawnSubBomb(sl, vx, vy, vz);
            }
        }
    }

    private void spawnSubBomb(ServerLevel level, double vx, double vy, double vz) {
        // A null from creation skips this sub-bomb without error.
        EagleClusterSubBombEntity sub = ModEntities.EAGLE_CLUSTER_SUB_BOMB.get().m_20615_(level);
        if (sub == null) return;
        // The owner UUID is passed on as is, even when null. Each sub-bomb starts at the carrier's
        // current position.
        sub.setOwnerUUID(this.ownerUUID);
        sub.m_6034_(this.m_20185_(), this.m_20186_(), this.m_20189_());
        // Speed is 1.8 times a factor between SUB_BOMB_SPEED_MIN and SUB_BOMB_SPEED_MAX. For
        // example, a random value of 0.5 gives 1.8 * (0.75 + 0.25) = 1.8.
        sub.setSpeed(1.8 * (SUB_BOMB_SPEED_MIN + level.m_213780_().m_188500_() * (SUB_BOMB_SPEED_MAX - SUB_BOMB_SPEED_MIN)));
        sub.setDirection(vx, vy, vz);
        level.m_7967_(sub);
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Every damage call returns false and changes no state, so damage cannot stop the carrier
        // before it splits.
        return false;
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        // Persists the same keys as the airstrike except SafeMode, which this carrier has no field
        // for. OwnerUUID is written only when set.
        tag.m_128347_("TargetX", this.targetX);
        tag.m_128347_("TargetY", this.targetY);
        tag.m_128347_("TargetZ", this.targetZ);
        tag.m_128405_("SpawnDelayTicks", this.spawnDelayTicks);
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
        // Triggered and FlightTicks are read without a presence check, so a tag lacking them
        // resets both to the tag's defaults (false and 0).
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
