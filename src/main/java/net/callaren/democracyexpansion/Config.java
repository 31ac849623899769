package net.callaren.democracyexpansion;

import java.util.Collections;
import java.util.List;

import net.minecraftforge.common.ForgeConfigSpec;

/**
 * Mod config for hostile target detection used by stratagem targeting.
 */
public class Config {
    public static final ForgeConfigSpec SPEC;
    public static final Config INSTANCE;

    static {
        // INSTANCE must be built before SPEC, because building the spec freezes whatever the
        // Config constructor defined on this builder.
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();
        INSTANCE = new Config(builder);
        SPEC = builder.build();
    }

    /** E.g. ["spore"] for Fungal Infection: Spore; add other mod IDs here. */
    public final ForgeConfigSpec.ConfigValue<List<? extends String>> helldiverBulletHostileNamespaces;
    /** Entity IDs (e.g. "spore:scent") that Orbital Railcannon Strike/Laser will NOT target, even if they appear hostile (Monster/Slime or hostile namespace). */
    public final ForgeConfigSpec.ConfigValue<List<? extends String>> helldiverIgnoreEntityIds;

    /**
     * Every value defined here sits under the "helldiver_bullet" section; push and pop must stay
     * paired or later keys land in the wrong section.
     */
    private Config(ForgeConfigSpec.Builder builder) {
        builder.comment("Hostile target detection used by Orbital Railcannon Strike / Orbital Laser targeting (see util.HostileTargetHelper).")
                .push("helldiver_bullet");

        // Defaults to a single "spore" entry; entries that are not strings fail validation.
        helldiverBulletHostileNamespaces = builder
                .comment("Mod namespaces to treat as hostile (e.g. spore for Fungal Infection: Spore). No mod dependency.",
                        "Example: [ \"spore\" ]")
                .defineList("helldiverBulletHostileNamespaces",
                        Collections.singletonList("spore"),
                        o -> o instanceof String);

        // Entries are compared as full namespace:path IDs; defaults to ignoring "spore:scent".
        helldiverIgnoreEntityIds = builder
                .comment("Entity IDs (full ResourceLocation) that Orbital Railcannon Strike/Laser will NOT target, even if they are Monster/Slime or in a hostile namespace.",
                        "Example: [ \"minecraft:villager\", \"spore:friendly_spore\" ]")
                .defineList("helldiverIgnoreEntityIds",
                        List.of("spore:scent"),
                        o -> o instanceof String);

        builder.pop();
    }
}
