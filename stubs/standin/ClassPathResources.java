// Stand-in for the game's resource manager: finds the data and asset files on the class path (folders and jars) and reads them.
package standin;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

public final class ClassPathResources {
    /** Reads one matching file; the matcher holds the pattern's groups for its path. */
    public interface FileReader {
        void read(Matcher path, InputStream in) throws IOException;
    }

    private ClassPathResources() {
    }

    /**
     * Hands each file under the top folder (e.g. "data" or "assets") whose '/'-separated path from its class path root
     * matches the pattern to the reader, root by root in class path order.
     */
    public static void forEach(String topFolder, Pattern pattern, FileReader reader) {
        // A path found in several roots is read once per root. The game's resource manager lists
        // each location once, taken from the highest pack.
        for (Path root : roots(topFolder)) {
            try {
                if (Files.isDirectory(root.resolve(topFolder))) {
                    try (Stream<Path> files = Files.walk(root.resolve(topFolder))) {
                        for (Path file : (Iterable<Path>) files::iterator) {
                            Matcher m = pattern.matcher(root.relativize(file).toString().replace('\\', '/'));
                            if (m.matches()) {
                                try (InputStream in = Files.newInputStream(file)) { reader.read(m, in); }
                            }
                        }
                    }
                } else if (Files.isRegularFile(root) && root.toString().endsWith(".jar")) {
                    try (JarFile jar = new JarFile(root.toFile())) {
                        for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); ) {
                            JarEntry entry = e.nextElement();
                            Matcher m = pattern.matcher(entry.getName());
                            if (m.matches()) {
                                try (InputStream in = jar.getInputStream(entry)) { reader.read(m, in); }
                            }
                        }
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException("Cannot read " + topFolder + " from " + root, e);
            }
        }
    }

    /** Class path roots: java.class.path entries plus the root of every top folder the class loader sees. */
    private static Set<Path> roots(String topFolder) {
        Set<Path> roots = new LinkedHashSet<>();
        for (String entry : System.getProperty("java.class.path", "").split(java.io.File.pathSeparator)) {
            if (!entry.isEmpty()) roots.add(Paths.get(entry).toAbsolutePath().normalize());
        }
        try {
            ClassLoader loader = Thread.currentThread().getContextClassLoader();
            if (loader == null) loader = ClassPathResources.class.getClassLoader();
            for (Enumeration<URL> urls = loader.getResources(topFolder); urls.hasMoreElements(); ) {
                URL url = urls.nextElement();
                if ("file".equals(url.getProtocol())) {
                    roots.add(Paths.get(url.toURI()).getParent().toAbsolutePath().normalize());
                } else if ("jar".equals(url.getProtocol())) {
                    String spec = url.getPath();
                    int bang = spec.indexOf("!/");
                    if (spec.startsWith("file:") && bang > 0) roots.add(Paths.get(new URL(spec.substring(0, bang)).toURI()).toAbsolutePath().normalize());
                }
            }
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException("Cannot list class path roots", e);
        }
        return roots;
    }
}
