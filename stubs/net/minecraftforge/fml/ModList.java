// Stand-in for Forge's ModList: which mod ids are present (the mod plus its mods.toml dependencies, all provided by the stand-in).
package net.minecraftforge.fml;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

public class ModList {
    private static final ModList INSTANCE = new ModList();

    private final Set<String> loaded = new LinkedHashSet<>();

    /** The single mod list. */
    public static ModList get() {
        return INSTANCE;
    }

    /** True when the mod id was declared by META-INF/mods.toml (as a mod or a dependency). */
    public boolean isLoaded(String modId) {
        return loaded.contains(modId);
    }

    /** Descriptive: called by standin.ModLoader with the ids read from mods.toml. */
    public void addLoaded(Collection<String> modIds) {
        loaded.addAll(modIds);
    }

    /** Descriptive: takes a mod id out of the list, as if that mod were not installed (tests put it back with addLoaded). */
    public void removeLoaded(String modId) {
        loaded.remove(modId);
    }
}
