// Stand-in for Minecraft 1.20.1's language table (the role of net.minecraft.locale.Language), kept beside Component: en_us translations from assets/<ns>/lang/en_us.json on the class path.
package net.minecraft.network.chat;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

public final class Language {
    private static final Pattern ARG = Pattern.compile("%(?:(\\d+)\\$)?([A-Za-z%]|$)");
    private static volatile Map<String, String> table;

    private Language() {}

    /** The translation for the key, or the key itself when no language file has it (descriptive). */
    public static String translate(String key) {
        return table().getOrDefault(key, key);
    }

    /** Translates the key and substitutes %s, %n$s and %% like Minecraft; a malformed pattern is shown as is (descriptive). */
    static String format(String key, Object[] args) {
        String pattern = translate(key);
        StringBuilder out = new StringBuilder();
        Matcher m = ARG.matcher(pattern);
        int last = 0, next = 0;
        try {
            while (m.find()) {
                out.append(pattern, last, m.start());
                last = m.end();
                String conv = m.group(2);
                if ("%".equals(conv) && m.group(1) == null) { out.append('%'); continue; }
                if (!"s".equals(conv)) throw new IllegalArgumentException("Unsupported format '" + m.group() + "' in " + key);
                int index = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
                if (index < 0 || index >= args.length) throw new IllegalArgumentException("Missing argument " + (index + 1) + " for " + key);
                Object arg = args[index];
                out.append(arg instanceof FormattedText t ? t.getString() : String.valueOf(arg));
            }
        } catch (IllegalArgumentException e) {
            return pattern;
        }
        out.append(pattern.substring(last));
        return out.toString();
    }

    /** Reads every assets/<ns>/lang/en_us.json on the class path once, on first use. */
    private static Map<String, String> table() {
        Map<String, String> t = table;
        if (t == null) {
            synchronized (Language.class) {
                if (table == null) table = load();
                t = table;
            }
        }
        return t;
    }

    private static Map<String, String> load() {
        Map<String, String> map = new HashMap<>();
        Set<String> seenJars = new HashSet<>();
        try {
            ClassLoader loader = Thread.currentThread().getContextClassLoader();
            if (loader == null) loader = Language.class.getClassLoader();
            Enumeration<URL> roots = loader.getResources("assets");
            while (roots.hasMoreElements()) {
                URL root = roots.nextElement();
                if ("file".equals(root.getProtocol())) {
                    readDirectory(Paths.get(root.toURI()), map);
                } else if ("jar".equals(root.getProtocol())) {
                    JarURLConnection connection = (JarURLConnection) root.openConnection();
                    if (seenJars.add(connection.getJarFileURL().toString())) readJar(connection.getJarFile(), map);
                }
            }
            // Jars written without directory entries are not found through "assets", so the class path is scanned too.
            for (String entry : System.getProperty("java.class.path", "").split(File.pathSeparator)) {
                Path path = Paths.get(entry);
                if (entry.endsWith(".jar") && Files.isRegularFile(path) && seenJars.add(path.toUri().toURL().toString())) {
                    try (JarFile jar = new JarFile(path.toFile())) { readJar(jar, map); }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        return map;
    }

    private static void readDirectory(Path assets, Map<String, String> map) throws IOException {
        try (Stream<Path> namespaces = Files.list(assets)) {
            for (Path ns : (Iterable<Path>) namespaces::iterator) {
                Path file = ns.resolve("lang/en_us.json");
                if (Files.isRegularFile(file)) {
                    try (InputStream in = Files.newInputStream(file)) { read(in, map); }
                }
            }
        }
    }

    private static void readJar(JarFile jar, Map<String, String> map) throws IOException {
        for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); ) {
            JarEntry entry = e.nextElement();
            if (entry.getName().matches("assets/[^/]+/lang/en_us\\.json")) {
                try (InputStream in = jar.getInputStream(entry)) { read(in, map); }
            }
        }
    }

    private static void read(InputStream in, Map<String, String> map) throws IOException {
        JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : json.entrySet()) map.put(e.getKey(), e.getValue().getAsString());
    }
}
