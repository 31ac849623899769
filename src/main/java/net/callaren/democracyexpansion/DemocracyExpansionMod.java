/*
 * Mod entry point. The constructor wires registries, setup listeners and the config onto the mod
 * event bus. It also registers this instance and the static stratagem, explosion, gas, corrosion,
 * light and rearm handlers on the Forge game bus, so their @SubscribeEvent methods receive world
 * events. Network messages are registered later, during common setup. Instance handlers log server
 * start and the first server tick, and clear a player's stratagem cooldowns on logout. The nested
 * client class registers one renderer for each stratagem entity type, on the client only.
 */
package net.callaren.democracyexpansion;

import com.mojang.logging.LogUtils;

import net.callaren.democracyexpansion.client.Eagle500kgRenderer;
import net.callaren.democracyexpansion.client.EagleAirstrikeRenderer;
import net.callaren.democracyexpansion.client.EagleClusterRenderer;
import net.callaren.democracyexpansion.client.EagleClusterSubBombRenderer;
import net.callaren.democracyexpansion.client.EagleNapalmRenderer;
import net.callaren.democracyexpansion.client.OrbitalGasStrikeRenderer;
import net.callaren.democracyexpansion.client.OrbitalLaserRenderer;
import net.callaren.democracyexpansion.client.OrbitalNapalmBarrageShellRenderer;
import net.callaren.democracyexpansion.client.OrbitalRailcannonStrikeProjectileRenderer;
import net.callaren.democracyexpansion.client.OrbitalRailcannonStrikeRenderer;
import net.callaren.democracyexpansion.client.OrbitalStrikeRenderer;
import net.callaren.democracyexpansion.client.StratagemBallRenderer;
import net.callaren.democracyexpansion.curios.CuriosStratagemRegistration;
import net.callaren.democracyexpansion.network.ModMessages;
import net.minecraft.client.renderer.entity.ThrownItemRenderer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;

@Mod(DemocracyExpansionMod.MODID)
public class DemocracyExpansionMod {
    public static final String MODID = "democracy_expansion";
    public static final Logger LOGGER = LogUtils.getLogger();

    public DemocracyExpansionMod(FMLJavaModLoadingContext context) {
        // Registries and lifecycle listeners attach to this mod bus; gameplay events go through
        // MinecraftForge.EVENT_BUS further down.
        IEventBus modEventBus = context.getModEventBus();

        ModSounds.register(modEventBus);
        ModMobEffects.register(modEventBus);
        modEventBus.addListener(this::onEntityAttributeCreation);

        ModBlocks.register(modEventBus);
        ModBlockEntities.register(modEventBus);
        ModMenus.register(modEventBus);
        ModEntities.register(modEventBus);
        ModItems.register(modEventBus);
        ModCreativeTabs.register(modEventBus);

        // The Curios integration is called directly, not through the mod bus.
        CuriosStratagemRegistration.register();

        modEventBus.addListener(this::commonSetup);

        // Registering the instance subscribes its non-static @SubscribeEvent methods; passing a
        // Class object subscribes that class's static ones, which is how each handler below is
        // hooked.
        MinecraftForge.EVENT_BUS.register(this);
        MinecraftForge.EVENT_BUS.register(StratagemBeaconEventHandler.class);
        // Without these registrations the pending lists in the delayed explosion handlers would
        // never be ticked, and scheduled strikes would never detonate.
        MinecraftForge.EVENT_BUS.register(DelayedSubExplosionHandler.class);
        MinecraftForge.EVENT_BUS.register(Delayed500kgExplosionHandler.class);
        MinecraftForge.EVENT_BUS.register(OrbitalGasZoneHandler.class);
        MinecraftForge.EVENT_BUS.register(CorrosionEffectHandler.class);
        MinecraftForge.EVENT_BUS.register(TemporaryLightHandler.class);
        MinecraftForge.EVENT_BUS.register(EagleRearmCompleteHandler.class);

        modEventBus.addListener(this::addCreative);

        // COMMON config, built from Config.SPEC in Config's static initializer, so the spec exists
        // before this call.
        context.registerConfig(ModConfig.Type.COMMON, Config.SPEC);
    }

    private void onEntityAttributeCreation(EntityAttributeCreationEvent event) {}

    private void commonSetup(FMLCommonSetupEvent event) {
        // enqueueWork defers message registration to the main thread instead of running it during
        // parallel setup.
        event.enqueueWork(() -> {
            ModMessages.register();
        });
    }

    private void addCreative(BuildCreativeModeTabContentsEvent event) {}

    @SubscribeEvent
    public void onAddReloadListeners(AddReloadListenerEvent event) {
    }

    @SubscribeEvent
    public void onServerStarting(ServerStartingEvent event) {
        LOGGER.info("[HD2] Server started. Recipes load from data/democracy_expansion/recipe/");
    }

    @SubscribeEvent
    public void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
    }

    /**
     * Static, so the one-time log fires once per game process, not once per server start.
     */
    private static boolean serverTickLoggedOnce = false;

    @SubscribeEvent
    public void onServerTick(TickEvent.ServerTickEvent event) {
        // The START phase is ignored, so the message is logged after the first complete server
        // tick.
        if (event.phase != TickEvent.Phase.END)
            return;
        if (serverTickLoggedOnce)
            return;
        serverTickLoggedOnce = true;
        LOGGER.info("[HD2] ServerTickEvent received in DemocracyExpansionMod (main class) once");
    }

    @SubscribeEvent
    public void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        // Drops the departing player's cooldown data, keyed by their UUID, so it is not kept after
        // logout.
        StratagemCooldownTracker.removePlayer(event.getEntity().m_20148_());
    }

    /**
     * Subscribed to the mod bus and loaded only on the physical client, so the renderer classes
     * are never loaded on a dedicated server.
     */
    @Mod.EventBusSubscriber(modid = MODID, bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
    public static class ClientModEvents {
        @SubscribeEvent
        public static void onClientSetup(FMLClientSetupEvent event) {}

        @SubscribeEvent
        public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
            // The beacon reuses the vanilla thrown-item renderer; every other type has its own
            // renderer, including separate ones for the railcannon strike and its projectile and
            // for the cluster bomb and its sub-bombs.
            event.registerEntityRenderer(ModEntities.STRATAGEM_BEACON.get(), ThrownItemRenderer::new);
            event.registerEntityRenderer(ModEntities.STRATAGEM_BALL.get(), StratagemBallRenderer::new);
            event.registerEntityRenderer(ModEntities.ORBITAL_STRIKE.get(),
                    OrbitalStrikeRenderer::new);
            event.registerEntityRenderer(ModEntities.ORBITAL_RAILCANNON_STRIKE.get(),
                    OrbitalRailcannonStrikeRenderer::new);
            event.registerEntityRenderer(ModEntities.ORBITAL_RAILCANNON_STRIKE_PROJECTILE.get(),
                    OrbitalRailcannonStrikeProjectileRenderer::new);
            event.registerEntityRenderer(ModEntities.ORBITAL_LASER.get(),
                    OrbitalLaserRenderer::new);
            event.registerEntityRenderer(ModEntities.ORBITAL_GAS_STRIKE.get(),
                    OrbitalGasStrikeRenderer::new);
            event.registerEntityRenderer(ModEntities.ORBITAL_NAPALM_BARRAGE_SHELL.get(),
                    OrbitalNapalmBarrageShellRenderer::new);
            event.registerEntityRenderer(ModEntities.EAGLE_500KG.get(),
                    Eagle500kgRenderer::new);
            event.registerEntityRenderer(ModEntities.EAGLE_NAPALM.get(),
                    EagleNapalmRenderer::new);
            event.registerEntityRenderer(ModEntities.EAGLE_CLUSTER.get(),
                    EagleClusterRenderer::new);
            event.registerEntityRenderer(ModEntities.EAGLE_CLUSTER_SUB_BOMB.get(),
                    EagleClusterSubBombRenderer::new);
            event.registerEntityRenderer(ModEntities.EAGLE_AIRSTRIKE.get(),
                    EagleAirstrikeRenderer::new);
        }
    }

}
