// Stand-in for Minecraft 1.20.1's DamageType: a damage kind with its message id; loaded from data/<ns>/damage_type/*.json.
package net.minecraft.world.damagesource;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class DamageType {
    private static final Pattern PATH = Pattern.compile("data/([a-z0-9_.-]+)/damage_type/([a-z0-9_./-]+)\\.json");

    private final String msgId;

    /** A damage type with its death-message id (scaling and exhaustion are not simulated). */
    public DamageType(String msgId) {
        this.msgId = msgId;
    }

    /** Death-message id (e.g. "stratagem"). */
    public String msgId() { return this.msgId; }

    /**
     * Registers every data/<ns>/damage_type/*.json found on the class path (directories and jars) in the
     * access's damage type registry, plus the vanilla types DamageSources hands out when no JSON defines them.
     */
    public static void loadAll(RegistryAccess access) {
        Map<ResourceLocation, DamageType> found = new LinkedHashMap<>();
        for (Path root : classPathRoots()) {
            try {
                if (Files.isDirectory(root)) {
                    Path data = root.resolve("data");
                    if (!Files.isDirectory(data)) continue;
                    try (Stream<Path> files = Files.walk(data)) {
                        for (Path file : (Iterable<Path>) files::iterator) {
                            String rel = root.relativize(file).toString().replace('\\', '/');
                            Matcher m = PATH.matcher(rel);
                            if (m.matches()) {
                                try (InputStream in = Files.newInputStream(file)) {
                                    found.putIfAbsent(ResourceLocation.fromNamespaceAndPath(m.group(1), m.group(2)), parse(in));
                                }
                            }
                        }
                    }
                } else if (Files.isRegularFile(root) && root.toString().endsWith(".jar")) {
                    try (JarFile jar = new JarFile(root.toFile())) {
                        Enumeration<JarEntry> entries = jar.entries();
                        while (entries.hasMoreElements()) {
                            JarEntry entry = entries.nextElement();
                            Matcher m = PATH.matcher(entry.getName());
                            if (m.matches()) {
                                try (InputStream in = jar.getInputStream(entry)) {
                                    found.putIfAbsent(ResourceLocation.fromNamespaceAndPath(m.group(1), m.group(2)), parse(in));
                                }
                            }
                        }
                    }
                }
            } catch (IOException e) {
                throw new IllegalStateException("Cannot read damage types from " + root, e);
            }
        }
        for (String id : DamageSources.BUILT_IN) {
            found.putIfAbsent(ResourceLocation.fromNamespaceAndPath("minecraft", id), new DamageType(builtInMsgId(id)));
        }
        for (Map.Entry<ResourceLocation, DamageType> e : found.entrySet()) {
            access.registry(Registries.f_268580_).register(ResourceKey.m_135785_(Registries.f_268580_, e.getKey()), e.getValue());
        }
    }

    /** Death-message id of a built-in vanilla type. */
    private static String builtInMsgId(String id) {
        return switch (id) {
            case "on_fire" -> "onFire";
            case "player_explosion" -> "explosion.player";
            default -> id;
        };
    }

    /** Reads one damage type JSON (message_id). */
    private static DamageType parse(InputStream in) throws IOException {
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
            return new DamageType(json.get("message_id").getAsString());
        }
    }

    /** Class path roots: java.class.path entries plus the roots of every "data" resource the class loader sees. */
    private static List<Path> classPathRoots() {
        Set<Path> roots = new LinkedHashSet<>();
        for (String entry : System.getProperty("java.class.path", "").split(java.io.File.pathSeparator)) {
            if (!entry.isEmpty()) roots.add(Paths.get(entry).toAbsolutePath().normalize());
        }
        try {
            ClassLoader cl = DamageType.class.getClassLoader();
            Enumeration<URL> urls = cl.getResources("data");
            while (urls.hasMoreElements()) {
                URL url = urls.nextElement();
                if ("file".equals(url.getProtocol())) {
                    roots.add(Paths.get(url.toURI()).getParent().toAbsolutePath().normalize());
                } else if ("jar".equals(url.getProtocol())) {
                    String spec = url.getPath();
                    int bang = spec.indexOf("!/");
                    if (spec.startsWith("file:") && bang > 0) roots.add(Paths.get(new URL(spec.substring(0, bang)).toURI()).toAbsolutePath().normalize());
                }
            }
        } catch (IOException | java.net.URISyntaxException e) {
            throw new IllegalStateException("Cannot list class path roots", e);
        }
        return new ArrayList<>(roots);
    }
}
