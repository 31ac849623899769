// Stand-in for Minecraft 1.20.1's ParticleTypes: the vanilla particle types the mod spawns (ids are the closest known vanilla names; nothing is drawn).
package net.minecraft.core.particles;

public final class ParticleTypes {
    private ParticleTypes() {}

    /** FLAME. */
    public static final SimpleParticleType f_123744_ = of("flame");
    /** FLASH (single bright flash at an impact). */
    public static final SimpleParticleType f_123747_ = of("flash");
    /** LARGE_SMOKE. */
    public static final SimpleParticleType f_123755_ = of("large_smoke");
    /** LAVA. */
    public static final SimpleParticleType f_123756_ = of("lava");
    /** SMOKE. */
    public static final SimpleParticleType f_123762_ = of("smoke");
    /** CAMPFIRE_COSY_SMOKE. */
    public static final SimpleParticleType f_123777_ = of("campfire_cosy_smoke");
    /** CAMPFIRE_SIGNAL_SMOKE. */
    public static final SimpleParticleType f_123778_ = of("campfire_signal_smoke");
    /** SOUL_FIRE_FLAME. */
    public static final SimpleParticleType f_123783_ = of("soul_fire_flame");
    /** EFFECT. */
    public static final SimpleParticleType f_123799_ = of("effect");
    /** CLOUD. */
    public static final SimpleParticleType f_123810_ = of("cloud");
    /** EXPLOSION. */
    public static final SimpleParticleType f_123812_ = of("explosion");
    /** EXPLOSION_EMITTER. */
    public static final SimpleParticleType f_123813_ = of("explosion_emitter");
    /** POOF. */
    public static final SimpleParticleType f_123815_ = of("poof");
    /** SMALL_FLAME. */
    public static final SimpleParticleType f_175830_ = of("small_flame");
    /** ELECTRIC_SPARK. */
    public static final SimpleParticleType f_175834_ = of("electric_spark");

    private static SimpleParticleType of(String path) { return new SimpleParticleType("minecraft:" + path); }
}
