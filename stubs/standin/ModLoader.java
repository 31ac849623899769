// Stand-in for Forge's mod loader (FML): loads the mods declared in META-INF/mods.toml the way Forge does for dist CLIENT.
package standin;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.InterModComms;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.event.lifecycle.InterModEnqueueEvent;
import net.minecraftforge.fml.event.lifecycle.ParallelDispatchEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.RegisterEvent;
import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotTypeMessage;

/**
 * Runs the Forge client load inside the current JVM on the calling thread. It takes mods from
 * META-INF/mods.toml files on the class path, not from a mods folder. It posts each event to one
 * mod at a time in a fixed sequence, whereas Forge dispatches lifecycle events to mods in
 * parallel.
 */
public final class ModLoader {
    private static final Logger LOGGER = LoggerFactory.getLogger(ModLoader.class);
    /** The dist the stand-in runs as. */
    private static final Dist DIST = Dist.CLIENT;
    /** Forge's config directory, relative to the working directory. */
    private static final Path CONFIG_DIR = Paths.get("config");
    private static final String MOD_ANNOTATION = "Lnet/minecraftforge/fml/common/Mod;";
    private static final String SUBSCRIBER_ANNOTATION = "Lnet/minecraftforge/fml/common/Mod$EventBusSubscriber;";

    /** One loaded mod: its id, its constructed @Mod instance and its loading context (mod bus, configs). */
    private record LoadedMod(String modId, Object instance, FMLJavaModLoadingContext context) {}

    private static final List<LoadedMod> MODS = new ArrayList<>();
    private static boolean loaded;

    private ModLoader() {
    }

    /**
     * Does the whole Forge load once per JVM (later calls do nothing): mods.toml, @Mod construction,
     * @Mod.EventBusSubscriber registration, registry events, COMMON configs, common setup, IMC (Curios
     * register_type), client setup, key mappings, entity renderers and creative tab contents.
     */
    public static synchronized void loadMods() {
        if (loaded) return;
        loaded = true;
        List<URL> tomls = modsTomls();
        if (tomls.isEmpty()) throw new IllegalStateException("No META-INF/mods.toml on the class path");

        for (URL toml : tomls) {
            Config modsToml = parseToml(toml);
            List<Config> mods = modsToml.get("mods");
            if (mods == null) continue;
            Set<String> ids = new LinkedHashSet<>();
            for (Config mod : mods) {
                String modId = mod.get("modId");
                ids.add(modId);
                List<Config> deps = modsToml.get(Arrays.asList("dependencies", modId));
                // Declared dependencies are recorded as loaded without being found or loaded, so
                // ModList reports them present; Forge counts only mods it actually loaded and
                // stops with an error when a mandatory dependency is missing.
                if (deps != null) deps.forEach(dep -> ids.add(dep.get("modId")));
            }
            ModList.get().addLoaded(ids);

            List<Class<?>> annotated = annotatedClasses(toml);
            for (Config mod : mods) {
                String modId = mod.get("modId");
                MODS.add(constructMod(modId, annotated));
            }
        }

        try {
            fireRegistryEvents();
            postToMods(EntityAttributeCreationEvent::new);
            reloadConfigs();
            postLifecycle(FMLCommonSetupEvent::new);
            postLifecycle(InterModEnqueueEvent::new);
            processCuriosMessages();
            postLifecycle(FMLClientSetupEvent::new);
            postToMods(RegisterKeyMappingsEvent::new);
            postToMods(EntityRenderersEvent.RegisterRenderers::new);
            // Tab contents are built once, here at load; Forge posts this event each time creative
            // tab contents are rebuilt rather than during mod loading.
            for (CreativeModeTab tab : ForgeRegistries.forKey(Registries.f_279569_).getValues()) {
                for (LoadedMod mod : MODS) withContext(mod, () -> mod.context().getModEventBus().post(new BuildCreativeModeTabContentsEvent(tab)));
            }
        } finally {
            FMLJavaModLoadingContext.setCurrent(null);
        }
        LOGGER.info("Loaded mods {}", MODS.stream().map(LoadedMod::modId).toList());
    }

    /** Descriptive: (re)reads every loaded mod's COMMON config from config/<modid>-common.toml, writing defaults where needed. */
    public static synchronized void reloadConfigs() {
        for (LoadedMod mod : MODS) {
            for (ModConfig config : mod.context().configs()) {
                // Only COMMON configs are read here; on a client Forge also loads CLIENT configs
                // at startup, and SERVER configs when a world loads.
                if (config.getType() != ModConfig.Type.COMMON) continue;
                try {
                    config.getSpec().load(CONFIG_DIR.resolve(config.getFileName()));
                } catch (IOException e) {
                    throw new UncheckedIOException("Failed to load config " + config.getFileName(), e);
                }
            }
        }
    }

    /** Every META-INF/mods.toml on the class path. */
    private static List<URL> modsTomls() {
        try {
            return Collections.list(ModLoader.class.getClassLoader().getResources("META-INF/mods.toml"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static Config parseToml(URL url) {
        try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
            return new TomlParser().parse(reader);
        } catch (IOException e) {
            throw new UncheckedIOException("Failed to read " + url, e);
        }
    }

    /** Builds the mod's context, makes it current and constructs its @Mod class, then registers its @Mod.EventBusSubscriber classes. */
    private static LoadedMod constructMod(String modId, List<Class<?>> annotated) {
        Class<?> modClass = annotated.stream()
                .filter(c -> c.isAnnotationPresent(Mod.class) && c.getAnnotation(Mod.class).value().equals(modId))
                .findFirst()
                .orElseThrow(() -> new IllegalStateException("No @Mod(\"" + modId + "\") class found next to its mods.toml"));
        FMLJavaModLoadingContext context = new FMLJavaModLoadingContext(modId);
        FMLJavaModLoadingContext.setCurrent(context);
        Object instance;
        try {
            Constructor<?> ctor;
            try {
                ctor = modClass.getDeclaredConstructor(FMLJavaModLoadingContext.class);
                ctor.setAccessible(true);
                instance = ctor.newInstance(context);
            } catch (NoSuchMethodException e) {
                ctor = modClass.getDeclaredConstructor();
                ctor.setAccessible(true);
                instance = ctor.newInstance();
            }
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            // A constructor's exception escapes to the caller as itself, whereas Forge collects it
            // as a loading error and reports it.
            if (cause instanceof RuntimeException re) throw re;
            if (cause instanceof Error err) throw err;
            throw new IllegalStateException("Failed to construct mod " + modId, cause);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Failed to construct mod " + modId, e);
        }

        for (Class<?> c : annotated) {
            Mod.EventBusSubscriber sub = c.getAnnotation(Mod.EventBusSubscriber.class);
            if (sub == null) continue;
            if (!sub.modid().isEmpty() && !sub.modid().equals(modId)) continue;
            if (!Arrays.asList(sub.value()).contains(DIST)) continue;
            IEventBus bus = sub.bus() == Mod.EventBusSubscriber.Bus.MOD ? context.getModEventBus() : MinecraftForge.EVENT_BUS;
            bus.register(c);
        }
        return new LoadedMod(modId, instance, context);
    }

    /** Posts one RegisterEvent per registry on every mod bus, in the order blocks/items/... must be created. */
    private static void fireRegistryEvents() {
        // Only these eight registries get a RegisterEvent, whereas Forge posts one for every
        // registry, vanilla and modded.
        List<IForgeRegistry<?>> order = List.of(
                ForgeRegistries.SOUND_EVENTS,
                ForgeRegistries.MOB_EFFECTS,
                ForgeRegistries.BLOCKS,
                ForgeRegistries.ENTITY_TYPES,
                ForgeRegistries.ITEMS,
                ForgeRegistries.BLOCK_ENTITY_TYPES,
                ForgeRegistries.MENU_TYPES,
                ForgeRegistries.forKey(Registries.f_279569_));
        for (IForgeRegistry<?> registry : order) {
            postToMods(() -> new RegisterEvent(registry));
        }
    }

    /** Posts a fresh event on each mod's bus, with that mod's context current. */
    private static void postToMods(java.util.function.Supplier<? extends Event> factory) {
        for (LoadedMod mod : MODS) {
            withContext(mod, () -> mod.context().getModEventBus().post(factory.get()));
        }
    }

    /** Posts a lifecycle event on each mod's bus and then runs the work its listeners enqueued. */
    private static void postLifecycle(java.util.function.Supplier<? extends ParallelDispatchEvent> factory) {
        for (LoadedMod mod : MODS) {
            withContext(mod, () -> {
                ParallelDispatchEvent event = factory.get();
                mod.context().getModEventBus().post(event);
                // Each mod's enqueued work runs straight after its own listeners, whereas Forge
                // runs an event's enqueued work on the main thread once every mod has handled that
                // event.
                event.runEnqueuedWork();
            });
        }
    }

    private static void withContext(LoadedMod mod, Runnable action) {
        FMLJavaModLoadingContext.setCurrent(mod.context());
        action.run();
    }

    /** Curios' IMC processing: every register_type message with a SlotTypeMessage payload becomes a slot type. */
    private static void processCuriosMessages() {
        for (InterModComms.IMCMessage message : InterModComms.takeMessages("curios")) {
            Object payload = message.messageSupplier().get();
            if ("register_type".equals(message.method()) && payload instanceof SlotTypeMessage slotType) {
                CuriosApi.registerSlotType(slotType);
            } else {
                LOGGER.warn("Curios ignored IMC message {} with payload {}", message.method(), payload);
            }
        }
    }

    /**
     * The classes carrying @Mod or @Mod.EventBusSubscriber (found by their annotation descriptor in the class file,
     * then loaded without initialising), sorted by name. Searched: the class path root (directory or jar) holding
     * this mods.toml, and every class path directory (classes and resources may sit in different directories).
     */
    private static List<Class<?>> annotatedClasses(URL modsToml) {
        TreeMap<String, Class<?>> found = new TreeMap<>();
        ClassLoader loader = ModLoader.class.getClassLoader();
        try {
            Set<Path> dirs = new LinkedHashSet<>();
            if ("jar".equals(modsToml.getProtocol())) {
                JarURLConnection connection = (JarURLConnection) modsToml.openConnection();
                connection.setUseCaches(false);
                try (JarFile jar = connection.getJarFile()) {
                    Enumeration<JarEntry> entries = jar.entries();
                    while (entries.hasMoreElements()) {
                        JarEntry entry = entries.nextElement();
                        if (!entry.getName().endsWith(".class")) continue;
                        try (InputStream in = jar.getInputStream(entry)) {
                            consider(entry.getName(), in.readAllBytes(), loader, found);
                        }
                    }
                }
            } else {
                dirs.add(Paths.get(modsToml.toURI()).getParent().getParent());
            }
            for (String entry : System.getProperty("java.class.path", "").split(java.io.File.pathSeparator)) {
                if (!entry.isEmpty() && Files.isDirectory(Paths.get(entry))) dirs.add(Paths.get(entry));
            }
            for (Path root : dirs) {
                try (Stream<Path> files = Files.walk(root)) {
                    for (Path file : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".class"))::iterator) {
                        consider(root.relativize(file).toString().replace(java.io.File.separatorChar, '/'), Files.readAllBytes(file), loader, found);
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        return new ArrayList<>(found.values());
    }

    private static void consider(String entryName, byte[] bytes, ClassLoader loader, TreeMap<String, Class<?>> found) {
        String text = new String(bytes, StandardCharsets.ISO_8859_1);
        if (!text.contains(MOD_ANNOTATION) && !text.contains(SUBSCRIBER_ANNOTATION)) return;
        String name = entryName.substring(0, entryName.length() - ".class".length()).replace('/', '.');
        try {
            Class<?> c = Class.forName(name, false, loader);
            if (c.isAnnotationPresent(Mod.class) || c.isAnnotationPresent(Mod.EventBusSubscriber.class)) found.put(name, c);
        } catch (ClassNotFoundException | LinkageError e) {
            LOGGER.warn("Could not load {}: {}", name, e.toString());
        }
    }
}
