/*
 * Holds fixed combat numbers for nine offensive stratagem ids and looks them up by id string.
 * isOffensiveType accepts the same nine ids that getExplosionRadius, getExplosionDamage,
 * getCooldownSec, getMaxUses and getDeploySec switch on, and each getter falls back to a neutral
 * value for null or any other id, so callers can query without checking first.
 * getStratagemIdForPermissionItem turns a permission item into one of those ids, and
 * getBarrageDurationTicks derives the napalm barrage's length from its salvo constants. Names
 * ending in SEC are seconds and names ending in TICKS are game ticks, at 20 ticks per second.
 */
package net.callaren.democracyexpansion;

import javax.annotation.Nullable;

import net.minecraft.world.item.Item;

/**
 * Offensive stratagem stats: explosion radius, damage, cooldown, max uses and deploy time per type.
 */
public final class OffensiveStratagemStats {
    /**
     * No instances; everything is static.
     */
    private OffensiveStratagemStats() {}

    /**
     * A new id has to be added here and to every getter switch, or it reports as offensive yet
     * gets 0 radius, damage, cooldown and uses.
     */
    public static boolean isOffensiveType(@Nullable String stratagemId) {
        if (stratagemId == null) return false;
        return switch (stratagemId) {
            case "orbital_precision", "orbital_railcannon_strike", "orbital_laser", "orbital_gas_strike", "orbital_napalm_barrage",
                 "eagle_500kg", "eagle_napalm", "eagle_cluster", "eagle_airstrike" -> true;
            default -> false;
        };
    }

    // ========== Destruction: explosion radius (blocks) per type ==========
    public static final float ORBITAL_RADIUS = 8f;
    /**
     * The getters return the ORBITAL_ values for the orbital_precision id.
     */
    public static final float ORBITAL_DAMAGE = 150f;
    public static final int ORBITAL_CD_SEC = 90;
    public static final int ORBITAL_DEPLOY_SEC = 4;

    /** 500kg bomb: explosion radius. */
    public static final float EAGLE_500KG_RADIUS = 10f;
    /** Radius of the crater dug into blocks. */
    public static final float EAGLE_500KG_BLOCK_RADIUS = 15f;
    /** Explosion damage. */
    public static final float EAGLE_500KG_DAMAGE = 500f;
    /** Direct hit damage. */
    public static final float EAGLE_500KG_DIRECT_HIT_DAMAGE = 70f;
    /**
     * 15 seconds is 300 ticks at 20 ticks per second.
     */
    public static final int EAGLE_500KG_CD_SEC = 15;
    public static final int EAGLE_500KG_MAX_USES = 2;
    public static final int EAGLE_500KG_DEPLOY_SEC = 3;

    /** Delay between missiles in a salvo column (ticks). 0 = simultaneous. */
    public static final int EAGLE_NAPALM_MISSILE_COLUMN_DELAY_TICKS = 2;
    /**
     * Twice the napalm and airstrike spacing; getMissileColumnDelayTicks returns it for
     * eagle_cluster.
     */
    public static final int EAGLE_CLUSTER_MISSILE_COLUMN_DELAY_TICKS = 4;
    public static final int EAGLE_AIRSTRIKE_MISSILE_COLUMN_DELAY_TICKS = 2;

    /** Napalm: fire coverage (blocks), small spots. */
    public static final float EAGLE_NAPALM_RADIUS = 2f;
    public static final float EAGLE_NAPALM_DAMAGE = 15f;
    public static final int EAGLE_NAPALM_CD_SEC = 15;
    public static final int EAGLE_NAPALM_MAX_USES = 2;
    public static final int EAGLE_NAPALM_DEPLOY_SEC = 3;

    /** Cluster bomb: secondary bomblets. Radius/damage per secondary. */
    public static final float EAGLE_CLUSTER_RADIUS = 7f;
    public static final float EAGLE_CLUSTER_DAMAGE = 50f;
    public static final int EAGLE_CLUSTER_CD_SEC = 15;
    /**
     * Twice the 500kg and napalm limits of 2.
     */
    public static final int EAGLE_CLUSTER_MAX_USES = 4;
    public static final int EAGLE_CLUSTER_DEPLOY_SEC = 3;

    /** Airstrike: moderate radius and damage. */
    public static final float EAGLE_AIRSTRIKE_RADIUS = 4f;
    public static final float EAGLE_AIRSTRIKE_DAMAGE = 100f;
    public static final int EAGLE_AIRSTRIKE_CD_SEC = 15;
    public static final int EAGLE_AIRSTRIKE_MAX_USES = 4;
    public static final int EAGLE_AIRSTRIKE_DEPLOY_SEC = 3;

    // ========== Precision: orbital_railcannon_strike ==========
    /** Rail Cannon Strike: cooldown and deploy only; damage is insta-hit. */
    public static final int ORBITAL_RAILCANNON_STRIKE_CD_SEC = 200;
    /**
     * Shortest orbital deploy besides the eagles, at 3 seconds.
     */
    public static final int ORBITAL_RAILCANNON_STRIKE_DEPLOY_SEC = 3;

    // ========== Orbital laser ==========
    public static final int ORBITAL_LASER_CD_SEC = 300;
    /** Beam duration (ticks) ~25 sec; damage every DAMAGE_INTERVAL. */
    public static final int ORBITAL_LASER_DURATION_TICKS = 500;
    public static final int ORBITAL_LASER_DEPLOY_SEC = 4;
    /** Damage per hit of the beam. */
    public static final float ORBITAL_LASER_DAMAGE = 12f;
    /**
     * Using the duration comment above, 500 ticks with one hit per 8 ticks gives 62 whole
     * intervals, or 744 damage at 12 per hit.
     */
    public static final int ORBITAL_LASER_DAMAGE_INTERVAL_TICKS = 8;
    /** Napalm duration (ticks) where the laser hits. */
    public static final int ORBITAL_LASER_NAPALM_DURATION_TICKS = 200;

    // ========== Orbital gas: gas zone around impact + Corrosion ==========
    public static final float ORBITAL_GAS_DIRECT_HIT_DAMAGE = 70f;
    /**
     * Declared int, so getExplosionRadius widens it to 10f.
     */
    public static final int ORBITAL_GAS_RADIUS = 10;
    public static final int ORBITAL_GAS_ZONE_DURATION_SEC = 15;
    public static final int ORBITAL_GAS_POISON_DURATION_SEC = 25;
    /**
     * Amplifiers count from 0, so 2 is level III and 0 is level I, matching the Corrosion comment
     * below.
     */
    public static final int ORBITAL_GAS_POISON_AMPLIFIER = 2;
    public static final int ORBITAL_GAS_WITHER_AMPLIFIER = 1;
    public static final int ORBITAL_GAS_WEAKNESS_AMPLIFIER = 0;
    public static final int ORBITAL_GAS_SLOWNESS_AMPLIFIER = 0;
    /**
     * 10 seconds is 200 ticks.
     */
    public static final int ORBITAL_GAS_SECONDARY_EFFECT_DURATION_SEC = 10;
    /** Corrosion level 3, 2s. */
    public static final int ORBITAL_GAS_CORROSION_AMPLIFIER = 2;
    /** 40 ticks is 2 seconds at 20 ticks per second. */
    public static final int ORBITAL_GAS_CORROSION_DURATION_TICKS = 40;
    public static final int ORBITAL_GAS_CD_SEC = 75;
    public static final int ORBITAL_GAS_DEPLOY_SEC = 4;

    /**
     * orbital_laser's 1.5 has no named constant, and orbital_railcannon_strike gets 0 like an
     * unknown id.
     */
    public static float getExplosionRadius(@Nullable String stratagemId) {
        if (stratagemId == null) return 0f;
        return switch (stratagemId) {
            case "orbital_precision" -> ORBITAL_RADIUS;
            case "orbital_railcannon_strike" -> 0f;
            case "orbital_laser" -> 1.5f;
            case "orbital_gas_strike" -> ORBITAL_GAS_RADIUS;
            case "orbital_napalm_barrage" -> ORBITAL_NAPALM_BARRAGE_EXPLOSION_RADIUS;
            case "eagle_500kg" -> EAGLE_500KG_RADIUS;
            case "eagle_napalm" -> EAGLE_NAPALM_RADIUS;
            case "eagle_cluster" -> EAGLE_CLUSTER_RADIUS;
            case "eagle_airstrike" -> EAGLE_AIRSTRIKE_RADIUS;
            default -> 0f;
        };
    }

    /**
     * Float.MAX_VALUE for the railcannon exceeds any finite health, and orbital_gas_strike's 5 is
     * an unnamed value apart from ORBITAL_GAS_DIRECT_HIT_DAMAGE of 70.
     */
    public static float getExplosionDamage(@Nullable String stratagemId) {
        if (stratagemId == null) return 0f;
        return switch (stratagemId) {
            case "orbital_precision" -> ORBITAL_DAMAGE;
            case "orbital_railcannon_strike" -> Float.MAX_VALUE;
            case "orbital_laser" -> ORBITAL_LASER_DAMAGE;
            case "orbital_gas_strike" -> 5f;
            case "orbital_napalm_barrage" -> ORBITAL_NAPALM_BARRAGE_EXPLOSION_DAMAGE;
            case "eagle_500kg" -> EAGLE_500KG_DAMAGE;
            case "eagle_napalm" -> EAGLE_NAPALM_DAMAGE;
            case "eagle_cluster" -> EAGLE_CLUSTER_DAMAGE;
            case "eagle_airstrike" -> EAGLE_AIRSTRIKE_DAMAGE;
            default -> 0f;
        };
    }

    /**
     * A null or unknown id gets 0 seconds.
     */
    public static int getCooldownSec(@Nullable String stratagemId) {
        if (stratagemId == null) return 0;
        return switch (stratagemId) {
            case "orbital_precision" -> ORBITAL_CD_SEC;
            case "orbital_railcannon_strike" -> ORBITAL_RAILCANNON_STRIKE_CD_SEC;
            case "orbital_laser" -> ORBITAL_LASER_CD_SEC;
            case "orbital_gas_strike" -> ORBITAL_GAS_CD_SEC;
            case "orbital_napalm_barrage" -> ORBITAL_NAPALM_BARRAGE_CD_SEC;
            case "eagle_500kg" -> EAGLE_500KG_CD_SEC;
            case "eagle_napalm" -> EAGLE_NAPALM_CD_SEC;
            case "eagle_cluster" -> EAGLE_CLUSTER_CD_SEC;
            case "eagle_airstrike" -> EAGLE_AIRSTRIKE_CD_SEC;
            default -> 0;
        };
    }

    /** Max uses before cooldown. 1–4 per type. */
    public static int getMaxUses(@Nullable String stratagemId) {
        // The five orbital ids use a literal 1, and only the eagle ids read constants, giving 2 or
        // 4.
        if (stratagemId == null) return 0;
        return switch (stratagemId) {
            case "orbital_precision" -> 1;
            case "orbital_railcannon_strike" -> 1;
            case "orbital_laser" -> 1;
            case "orbital_gas_strike" -> 1;
            case "orbital_napalm_barrage" -> 1;
            case "eagle_500kg" -> EAGLE_500KG_MAX_USES;
            case "eagle_napalm" -> EAGLE_NAPALM_MAX_USES;
            case "eagle_cluster" -> EAGLE_CLUSTER_MAX_USES;
            case "eagle_airstrike" -> EAGLE_AIRSTRIKE_MAX_USES;
            default -> 0;
        };
    }

    /** Deploy time in seconds; 5 for unknown types. */
    public static int getDeploySec(@Nullable String stratagemId) {
        // Unlike the other getters, null and unknown ids fall back to 5 rather than 0.
        if (stratagemId == null) return 5;
        return switch (stratagemId) {
            case "orbital_precision" -> ORBITAL_DEPLOY_SEC;
            case "orbital_railcannon_strike" -> ORBITAL_RAILCANNON_STRIKE_DEPLOY_SEC;
            case "orbital_laser" -> ORBITAL_LASER_DEPLOY_SEC;
            case "orbital_gas_strike" -> ORBITAL_GAS_DEPLOY_SEC;
            case "orbital_napalm_barrage" -> ORBITAL_NAPALM_BARRAGE_DEPLOY_SEC;
            case "eagle_500kg" -> EAGLE_500KG_DEPLOY_SEC;
            case "eagle_napalm" -> EAGLE_NAPALM_DEPLOY_SEC;
            case "eagle_cluster" -> EAGLE_CLUSTER_DEPLOY_SEC;
            case "eagle_airstrike" -> EAGLE_AIRSTRIKE_DEPLOY_SEC;
            default -> 5;
        };
    }

    /** Delay between missiles in a salvo (ticks); 0 = all at once. */
    public static int getMissileColumnDelayTicks(@Nullable String stratagemId) {
        // Only the three eagle salvo types have a delay; eagle_500kg and every orbital id fall
        // through to 0, the same as an unknown id.
        if (stratagemId == null) return 0;
        return switch (stratagemId) {
            case "eagle_napalm" -> EAGLE_NAPALM_MISSILE_COLUMN_DELAY_TICKS;
            case "eagle_cluster" -> EAGLE_CLUSTER_MISSILE_COLUMN_DELAY_TICKS;
            case "eagle_airstrike" -> EAGLE_AIRSTRIKE_MISSILE_COLUMN_DELAY_TICKS;
            default -> 0;
        };
    }

    /** Maps permission item to stratagem id. Returns null if not a permission item. */
    @Nullable
    public static String getStratagemIdForPermissionItem(Item item) {
        // Compares by identity with each registered item and returns the first match; the nine ids
        // returned are exactly the nine isOffensiveType accepts.
        if (item == ModItems.STRATAGEM_PERMISSION_ORBITAL_PRECISION.get()) return "orbital_precision";
        if (item == ModItems.STRATAGEM_PERMISSION_ORBITAL_RAILCANNON_STRIKE.get()) return "orbital_railcannon_strike";
        if (item == ModItems.STRATAGEM_PERMISSION_ORBITAL_LASER.get()) return "orbital_laser";
        if (item == ModItems.STRATAGEM_PERMISSION_EAGLE_500KG.get()) return "eagle_500kg";
        if (item == ModItems.STRATAGEM_PERMISSION_EAGLE_NAPALM.get()) return "eagle_napalm";
        if (item == ModItems.STRATAGEM_PERMISSION_EAGLE_CLUSTER.get()) return "eagle_cluster";
        if (item == ModItems.STRATAGEM_PERMISSION_EAGLE_AIRSTRIKE.get()) return "eagle_airstrike";
        if (item == ModItems.STRATAGEM_PERMISSION_ORBITAL_GAS_STRIKE.get()) return "orbital_gas_strike";
        if (item == ModItems.STRATAGEM_PERMISSION_ORBITAL_NAPALM_BARRAGE.get()) return "orbital_napalm_barrage";
        return null;
    }

    // ========== Orbital napalm barrage ==========
    public static final float ORBITAL_NAPALM_BARRAGE_CONTACT_DAMAGE = 100f;
    public static final float ORBITAL_NAPALM_BARRAGE_EXPLOSION_DAMAGE = 50f;
    public static final float ORBITAL_NAPALM_BARRAGE_EXPLOSION_RADIUS = 8f;
    public static final int ORBITAL_NAPALM_BARRAGE_NAPALM_SIZE = 8;
    public static final int ORBITAL_NAPALM_BARRAGE_NAPALM_DURATION_TICKS = 600;
    public static final int ORBITAL_NAPALM_BARRAGE_CD_SEC = 320;
    public static final int ORBITAL_NAPALM_BARRAGE_DEPLOY_SEC = 6;
    /**
     * 25 shots at 5 per salvo makes 5 full salvos.
     */
    public static final int ORBITAL_NAPALM_BARRAGE_TOTAL_SHOTS = 25;
    public static final int ORBITAL_NAPALM_BARRAGE_SHOTS_PER_SALVO = 5;
    /**
     * Shots within a salvo are 12 ticks apart, and SALVO_GAP_TICKS adds 20 more after a salvo's
     * last shot before the next one starts.
     */
    public static final int ORBITAL_NAPALM_BARRAGE_SHOT_INTERVAL_TICKS = 12;
    public static final int ORBITAL_NAPALM_BARRAGE_SALVO_GAP_TICKS = 20;
    public static final int ORBITAL_NAPALM_BARRAGE_SPAWN_HEIGHT = 80;
    /**
     * getBarrageDurationTicks divides the spawn height by this to get fall ticks, so it is read as
     * blocks per tick.
     */
    public static final double ORBITAL_NAPALM_BARRAGE_SHELL_SPEED = 3.2;

    /** Returns the total SERVER-side tick count after which the barrage is complete (all shells impacted). */
    public static int getBarrageDurationTicks(@Nullable String stratagemId) {
        // A constant-first equals returns false for null, so null and every other id give 0.
        if ("orbital_napalm_barrage".equals(stratagemId)) {
            // Ceiling division counts a partial last salvo: (25 + 4) / 5 = 5.
            int totalSalvos = (ORBITAL_NAPALM_BARRAGE_TOTAL_SHOTS + ORBITAL_NAPALM_BARRAGE_SHOTS_PER_SALVO - 1) / ORBITAL_NAPALM_BARRAGE_SHOTS_PER_SALVO;
            // One salvo's span plus the gap: 4 * 12 + 20 = 68 ticks from salvo start to salvo
            // start.
            int salvoStrideTicks = (ORBITAL_NAPALM_BARRAGE_SHOTS_PER_SALVO - 1) * ORBITAL_NAPALM_BARRAGE_SHOT_INTERVAL_TICKS + ORBITAL_NAPALM_BARRAGE_SALVO_GAP_TICKS;
            int lastSalvo = totalSalvos - 1;
            int lastShotInSalvo = ORBITAL_NAPALM_BARRAGE_SHOTS_PER_SALVO - 1;
            // The last shot spawns at 4 * 68 + 4 * 12 = 320 ticks.
            int lastSpawnDelay = lastSalvo * salvoStrideTicks + lastShotInSalvo * ORBITAL_NAPALM_BARRAGE_SHOT_INTERVAL_TICKS;
            // ceil(80 / 3.2) = 25 ticks for the last shell to fall.
            int fallTicks = (int) Math.ceil(ORBITAL_NAPALM_BARRAGE_SPAWN_HEIGHT / ORBITAL_NAPALM_BARRAGE_SHELL_SPEED);
            // 320 + 25 = 345 ticks, about 17.25 seconds.
            return lastSpawnDelay + fallTicks;
        }
        return 0;
    }
}
