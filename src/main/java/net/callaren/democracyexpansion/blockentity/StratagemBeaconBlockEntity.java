/*
 * Decides when a thrown stratagem's deploy timer has run out and then spawns the matching strike
 * entities around the beacon position. A caller ticks runBeaconLogic with a start tick; once the
 * stratagem's delay has passed, triggerEffectAt picks a per-stratagem method by the id string.
 * Each method works out spawn and target points, creates entities through ModEntities, sets owner,
 * position, target and delay on them, and plays sounds. Some strikes take a safe-mode flag from
 * the owner's equipped stratagem item. The class holds no state, so every call depends only on its
 * arguments and the level.
 */
package net.callaren.democracyexpansion.blockentity;

import java.util.UUID;

import javax.annotation.Nullable;

import net.callaren.democracyexpansion.ModEntities;
import net.callaren.democracyexpansion.ModItems;
import net.callaren.democracyexpansion.ModSounds;
import net.callaren.democracyexpansion.OffensiveStratagemStats;
import net.callaren.democracyexpansion.StratagemType;
import net.callaren.democracyexpansion.curios.StratagemEquippedHelper;
import net.callaren.democracyexpansion.entity.Eagle500kgEntity;
import net.callaren.democracyexpansion.entity.EagleAirstrikeEntity;
import net.callaren.democracyexpansion.entity.EagleClusterEntity;
import net.callaren.democracyexpansion.entity.EagleNapalmEntity;
import net.callaren.democracyexpansion.entity.OrbitalGasStrikeEntity;
import net.callaren.democracyexpansion.entity.OrbitalLaserEntity;
import net.callaren.democracyexpansion.entity.OrbitalNapalmBarrageShellEntity;
import net.callaren.democracyexpansion.entity.OrbitalRailcannonStrikeEntity;
import net.callaren.democracyexpansion.entity.OrbitalStrikeEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.registries.RegistryObject;

/**
 * Stratagem deploy timing and strike triggering. Pure logic / static helpers.
 *
 * <p>Deploy time is read from {@link StratagemType#getDeploySec()} via the stratagem id.
 */
public final class StratagemBeaconBlockEntity {

    /**
     * Private constructor keeps the class from being instantiated, since every member is static.
     */
    private StratagemBeaconBlockEntity() {
    }

    /**
     * Looks up the deploy time by id; when byId returns null (unknown id), it falls back to 5
     * seconds.
     */
    private static int getDeploySeconds(String stratagemId) {
        StratagemType type = StratagemType.byId(stratagemId);
        return type != null ? type.getDeploySec() : 5;
    }

    /**
     * Converts seconds to game ticks at 20 per second, for example 5 s becomes 100 ticks;
     * runBeaconLogic compares elapsed ticks against this value.
     */
    public static int getDelayTicks(String stratagemId) {
        return getDeploySeconds(stratagemId) * 20;
    }

    /**
     * Runs deploy timer logic. When elapsed >= delay, triggers the effect and returns true; caller should stop ticking.
     *
     * @param placedTime deploy timer anchor in game ticks; 0 means not started
     * @param ownerUUID  player who launched it (optional). When provided, equipped
     *                   stratagem items choose safe vs combat mode.
     * @param throwDirX  thrown/dropped horizontal direction at deploy time; used to anchor
     *                   directional orbital/eagle strike patterns in world space.
     * @param throwDirZ  see {@code throwDirX}; if horizontal length is ~0, eagle
     *                   strikes and the napalm barrage fall back to -Z.
     */
    public static boolean runBeaconLogic(
            Level level,
            BlockPos beaconPos,
            String stratagemId,
            long placedTime,
            @Nullable UUID ownerUUID,
            float throwDirX,
            float throwDirZ
    ) {
        // Returns false when f_46443_ is set, so nothing spawns there and the caller sees the
        // timer as not yet done.
        if (level.f_46443_) {
            return false;
        }
        // A zero anchor means the timer has not started; without this check, elapsed would be the
        // whole tick count and the strike would fire at once.
        if (placedTime == 0L) {
            return false;
        }
        // Example: placed at tick 1000 with a 100-tick delay, tick 1099 gives 99 and waits, while
        // tick 1100 fires. Nothing here records that the strike fired, so a caller that keeps
        // ticking after true would trigger it again on every tick.
        long elapsed = level.m_46467_() - placedTime;
        if (elapsed < getDelayTicks(stratagemId)) {
            return false;
        }
        triggerEffectAt(level, beaconPos, stratagemId, ownerUUID, throwDirX, throwDirZ);
        return true;
    }

    /**
     * Triggers stratagem effect at a position (no beacon block required).
     */
    public static void triggerEffectAt(
            Level level,
            BlockPos beaconPos,
            String stratagemId,
            @Nullable UUID ownerUUID,
            float throwDirX,
            float throwDirZ
    ) {
        // Guards the string switch below, which would throw a NullPointerException on a null id.
        if (stratagemId == null) {
            return;
        }
        // Unknown ids reach the empty default and spawn nothing, yet runBeaconLogic still returns
        // true for them, so their timer ends silently.
        switch (stratagemId) {
            // The first four orbital strikes ignore the throw direction; the napalm barrage and
            // all four eagles use it to orient their patterns.
            case "orbital_precision" -> triggerOrbitalPrecision(level, beaconPos, ownerUUID);
            case "orbital_railcannon_strike" -> triggerOrbitalRailcannonStrike(level, beaconPos, ownerUUID);
            case "orbital_laser" -> triggerOrbitalLaser(level, beaconPos, ownerUUID);
            case "orbital_gas_strike" -> triggerOrbitalGasStrike(level, beaconPos, ownerUUID);
            case "orbital_napalm_barrage" -> triggerOrbitalNapalmBarrage(level, beaconPos, ownerUUID, throwDirX, throwDirZ);
            case "eagle_500kg" -> triggerEagle500kg(level, beaconPos, ownerUUID, throwDirX, throwDirZ);
            case "eagle_napalm" -> triggerEagleNapalm(level, beaconPos, ownerUUID, throwDirX, throwDirZ);
            case "eagle_cluster" -> triggerEagleCluster(level, beaconPos, ownerUUID, throwDirX, throwDirZ);
            case "eagle_airstrike" -> triggerEagleAirstrike(level, beaconPos, ownerUUID, throwDirX, throwDirZ);
            default -> {
            }
        }
    }

    /**
     * Spawns a 7-by-4 grid of 28 napalm entities aligned to the eagle's approach, with later
     * columns held back by growing delays, then plays one fly-by sound.
     */
    private static void triggerEagleNapalm(Level level, BlockPos beaconPos, @Nullable UUID ownerUUID, float throwDirX, float throwDirZ) {
        double bx = beaconPos.m_123341_() + 0.5;
        double bz = beaconPos.m_123343_() + 0.5;
        int by = beaconPos.m_123342_();

        // Normalises the horizontal throw vector; below a length of 1e-6 the unit vector falls
        // back to (0, -1), which makes the eagle front +Z.
        double len = Math.sqrt(throwDirX * throwDirX + throwDirZ * throwDirZ);
        double ux = len > 1e-6 ? (throwDirX / len) : 0.0;
        double uz = len > 1e-6 ? (throwDirZ / len) : -1.0;

        // Eagle travel direction is opposite to throw direction.
        double frontX = -ux;
        double frontZ = -uz;
        // Left is front turned a quarter turn: (fx, fz) becomes (fz, -fx). Example: throw (1, 0)
        // gives front (-1, 0) and left (0, 1).
        double leftX = frontZ;
        double leftZ = -frontX;

        int height = 64;
        // Caps the spawn height at one below the value m_151558_ returns, so a beacon near the top
        // still gets a spawn point within that bound.
        int spawnY = Math.min(by + height, level.m_151558_() - 1);
        int[] lateral = new int[]{ -14, -7, -2, 0, 2, 7, 14 };
        int[] forward = new int[]{ 6, 2, -2, -6 };
        // Each lateral column is delayed by the per-stratagem column delay from OffensiveStratagemStats.
        int columnDelay = OffensiveStratagemStats.getMissileColumnDelayTicks("eagle_napalm");
        for (int col = 0; col < lateral.length; col++) {
            // Column 0 (lateral -14) starts at once. With a column delay of 3, column 6 (lateral
            // +14) waits 18 ticks, so the drops sweep across the pattern from one side to the
            // other.
            int delayTicks = col * columnDelay;
            int lateralOffset = lateral[col];
            for (int forwardOffset : forward) {
                // Example with front (-1, 0) and left (0, 1): lateral 7 and forward 2 give a
                // target at (bx - 2, bz + 7).
                double targetX = bx + leftX * lateralOffset + frontX * forwardOffset;
                double targetZ = bz + leftZ * lateralOffset + frontZ * forwardOffset;
                // Reads the MOTION_BLOCKING heightmap at the floored target column; each target
                // sits half a block above that value, so each drop follows the local ground.
                int gy = level.m_6924_(Heightmap.Types.MOTION_BLOCKING, (int) Math.floor(targetX), (int) Math.floor(targetZ));
                double targetY = gy + 0.5;
                // Clamped to zero when the ground is at or above spawnY; in that case the spawn is
                // straight above the target.
                double verticalDrop = Math.max(0.0, spawnY - targetY);
                // Shifts the spawn back along the negative left axis by the vertical drop.
                // Example: spawnY 128 over ground 63 gives targetY 63.5 and a drop of 64.5, so
                // with left (0, 1) the spawn is 64.5 blocks toward -Z from its target.
                double spawnX = targetX - leftX * verticalDrop;
                double spawnZ = targetZ - leftZ * verticalDrop;
                spawnOneNapalm(level, ownerUUID, spawnX, spawnY, spawnZ, targetX, targetY, targetZ, delayTicks);
            }
        }

        // The sound plays at the beacon's x and z, halfway between the beacon height and the spawn
        // height.
        level.m_6263_(null, bx, (spawnY + by) * 0.5, bz, ModSounds.EAGLE_FLY.get(), SoundSource.BLOCKS, 4f, 1f);
    }

    /**
     * If entity creation returns null, only this one drop is skipped. Owner, position, target and
     * delay are all set before the entity is handed to m_7967_.
     */
    private static void spawnOneNapalm(Level level, @Nullable UUID ownerUUID,
                                        double spawnX, int spawnY, double spawnZ,
                                        double targetX, double targetY, double targetZ,
                                        int delayTicks) {
        EagleNapalmEntity napalm = ModEntities.EAGLE_NAPALM.get().m_20615_(level);
        if (napalm == null) return;
        napalm.setOwnerUUID(ownerUUID);
        napalm.m_6034_(spawnX, spawnY, spawnZ);
        napalm.setTarget(targetX, targetY, targetZ);
        napalm.setSpawnDelayTicks(delayTicks);
        level.m_7967_(napalm);
    }

    /**
     * Same geometry and column timing as the napalm pattern, but with two forward rows (4 and -4),
     * which gives 14 cluster entities.
     */
    private static void triggerEagleCluster(Level level, BlockPos beaconPos, @Nullable UUID ownerUUID, float throwDirX, float throwDirZ) {
        double bx = beaconPos.m_123341_() + 0.5;
        double bz = beaconPos.m_123343_() + 0.5;
        int by = beaconPos.m_123342_();

        double len = Math.sqrt(throwDirX * throwDirX + throwDirZ * throwDirZ);
        double ux = len > 1e-6 ? (throwDirX / len) : 0.0;
        double uz = len > 1e-6 ? (throwDirZ / len) : -1.0;

        // Eagle travel direction is opposite to throw direction.
        double frontX = -ux;
        double frontZ = -uz;
        double leftX = frontZ;
        double leftZ = -frontX;

        int height = 64;
        int spawnY = Math.min(by + height, level.m_151558_() - 1);
        int[] lateral = new int[]{ -14, -7, -2, 0, 2, 7, 14 };
        int[] forward = new int[]{ 4, -4 };
        // Each lateral column is delayed by the per-stratagem column delay from OffensiveStratagemStats.
        int columnDelay = OffensiveStratagemStats.getMissileColumnDelayTicks("eagle_cluster");
        for (int col = 0; col < lateral.length; col++) {
            int delayTicks = col * columnDelay;
            int lateralOffset = lateral[col];
            for (int forwardOffset : forward) {
                double targetX = bx + leftX * lateralOffset + frontX * forwardOffset;
                double targetZ = bz + leftZ * lateralOffset + frontZ * forwardOffset;
                int gy = level.m_6924_(Heightmap.Types.MOTION_BLOCKING, (int) Math.floor(targetX), (int) Math.floor(targetZ));
                double targetY = gy + 0.5;
                double verticalDrop = Math.max(0.0, spawnY - targetY);
                double spawnX = targetX - leftX * verticalDrop;
                double spawnZ = targetZ - leftZ * verticalDrop;
                spawnOneCluster(level, ownerUUID, spawnX, spawnY, spawnZ, targetX, targetY, targetZ, delayTicks);
            }
        }

        level.m_6263_(null, bx, (spawnY + by) * 0.5, bz, ModSounds.EAGLE_FLY.get(), SoundSource.BLOCKS, 4f, 1f);
    }

    private static void spawnOneCluster(Level level, @Nullable UUID ownerUUID,
                                         double spawnX, int spawnY, double spawnZ,
                                         double targetX, double targetY, double targetZ,
                                         int delayTicks) {
        // A null result skips this single cluster drop and leaves the rest of the pattern in
        // place.
        EagleClusterEntity cluster = ModEntities.EAGLE_CLUSTER.get().m_20615_(level);
        if (cluster == null) return;
        cluster.setOwnerUUID(ownerUUID);
        cluster.m_6034_(spawnX, spawnY, spawnZ);
        cluster.setTarget(targetX, targetY, targetZ);
        cluster.setSpawnDelayTicks(delayTicks);
        level.m_7967_(cluster);
    }

    /**
     * Same 7-by-2 layout as the cluster strike, giving 14 airstrike entities, with each one also
     * carrying the owner's safe-mode flag.
     */
    private static void triggerEagleAirstrike(Level level, BlockPos beaconPos, @Nullable UUID ownerUUID, float throwDirX, float throwDirZ) {
        double bx = beaconPos.m_123341_() + 0.5;
        double bz = beaconPos.m_123343_() + 0.5;
        int by = beaconPos.m_123342_();

        double len = Math.sqrt(throwDirX * throwDirX + throwDirZ * throwDirZ);
        double ux = len > 1e-6 ? (throwDirX / len) : 0.0;
        double uz = len > 1e-6 ? (throwDirZ / len) : -1.0;

        // Eagle travel direction is opposite to throw direction.
        double frontX = -ux;
        double frontZ = -uz;
        double leftX = frontZ;
        double leftZ = -frontX;

        int height = 64;
        int spawnY = Math.min(by + height, level.m_151558_() - 1);
        int[] lateral = new int[]{ -14, -7, -2, 0, 2, 7, 14 };
        int[] forward = new int[]{ 4, -4 };
        // Resolved once before the loop, so all 14 drops share the same mode; an absent or offline
        // owner makes it true.
        boolean safeMode = isSafeModeDefaultOn(level, ownerUUID, ModItems.STRATAGEM_PERMISSION_EAGLE_AIRSTRIKE);
        // Each lateral column is delayed by the per-stratagem column delay from OffensiveStratagemStats.
        int columnDelay = OffensiveStratagemStats.getMissileColumnDelayTicks("eagle_airstrike");
        for (int col = 0; col < lateral.length; col++) {
            int delayTicks = col * columnDelay;
            int lateralOffset = lateral[col];
            for (int forwardOffset : forward) {
                double targetX = bx + leftX * lateralOffset + frontX * forwardOffset;
                double targetZ = bz + leftZ * lateralOffset + frontZ * forwardOffset;
                int gy = level.m_6924_(Heightmap.Types.MOTION_BLOCKING, (int) Math.floor(targetX), (int) Math.floor(targetZ));
                double targetY = gy + 0.5;
                double verticalDrop = Math.max(0.0, spawnY - targetY);
                double spawnX = targetX - leftX * verticalDrop;
                double spawnZ = targetZ - leftZ * verticalDrop;
                spawnOneStrike(level, ownerUUID, safeMode, spawnX, spawnY, spawnZ, targetX, targetY, targetZ, delayTicks);
            }
        }

        level.m_6263_(null, bx, (spawnY + by) * 0.5, bz, ModSounds.EAGLE_FLY.get(), SoundSource.BLOCKS, 4f, 1f);
    }

    /**
     * Creates one airstrike entity; it differs from the napalm and cluster helpers only by also
     * setting the safe-mode flag.
     */
    private static void spawnOneStrike(Level level, @Nullable UUID ownerUUID, boolean safeMode,
                                        double spawnX, int spawnY, double spawnZ,
                                        double targetX, double targetY, double targetZ,
                                        int delayTicks) {
        EagleAirstrikeEntity airstrike = ModEntities.EAGLE_AIRSTRIKE.get().m_20615_(level);
        if (airstrike == null) return;
        airstrike.setOwnerUUID(ownerUUID);
        airstrike.setSafeMode(safeMode);
        airstrike.m_6034_(spawnX, spawnY, spawnZ);
        airstrike.setTarget(targetX, targetY, targetZ);
        airstrike.setSpawnDelayTicks(delayTicks);
        level.m_7967_(airstrike);
    }

    /**
     * Spawns a single bomb 48 blocks back from the beacon along the reversed throw direction and
     * 64 blocks up, aimed at the beacon center.
     */
    private static void triggerEagle500kg(Level level, BlockPos beaconPos, @Nullable UUID ownerUUID, float throwDirX, float throwDirZ) {
        // Anchor beacon center and fly in from opposite the player's throw direction.
        double bx = beaconPos.m_123341_() + 0.5;
        double by = beaconPos.m_123342_() + 0.5;
        double bz = beaconPos.m_123343_() + 0.5;

        double len = Math.sqrt(throwDirX * throwDirX + throwDirZ * throwDirZ);
        double ux = len > 1e-6 ? (throwDirX / len) : 0.0;
        double uz = len > 1e-6 ? (throwDirZ / len) : -1.0;

        int offset = 48;
        int height = 64;
        // Example: throw (0, 1) puts the spawn at (bx, bz - 48); a zero-length throw uses (0, -1)
        // and puts it at bz + 48.
        double sx = bx - ux * offset;
        double sz = bz - uz * offset;
        int spawnY = Math.min(beaconPos.m_123342_() + height, level.m_151558_() - 1);
        BlockPos spawnPos = new BlockPos((int) Math.floor(sx), spawnY, (int) Math.floor(sz));
        // If the m_6857_ check on the spawn block fails, nothing spawns and no sound plays.
        if (!level.m_6857_().m_61937_(spawnPos)) {
            return;
        }

        Eagle500kgEntity bomb = ModEntities.EAGLE_500KG.get().m_20615_(level);
        if (bomb == null) {
            return;
        }
        bomb.setOwnerUUID(ownerUUID);
        bomb.setSafeMode(isSafeModeDefaultOn(level, ownerUUID, ModItems.STRATAGEM_PERMISSION_EAGLE_500KG));
        bomb.m_6034_(spawnPos.m_123341_() + 0.5, spawnPos.m_123342_(), spawnPos.m_123343_() + 0.5);
        // The target is the beacon block's center, including half a block of height, rather than
        // the ground heightmap used by the other eagles.
        bomb.setTarget(bx, by, bz);
        level.m_7967_(bomb);

        // The sound plays at the unfloored spawn x and z, at the height midway between spawn and
        // beacon.
        double soundY = (spawnPos.m_123342_() + beaconPos.m_123342_()) * 0.5;
        level.m_6263_(null, sx, soundY, sz, ModSounds.EAGLE_FLY.get(), SoundSource.BLOCKS, 4f, 1f);
    }

    /**
     * Spawns one gas strike entity 72 blocks above the beacon column, capped below the level top;
     * unlike precision, it has no safe mode.
     */
    private static void triggerOrbitalGasStrike(Level level, BlockPos beaconPos, @Nullable UUID ownerUUID) {
        // Spawn gas shell high above beacon center.

        int height = 72;
        int spawnY = Math.min(beaconPos.m_123342_() + height, level.m_151558_() - 1);
        BlockPos spawnPos = new BlockPos(beaconPos.m_123341_(), spawnY, beaconPos.m_123343_());
        if (!level.m_6857_().m_61937_(spawnPos)) {
            return;
        }

        OrbitalGasStrikeEntity strike = ModEntities.ORBITAL_GAS_STRIKE.get().m_20615_(level);
        if (strike == null) {
            return;
        }
        strike.setOwnerUUID(ownerUUID);
        strike.m_6034_(spawnPos.m_123341_() + 0.5, spawnPos.m_123342_(), spawnPos.m_123343_() + 0.5);
        level.m_7967_(strike);

        double bx = beaconPos.m_123341_() + 0.5;
        double by = beaconPos.m_123342_() + 0.5;
        double bz = beaconPos.m_123343_() + 0.5;
        // Both sounds play at the beacon center, and only after the entity was created and
        // spawned.
        level.m_6263_(null, bx, by, bz, ModSounds.SUPPLY_CRATE_LAUNCH.get(), SoundSource.BLOCKS, 4f, 1f);
        level.m_6263_(null, bx, by, bz, ModSounds.ORBITAL_STRIKE_SHOT_INCOMING.get(), SoundSource.BLOCKS, 4f, 1f);
    }

    private static void triggerOrbitalNapalmBarrage(Level level, BlockPos beaconPos, @Nullable UUID ownerUUID, float throwDirX, float throwDirZ) {
        // This bound check uses the beacon position itself, not the spawn height or the shifted
        // impact points.
        if (!level.m_6857_().m_61937_(beaconPos)) {
            return;
        }
        // Impact offsets in throw-relative coordinates; rotated into world space by the throw direction.
        int[][] localCoords = {
            { -13, -9 }, { -24, 0 }, { 0, -10 }, { 13, -9 }, { -13, 21 },
            { 20, 19 }, { 34, -16 }, { 13, 9 }, { -7, 4 }, { 0, 16 },
            { 15, -20 }, { -28, 18 }, { 1, 32 }, { -12, -20 }, { -9, 35 },
            { 12, 23 }, { 0, -22 }, { -18, 6 }, { 25, -9 }, { 3, 6 },
            { 9, 0 }, { -25, -16 }, { -25, 30 }, { 12, 35 }, { 25, 5 },
        };
        // The throw direction is normalised for the rotation below, falling back to -Z like the eagles.
        double len = Math.sqrt(throwDirX * throwDirX + throwDirZ * throwDirZ);
        double fx = len > 1e-6 ? (throwDirX / len) : 0.0;
        double fz = len > 1e-6 ? (throwDirZ / len) : -1.0;
        double beaconX = beaconPos.m_123341_() + 0.5;
        double beaconZ = beaconPos.m_123343_() + 0.5;
        int spawnHeight = OffensiveStratagemStats.ORBITAL_NAPALM_BARRAGE_SPAWN_HEIGHT;
        int spawnY = Math.min(beaconPos.m_123342_() + spawnHeight, level.m_151558_() - 1);
        // Shells fire in salvos of five, spaced by shotIntervalTicks, with salvoGapTicks between salvos.
        int shotsPerSalvo = OffensiveStratagemStats.ORBITAL_NAPALM_BARRAGE_SHOTS_PER_SALVO;
        int shotIntervalTicks = OffensiveStratagemStats.ORBITAL_NAPALM_BARRAGE_SHOT_INTERVAL_TICKS;
        int salvoGapTicks = OffensiveStratagemStats.ORBITAL_NAPALM_BARRAGE_SALVO_GAP_TICKS;
        // Stride is the time from the first shot of one salvo to the first shot of the next.
        // Example: 5 shots, a 4-tick interval and a 20-tick gap give 4 × 4 + 20 = 36 ticks.
        int salvoStrideTicks = (shotsPerSalvo - 1) * shotIntervalTicks + salvoGapTicks;
        for (int i = 0; i < localCoords.length; i++) {
            int lx = localCoords[i][0];
            int lz = localCoords[i][1];
            // Traced: with the fallback f = (0, -1), a local (lx, lz) becomes the world offset
            // (lx, -lz). With throw (1, 0) it becomes (lz, lx), so (-24, 0) lands at (0, -24).
            double worldDx = lx * -fz + lz * fx;
            double worldDz = lx * fx + lz * fz;
            double targetX = beaconX + worldDx;
            double targetZ = beaconZ + worldDz;
            // Example with 5 shots per salvo and the numbers above: index 7 is salvo 1, shot 2, so
            // its delay is 36 + 2 × 4 = 44 ticks.
            int salvo = i / shotsPerSalvo;
            int shotInSalvo = i % shotsPerSalvo;
            int delayTicks = salvo * salvoStrideTicks + shotInSalvo * shotIntervalTicks;
            OrbitalNapalmBarrageShellEntity shell = ModEntities.ORBITAL_NAPALM_BARRAGE_SHELL.get().m_20615_(level);
            if (shell == null) {
                // A failed creation skips only that shell; the others keep their index-based
                // delays, so the timing does not shift.
                continue;
            }
            shell.setOwnerUUID(ownerUUID);
            shell.setSpawnDelayTicks(delayTicks);
            // Each shell is placed directly above its impact point at spawnY, and no separate
            // target is set on it.
            shell.m_6034_(targetX, spawnY, targetZ);
            level.m_7967_(shell);
        }
    }

    /**
     * Spawns one orbital strike entity 72 blocks above the beacon, capped below the level top,
     * with safe mode taken from the owner's precision item.
     */
    private static void triggerOrbitalPrecision(Level level, BlockPos beaconPos, @Nullable UUID ownerUUID) {
        // Spawn orbital strike entity high above beacon.

        int height = 72;
        int spawnY = Math.min(beaconPos.m_123342_() + height, level.m_151558_() - 1);
        BlockPos spawnPos = new BlockPos(beaconPos.m_123341_(), spawnY, beaconPos.m_123343_());
        if (!level.m_6857_().m_61937_(spawnPos)) {
            return;
        }

        OrbitalStrikeEntity strike = ModEntities.ORBITAL_STRIKE.get().m_20615_(level);
        if (strike == null) {
            return;
        }
        strike.setOwnerUUID(ownerUUID);
        // An absent owner, a non-server level or an offline owner gives safe mode true.
        strike.setSafeMode(isSafeModeDefaultOn(level, ownerUUID, ModItems.STRATAGEM_PERMISSION_ORBITAL_PRECISION));
        // Spawn at the block center above the beacon.
        double sx = spawnPos.m_123341_() + 0.5;
        double sy = spawnPos.m_123342_();
        double sz = spawnPos.m_123343_() + 0.5;
        strike.m_6034_(sx, sy, sz);
        level.m_7967_(strike);

        // The launch and incoming sounds play at the beacon center, but only after the strike has
        // spawned.
        double bx = beaconPos.m_123341_() + 0.5;
        double by = beaconPos.m_123342_() + 0.5;
        double bz = beaconPos.m_123343_() + 0.5;
        level.m_6263_(null, bx, by, bz, ModSounds.SUPPLY_CRATE_LAUNCH.get(), SoundSource.BLOCKS, 4f, 1f);
        level.m_6263_(null, bx, by, bz, ModSounds.ORBITAL_STRIKE_SHOT_INCOMING.get(), SoundSource.BLOCKS, 4f, 1f);
    }

    /** Server: safe-mode state of the owner's equipped stratagem item; false when the owner is absent. */
    private static boolean isSafeMode(Level level, @Nullable UUID playerUUID, RegistryObject<? extends Item> itemReg) {
        // Returns false for a null UUID, a null registry entry or a non-server level.
        if (playerUUID == null || itemReg == null || !(level instanceof ServerLevel serverLevel)) {
            return false;
        }
        // Resolves the owner by UUID through the server's m_6846_ list; an offline owner gives
        // false.
        ServerPlayer player = serverLevel.m_7654_().m_6846_().m_11259_(playerUUID);
        if (player == null) {
            return false;
        }
        return StratagemEquippedHelper.isSafeMode(player, itemReg.get());
    }

    /** Same as {@link #isSafeMode} but defaults safe when owner is absent. */
    private static boolean isSafeModeDefaultOn(Level level, @Nullable UUID playerUUID, RegistryObject<? extends Item> itemReg) {
        // Same fallbacks as isSafeMode, but each one returns true.
        if (playerUUID == null || itemReg == null || !(level instanceof ServerLevel serverLevel)) {
            return true;
        }
        ServerPlayer player = serverLevel.m_7654_().m_6846_().m_11259_(playerUUID);
        if (player == null) {
            return true;
        }
        // With the owner online, the equipped-item helper decides the mode.
        return StratagemEquippedHelper.isSafeModeDefaultOn(player, itemReg.get());
    }

    /**
     * Spawns the railcannon entity 80 blocks above the beacon, capped below the level top, and
     * plays no sound here.
     */
    private static void triggerOrbitalRailcannonStrike(Level level, BlockPos beaconPos, @Nullable UUID ownerUUID) {
        int spawnY = Math.min(beaconPos.m_123342_() + 80, level.m_151558_() - 1);
        BlockPos spawnPos = new BlockPos(beaconPos.m_123341_(), spawnY, beaconPos.m_123343_());
        if (!level.m_6857_().m_61937_(spawnPos)) {
            return;
        }
        OrbitalRailcannonStrikeEntity railcannon = ModEntities.ORBITAL_RAILCANNON_STRIKE.get().m_20615_(level);
        if (railcannon == null) {
            return;
        }
        railcannon.setOwnerUUID(ownerUUID);
        double bx = beaconPos.m_123341_() + 0.5;
        double by = beaconPos.m_123342_() + 0.5;
        double bz = beaconPos.m_123343_() + 0.5;
        railcannon.m_6034_(spawnPos.m_123341_() + 0.5, spawnPos.m_123342_(), spawnPos.m_123343_() + 0.5);
        // The beacon center is passed separately because the entity's own position is up to 80
        // blocks above it.
        railcannon.setBeaconCenter(bx, by, bz);
        level.m_7967_(railcannon);
    }

    /**
     * Same placement as the railcannon, 80 blocks up with the beacon center passed in, plus a
     * firing sound.
     */
    private static void triggerOrbitalLaser(Level level, BlockPos beaconPos, @Nullable UUID ownerUUID) {
        int spawnY = Math.min(beaconPos.m_123342_() + 80, level.m_151558_() - 1);
        BlockPos spawnPos = new BlockPos(beaconPos.m_123341_(), spawnY, beaconPos.m_123343_());
        if (!level.m_6857_().m_61937_(spawnPos)) {
            return;
        }
        OrbitalLaserEntity laser = ModEntities.ORBITAL_LASER.get().m_20615_(level);
        if (laser == null) {
            return;
        }
        laser.setOwnerUUID(ownerUUID);
        double bx = beaconPos.m_123341_() + 0.5;
        double by = beaconPos.m_123342_() + 0.5;
        double bz = beaconPos.m_123343_() + 0.5;
        laser.m_6034_(spawnPos.m_123341_() + 0.5, spawnPos.m_123342_(), spawnPos.m_123343_() + 0.5);
        laser.setBeaconCenter(bx, by, bz);
        level.m_7967_(laser);

        // Played at volume 5, louder than the 4 used by the other strikes, and only once the laser
        // has spawned.
        level.m_6263_(null, bx, by, bz, ModSounds.ORBITAL_LASER_FIRE.get(), SoundSource.BLOCKS, 5f, 1f);
    }
}
