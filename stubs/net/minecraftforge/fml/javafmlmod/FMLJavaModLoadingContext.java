// Stand-in for Forge's FMLJavaModLoadingContext: what a mod's constructor receives (its mod bus, config registration).
package net.minecraftforge.fml.javafmlmod;

import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.config.ModConfig;

public class FMLJavaModLoadingContext {
    private static FMLJavaModLoadingContext current;

    private final String modId;
    private final IEventBus modEventBus = new EventBus();
    private final List<ModConfig> configs = new ArrayList<>();

    /** Descriptive: a context (with a fresh mod bus) for one mod, created by standin.ModLoader. */
    public FMLJavaModLoadingContext(String modId) {
        this.modId = modId;
    }

    /** The context of the mod being loaded (set by standin.ModLoader during the load). */
    public static FMLJavaModLoadingContext get() {
        if (current == null) throw new IllegalStateException("No mod is being loaded");
        return current;
    }

    /** Descriptive: makes ctx the one get() returns. */
    public static void setCurrent(FMLJavaModLoadingContext ctx) {
        current = ctx;
    }

    /** The mod's own event bus (registry and lifecycle events). */
    public IEventBus getModEventBus() {
        return modEventBus;
    }

    /** Registers a config; the loader loads it from config/<modid>-<type>.toml. */
    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec) {
        configs.add(new ModConfig(type, spec, modId));
    }

    /** Descriptive: the configs registered so far. */
    public List<ModConfig> configs() {
        return configs;
    }
}
