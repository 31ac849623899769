// Stand-in for Forge's ModConfig: one registered config (type + spec) and its file name.
package net.minecraftforge.fml.config;

import net.minecraftforge.common.ForgeConfigSpec;

public class ModConfig {
    /** Config kinds; the stand-in loads COMMON configs from config/. */
    public enum Type {
        /**
         * Only COMMON exists in this stub; Forge also has CLIENT and SERVER.
         */
        COMMON
    }

    private final Type type;
    private final ForgeConfigSpec spec;
    private final String fileName;

    /** Creates the config for a mod; the file is "<modid>-<type>.toml". */
    public ModConfig(Type type, ForgeConfigSpec spec, String modId) {
        this.type = type;
        this.spec = spec;
        this.fileName = modId + "-" + type.name().toLowerCase(java.util.Locale.ROOT) + ".toml";
    }

    /** The config's type. */
    public Type getType() {
        return type;
    }

    /** The spec whose values the file fills. */
    public ForgeConfigSpec getSpec() {
        return spec;
    }

    /** File name relative to the config directory. */
    public String getFileName() {
        return fileName;
    }
}
