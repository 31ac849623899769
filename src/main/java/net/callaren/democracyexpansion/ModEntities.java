/*
 * Declares the thirteen entity types the mod spawns, all in one Forge deferred register. They are
 * the stratagem beacon and ball, six orbital types including the railcannon projectile and napalm
 * barrage shell, and five eagle types including the cluster sub-bomb. Every entry uses
 * MobCategory.MISC and the same builder chain, differing only in the size values, the m_20702_ and
 * m_20717_ numbers, and the id. Each builder sits in a supplier, so nothing is built until
 * register attaches ENTITY_TYPES to the mod event bus and Forge runs the registry event. Calling
 * get() on an entry before then fails.
 */
package net.callaren.democracyexpansion;

import net.callaren.democracyexpansion.entity.Eagle500kgEntity;
import net.callaren.democracyexpansion.entity.EagleAirstrikeEntity;
import net.callaren.democracyexpansion.entity.EagleClusterEntity;
import net.callaren.democracyexpansion.entity.EagleClusterSubBombEntity;
import net.callaren.democracyexpansion.entity.EagleNapalmEntity;
import net.callaren.democracyexpansion.entity.OrbitalGasStrikeEntity;
import net.callaren.democracyexpansion.entity.OrbitalLaserEntity;
import net.callaren.democracyexpansion.entity.OrbitalNapalmBarrageShellEntity;
import net.callaren.democracyexpansion.entity.OrbitalRailcannonStrikeEntity;
import net.callaren.democracyexpansion.entity.OrbitalRailcannonStrikeProjectileEntity;
import net.callaren.democracyexpansion.entity.OrbitalStrikeEntity;
import net.callaren.democracyexpansion.entity.StratagemBallEntity;
import net.callaren.democracyexpansion.entity.StratagemBeaconEntity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModEntities {
    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES =
            DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "democracy_expansion");

    /**
     * Every entry passes m_20712_ the namespace plus its own registry name, here
     * democracy_expansion:stratagem_beacon; keep the two in step when renaming. This entry has the
     * smallest m_20702_ value, 4, and the only m_20717_ value other than 1, namely 10.
     */
    public static final RegistryObject<EntityType<StratagemBeaconEntity>> STRATAGEM_BEACON =
            ENTITY_TYPES.register("stratagem_beacon",
                    () -> EntityType.Builder.<StratagemBeaconEntity>m_20704_(StratagemBeaconEntity::new, MobCategory.MISC)
                            .m_20699_(0.25F, 0.25F)
                            .m_20702_(4)
                            .m_20717_(10)
                            .m_20712_("democracy_expansion:stratagem_beacon")
            );

    /**
     * The ball uses 0.5F for both size values and 8 for m_20702_.
     */
    public static final RegistryObject<EntityType<StratagemBallEntity>> STRATAGEM_BALL =
            ENTITY_TYPES.register("stratagem_ball",
                    () -> EntityType.Builder.<StratagemBallEntity>m_20704_(StratagemBallEntity::new, MobCategory.MISC)
                            .m_20699_(0.5F, 0.5F)
                            .m_20702_(8)
                            .m_20717_(1)
                            .m_20712_("democracy_expansion:stratagem_ball"));

    /**
     * Shares 10 for m_20702_ with ORBITAL_GAS_STRIKE, the lowest among the orbital types; the
     * railcannon and laser use 128.
     */
    public static final RegistryObject<EntityType<OrbitalStrikeEntity>> ORBITAL_STRIKE =
            ENTITY_TYPES.register("orbital_strike",
                    () -> EntityType.Builder.<OrbitalStrikeEntity>m_20704_(OrbitalStrikeEntity::new, MobCategory.MISC)
                            .m_20699_(0.5F, 0.5F)
                            .m_20702_(10)
                            .m_20717_(1)
                            .m_20712_("democracy_expansion:orbital_strike"));

    /**
     * Registered apart from ORBITAL_RAILCANNON_STRIKE_PROJECTILE below, so the strike and its
     * projectile are two entity types with their own ids and classes.
     */
    public static final RegistryObject<EntityType<OrbitalRailcannonStrikeEntity>> ORBITAL_RAILCANNON_STRIKE =
            ENTITY_TYPES.register("orbital_railcannon_strike",
                    () -> EntityType.Builder.<OrbitalRailcannonStrikeEntity>m_20704_(OrbitalRailcannonStrikeEntity::new, MobCategory.MISC)
                            .m_20699_(0.5F, 0.5F)
                            .m_20702_(128) // Large tracking range like lasers
                            .m_20717_(1)
                            .m_20712_("democracy_expansion:orbital_railcannon_strike"));

    /**
     * At 0.2F it has the smallest size values of any type here.
     */
    public static final RegistryObject<EntityType<OrbitalRailcannonStrikeProjectileEntity>> ORBITAL_RAILCANNON_STRIKE_PROJECTILE =
            ENTITY_TYPES.register("orbital_railcannon_strike_projectile",
                    () -> EntityType.Builder.<OrbitalRailcannonStrikeProjectileEntity>m_20704_(OrbitalRailcannonStrikeProjectileEntity::new, MobCategory.MISC)
                            .m_20699_(0.2F, 0.2F)
                            .m_20702_(64) // Larger tracking range for projectiles
                            .m_20717_(1)
                            .m_20712_("democracy_expansion:orbital_railcannon_strike_projectile"));

    /**
     * Only this entry and ORBITAL_RAILCANNON_STRIKE use 128 for m_20702_, twice the 64 used by the
     * shell and most eagle types.
     */
    public static final RegistryObject<EntityType<OrbitalLaserEntity>> ORBITAL_LASER =
            ENTITY_TYPES.register("orbital_laser",
                    () -> EntityType.Builder.<OrbitalLaserEntity>m_20704_(OrbitalLaserEntity::new, MobCategory.MISC)
                            .m_20699_(0.5F, 0.5F)
                            .m_20702_(128)
                            .m_20717_(1)
                            .m_20712_("democracy_expansion:orbital_laser"));

    /**
     * Uses 64 for m_20702_, the same value as the eagle bombs.
     */
    public static final RegistryObject<EntityType<OrbitalNapalmBarrageShellEntity>> ORBITAL_NAPALM_BARRAGE_SHELL =
            ENTITY_TYPES.register("orbital_napalm_barrage_shell",
                    () -> EntityType.Builder.<OrbitalNapalmBarrageShellEntity>m_20704_(OrbitalNapalmBarrageShellEntity::new, MobCategory.MISC)
                            .m_20699_(0.5F, 0.5F)
                            .m_20702_(64)
                            .m_20717_(1)
                            .m_20712_("democracy_expansion:orbital_napalm_barrage_shell"));

    /**
     * The explicit type argument on m_20704_ must match the factory, here
     * OrbitalGasStrikeEntity::new, for the RegistryObject's generic type to compile.
     */
    public static final RegistryObject<EntityType<OrbitalGasStrikeEntity>> ORBITAL_GAS_STRIKE =
            ENTITY_TYPES.register("orbital_gas_strike",
                    () -> EntityType.Builder.<OrbitalGasStrikeEntity>m_20704_(OrbitalGasStrikeEntity::new, MobCategory.MISC)
                            .m_20699_(0.5F, 0.5F)
                            .m_20702_(10)
                            .m_20717_(1)
                            .m_20712_("democracy_expansion:orbital_gas_strike"));

    // Eagle airstrike entities
    public static final RegistryObject<EntityType<Eagle500kgEntity>> EAGLE_500KG =
            ENTITY_TYPES.register("eagle_500kg",
                    () -> EntityType.Builder.<Eagle500kgEntity>m_20704_(Eagle500kgEntity::new, MobCategory.MISC)
                            .m_20699_(0.5F, 0.5F)
                            .m_20702_(64)
                            .m_20717_(1)
                            .m_20712_("democracy_expansion:eagle_500kg"));

    /**
     * Napalm, cluster and airstrike share 0.35F size values and 64; of the eagle types, only the
     * 500 kg bomb uses 0.5F.
     */
    public static final RegistryObject<EntityType<EagleNapalmEntity>> EAGLE_NAPALM =
            ENTITY_TYPES.register("eagle_napalm",
                    () -> EntityType.Builder.<EagleNapalmEntity>m_20704_(EagleNapalmEntity::new, MobCategory.MISC)
                            .m_20699_(0.35F, 0.35F)
                            .m_20702_(64)
                            .m_20717_(1)
                            .m_20712_("democracy_expansion:eagle_napalm"));

    public static final RegistryObject<EntityType<EagleClusterEntity>> EAGLE_CLUSTER =
            ENTITY_TYPES.register("eagle_cluster",
                    () -> EntityType.Builder.<EagleClusterEntity>m_20704_(EagleClusterEntity::new, MobCategory.MISC)
                            .m_20699_(0.35F, 0.35F)
                            .m_20702_(64)
                            .m_20717_(1)
                            .m_20712_("democracy_expansion:eagle_cluster"));

    /**
     * A separate type from EAGLE_CLUSTER, with 0.3F size values and 48 for m_20702_, the only 48
     * in this class.
     */
    public static final RegistryObject<EntityType<EagleClusterSubBombEntity>> EAGLE_CLUSTER_SUB_BOMB =
            ENTITY_TYPES.register("eagle_cluster_sub_bomb",
                    () -> EntityType.Builder.<EagleClusterSubBombEntity>m_20704_(EagleClusterSubBombEntity::new, MobCategory.MISC)
                            .m_20699_(0.3F, 0.3F)
                            .m_20702_(48)
                            .m_20717_(1)
                            .m_20712_("democracy_expansion:eagle_cluster_sub_bomb"));

    /**
     * Its id, eagle_airstrike, matches the stratagem id used for its beacon in ModCreativeTabs, as
     * do the other three eagle bomb ids above.
     */
    public static final RegistryObject<EntityType<EagleAirstrikeEntity>> EAGLE_AIRSTRIKE =
            ENTITY_TYPES.register("eagle_airstrike",
                    () -> EntityType.Builder.<EagleAirstrikeEntity>m_20704_(EagleAirstrikeEntity::new, MobCategory.MISC)
                            .m_20699_(0.35F, 0.35F)
                            .m_20702_(64)
                            .m_20717_(1)
                            .m_20712_("democracy_expansion:eagle_airstrike"));

    /**
     * Must be called with the mod event bus during setup; every RegistryObject above stays empty
     * until then.
     */
    public static void register(IEventBus eventBus) {
        ENTITY_TYPES.register(eventBus);
    }
}
