// Stand-in for Minecraft 1.20.1's DamageType: a damage kind with its message id; loaded from data/<ns>/damage_type/*.json.
package net.minecraft.world.damagesource;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Pattern;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import standin.ClassPathResources;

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
        ClassPathResources.forEach("data", PATH,
                (m, in) -> found.putIfAbsent(ResourceLocation.fromNamespaceAndPath(m.group(1), m.group(2)), parse(in)));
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
            // Only message_id is read; scaling, exhaustion and the other fields are ignored, while
            // the real codec decodes them too.
            return new DamageType(json.get("message_id").getAsString());
        }
    }
}
