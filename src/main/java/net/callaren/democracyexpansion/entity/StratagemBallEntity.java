package net.callaren.democracyexpansion.entity;

import java.util.UUID;

import javax.annotation.Nullable;

import net.callaren.democracyexpansion.OffensiveStratagemStats;
import net.callaren.democracyexpansion.StratagemCooldownTracker;
import net.callaren.democracyexpansion.StratagemType;
import net.callaren.democracyexpansion.blockentity.StratagemBeaconBlockEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LightBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

public class StratagemBallEntity extends Entity implements GeoEntity {

    /**
     * Synced to clients, and always holds a valid id because every write goes through
     * setStratagemType.
     */
    private static final EntityDataAccessor<String> DATA_STRATAGEM_ID =
            SynchedEntityData.m_135353_(StratagemBallEntity.class, EntityDataSerializers.f_135030_);
    /**
     * Client-side mirror of placedTime, which the server keeps as a plain field.
     */
    private static final EntityDataAccessor<Long> DATA_PLACED_TIME =
            SynchedEntityData.m_135353_(StratagemBallEntity.class, EntityDataSerializers.f_244073_);

    private static final int LIGHT_LEVEL = 15;

    private long placedTime;
    /**
     * Set once the beacon routine has finished and a barrage remains; after that, only the expiry
     * check below runs.
     */
    private boolean triggered = false;
    @Nullable
    private UUID ownerUUID;
    /**
     * Unit horizontal throw vector; both components stay 0 when the throw had almost no horizontal
     * motion.
     */
    private float throwDirX;
    private float throwDirZ;

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public StratagemBallEntity(EntityType<?> type, Level level) {
        super(type, level);
    }

    /**
     * Missing or unknown ids read and write as "eagle_rearm", so callers never get an invalid id.
     */
    public String getStratagemType() { String id = this.f_19804_.m_135370_(DATA_STRATAGEM_ID); return id != null && StratagemType.isValidId(id) ? id : "eagle_rearm"; }
    public void setStratagemType(String stratagemId) { this.f_19804_.m_135381_(DATA_STRATAGEM_ID, stratagemId != null && StratagemType.isValidId(stratagemId) ? stratagemId : "eagle_rearm"); }
    /**
     * Clients read the synced copy, and the server reads its own field; setPlacedTime and load
     * write both, keeping them equal.
     */
    public long getPlacedTime() { return this.m_9236_().f_46443_ ? this.f_19804_.m_135370_(DATA_PLACED_TIME) : this.placedTime; }
    public void setPlacedTime(long gameTime) { this.placedTime = gameTime; this.f_19804_.m_135381_(DATA_PLACED_TIME, gameTime); }
    @Nullable public UUID getOwnerUUID() { return this.ownerUUID; }
    public void setOwnerUUID(@Nullable UUID uuid) { this.ownerUUID = uuid; }
    public void setThrowDirection(float x, float z) { this.throwDirX = x; this.throwDirZ = z; }

    @Override
    protected void m_8097_() {
        // These defaults are what a client sees until the server's values arrive.
        this.f_19804_.m_135372_(DATA_STRATAGEM_ID, "eagle_rearm");
        this.f_19804_.m_135372_(DATA_PLACED_TIME, 0L);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Beacon logic, light placement and expiry all run only on the server.
        if (this.m_9236_().f_46443_) return;

        // Runs just once, so the light block is placed a single time, at the position the ball was
        // spawned at.
        if (this.f_19797_ == 1) {
            placeLightBlock();
        }

        BlockPos pos = this.m_20183_();
        String id = getStratagemType();
        int barrageTicks = OffensiveStratagemStats.getBarrageDurationTicks(id);

        if (!triggered) {
            boolean done = StratagemBeaconBlockEntity.runBeaconLogic(this.m_9236_(), pos, id, placedTime, ownerUUID, throwDirX, throwDirZ);
            if (done) {
                StratagemType st = StratagemType.byId(id);
                // Every eagle type notifies the cooldown tracker when its beacon finishes, and only
                // when an owner is known.
                if (st != null && st.isEagleType() && ownerUUID != null) {
                    StratagemCooldownTracker.onEagleBeaconBlockRemoved(this.m_9236_(), ownerUUID);
                }
                // A barrage length of 0 leaves nothing to wait for, so the ball is removed as soon
                // as the beacon finishes.
                if (barrageTicks == 0) { this.m_146870_(); return; }
                triggered = true;
            }
        }

        if (triggered) {
            // Elapsed time counts from placement, not from triggering. For example, placed at 1000
            // with a delay of 60 and a barrage of 100, the ball is removed on the first tick at
            // game time 1160 or later.
            long elapsed = this.m_9236_().m_46467_() - placedTime;
            int deployTicks = StratagemBeaconBlockEntity.getDelayTicks(id);
            if (elapsed >= deployTicks + barrageTicks) { this.m_146870_(); }
        }
    }

    private void placeLightBlock() {
        if (this.m_9236_().f_46443_) return;
        // The light goes one block above the ball, and only into air, an existing light block or a
        // replaceable block, so solid blocks are left alone.
        BlockPos lightPos = this.m_20183_().m_7494_();
        BlockState state = this.m_9236_().m_8055_(lightPos);
        if (state.m_60795_() || state.m_60734_() == Blocks.f_152480_ || state.m_247087_()) {
            this.m_9236_().m_7731_(lightPos, Blocks.f_152480_.m_49966_().m_61124_(LightBlock.f_153657_, Math.min(15, LIGHT_LEVEL)), 3);
        }
    }

    private void removeLightBlock() {
        if (this.m_9236_().f_46443_) return;
        BlockPos lightPos = this.m_20183_().m_7494_();
        // Only a light block still in that spot is cleared, so anything placed there since is
        // kept.
        if (this.m_9236_().m_8055_(lightPos).m_60734_() == Blocks.f_152480_) {
            this.m_9236_().m_7731_(lightPos, Blocks.f_50016_.m_49966_(), 3);
        }
    }

    @Override
    public void m_142687_(RemovalReason reason) { removeLightBlock(); super.m_142687_(reason); }

    @Override
    public AABB m_6921_() { return super.m_6921_().m_82363_(0, 1024.0, 0); }

    @Override
    public boolean m_6469_(DamageSource source, float amount) { return false; }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128359_("StratagemType", getStratagemType());
        tag.m_128356_("PlacedTime", placedTime);
        tag.m_128350_("ThrowDirX", throwDirX);
        tag.m_128350_("ThrowDirZ", throwDirZ);
        // The owner is written only when known, and loading reads back null when the key is
        // absent.
        if (ownerUUID != null) tag.m_128362_("OwnerUUID", ownerUUID);
        tag.m_128379_("Triggered", triggered);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        String id = null;
        if (tag.m_128441_("StratagemType")) {
            // NBT type 3 is an int tag: saves holding a numeric index are converted through
            // legacyIndexToId, and any other tag type is read as a string.
            if (tag.m_128435_("StratagemType") == 3) id = StratagemType.legacyIndexToId(tag.m_128451_("StratagemType"));
            else id = tag.m_128461_("StratagemType");
        }
        setStratagemType(StratagemType.isValidId(id) ? id : "eagle_rearm");
        placedTime = tag.m_128454_("PlacedTime");
        // Restores the synced copy too, so clients see the loaded placement time.
        this.f_19804_.m_135381_(DATA_PLACED_TIME, placedTime);
        throwDirX = tag.m_128457_("ThrowDirX");
        throwDirZ = tag.m_128457_("ThrowDirZ");
        ownerUUID = tag.m_128403_("OwnerUUID") ? tag.m_128342_("OwnerUUID") : null;
        // Restoring this flag stops a reloaded, already-finished ball from running the beacon
        // routine again.
        triggered = tag.m_128471_("Triggered");
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {}

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() { return cache; }
}
