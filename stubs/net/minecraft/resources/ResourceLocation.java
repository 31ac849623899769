// Stand-in for Minecraft 1.20.1's ResourceLocation: a "namespace:path" identifier.
package net.minecraft.resources;

import java.util.Objects;

public class ResourceLocation implements Comparable<ResourceLocation> {
    private final String namespace;
    private final String path;

    /** Creates namespace:path; both parts must be non-empty lower-case identifiers. */
    public ResourceLocation(String namespace, String path) {
        // Minecraft accepts empty parts here.
        if (!namespace.matches("[a-z0-9_.-]+")) throw new IllegalArgumentException("Bad namespace: " + namespace + ":" + path);
        if (!path.matches("[a-z0-9/._-]+")) throw new IllegalArgumentException("Bad path: " + namespace + ":" + path);
        this.namespace = namespace;
        this.path = path;
    }

    /** Same as the constructor. */
    public static ResourceLocation fromNamespaceAndPath(String namespace, String path) {
        return new ResourceLocation(namespace, path);
    }

    /** getNamespace(). */
    public String m_135827_() { return namespace; }

    /** The path part (descriptive). */
    public String getPath() { return path; }

    /** "namespace:path". */
    @Override
    public String toString() { return namespace + ":" + path; }

    /** Equal when namespace and path are equal. */
    @Override
    public boolean equals(Object o) {
        return o instanceof ResourceLocation r && r.namespace.equals(namespace) && r.path.equals(path);
    }

    /** Consistent with equals. */
    @Override
    public int hashCode() { return Objects.hash(namespace, path); }

    /** Orders by namespace, then path. */
    @Override
    public int compareTo(ResourceLocation o) {
        // Minecraft compares path first, namespace on a tie.
        int c = namespace.compareTo(o.namespace);
        return c != 0 ? c : path.compareTo(o.path);
    }
}
