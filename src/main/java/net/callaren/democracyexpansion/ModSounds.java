/*
 * Declares the mod's sound events in a Forge deferred register under the democracy_expansion
 * namespace, one RegistryObject per sound, each created through reg. The static fields queue their
 * suppliers as the class loads, and register must then attach the register to the mod event bus so
 * those suppliers run during registration and the fields resolve to real SoundEvents.
 */
package net.callaren.democracyexpansion;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModSounds {
    /**
     * Its namespace matches the one reg builds each ResourceLocation with, so a sound's registry
     * id and its location are the same string.
     */
    public static final DeferredRegister<SoundEvent> SOUNDS =
        DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "democracy_expansion");

    public static final RegistryObject<SoundEvent> STRATAGEM_MENU_OPEN = reg("stratagem_menu_open");
    public static final RegistryObject<SoundEvent> STRATAGEM_MENU_CLOSE = reg("stratagem_menu_close");
    public static final RegistryObject<SoundEvent> STRATAGEM_DIAL = reg("stratagem_dial");
    public static final RegistryObject<SoundEvent> STRATAGEM_DIAL_INCORRECT = reg("stratagem_dial_incorrect");
    public static final RegistryObject<SoundEvent> STRATAGEM_ACTIVATE = reg("stratagem_activate");
    public static final RegistryObject<SoundEvent> STRATAGEM_BEACON_ACTIVATE = reg("stratagem_beacon_activate");
    public static final RegistryObject<SoundEvent> STRATAGEM_BALL_LIGHT_UP = reg("stratagem_ball_light_up");
    public static final RegistryObject<SoundEvent> SUPPLY_CRATE_LAUNCH = reg("supply_crate_launch");

    public static final RegistryObject<SoundEvent> EAGLE_FLY = reg("eagle_fly");
    public static final RegistryObject<SoundEvent> EAGLE_500KG_EXPLODE = reg("eagle_500kg_explode");
    public static final RegistryObject<SoundEvent> EAGLE_500KG_BOMB_LAND_ACTIVATE = reg("eagle_500kg_bomb_land_activate");
    public static final RegistryObject<SoundEvent> ORBITAL_STRIKE_SHOT_INCOMING = reg("orbital_strike_shot_incoming");
    public static final RegistryObject<SoundEvent> ORBITAL_STRIKE_BARRAGE_EXPLODE = reg("orbital_strike_barrage_explode");
    public static final RegistryObject<SoundEvent> ORBITAL_RAILCANNON_SHOOT = reg("orbital_railcannon_shoot");
    public static final RegistryObject<SoundEvent> ORBITAL_LASER_FIRE = reg("orbital_laser_fire");
    public static final RegistryObject<SoundEvent> ORBITAL_NAPALM_IMPACT = reg("orbital_napalm_impact");
    public static final RegistryObject<SoundEvent> ORBITAL_GAS_IMPACT = reg("orbital_gas_impact");
    public static final RegistryObject<SoundEvent> EAGLE_CLUSTER_BOMB_SPLIT = reg("eagle_cluster_bomb_split");
    public static final RegistryObject<SoundEvent> EAGLE_CLUSTER_BOMB_EXPLODE = reg("eagle_cluster_bomb_explode");

    /**
     * Only a supplier is stored here, and the SoundEvent is built later when the register fires,
     * from democracy_expansion plus name, for example democracy_expansion:eagle_fly for EAGLE_FLY.
     */
    private static RegistryObject<SoundEvent> reg(String name) {
        return SOUNDS.register(name, () ->
            SoundEvent.m_262824_(ResourceLocation.fromNamespaceAndPath("democracy_expansion", name)));
    }

    /**
     * Call once with the mod's own event bus; without it the suppliers queued by reg never run and
     * none of the fields above get a SoundEvent.
     */
    public static void register(IEventBus modEventBus) {
        SOUNDS.register(modEventBus);
    }

}
