/*
 * String constants used as stable stratagem keys: the BY_ID lookup, cooldown map keys, and switch
 * case labels, which need them to be compile-time constants.
 */
package net.callaren.democracyexpansion;

/** String IDs for stratagems. */
public final class StratagemIds {
    private StratagemIds() {}

    /**
     * EAGLE_REARM is also StratagemType.DEFAULT_ID. It is the one id that startCooldown routes to
     * the eagle rearm.
     */
    public static final String EAGLE_REARM = "eagle_rearm";
    public static final String ORBITAL_PRECISION = "orbital_precision";
    public static final String ORBITAL_RAILCANNON_STRIKE = "orbital_railcannon_strike";
    public static final String ORBITAL_LASER = "orbital_laser";
    public static final String ORBITAL_GAS_STRIKE = "orbital_gas_strike";
    public static final String ORBITAL_NAPALM_BARRAGE = "orbital_napalm_barrage";
    public static final String EAGLE_500KG = "eagle_500kg";
    public static final String EAGLE_NAPALM = "eagle_napalm";
    public static final String EAGLE_CLUSTER = "eagle_cluster";
    public static final String EAGLE_AIRSTRIKE = "eagle_airstrike";
}
