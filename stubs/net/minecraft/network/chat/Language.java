// Stand-in for Minecraft 1.20.1's language table (the role of net.minecraft.locale.Language), kept beside Component: en_us translations from assets/<ns>/lang/en_us.json on the class path.
package net.minecraft.network.chat;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.ClassPathResources;

public final class Language {
    /** The en_us table of each namespace. */
    private static final Pattern LANG_FILE = Pattern.compile("assets/[^/]+/lang/en_us\\.json");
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
        ClassPathResources.forEach("assets", LANG_FILE, (m, in) -> read(in, map));
        return map;
    }

    private static void read(InputStream in, Map<String, String> map) throws IOException {
        JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        // Values are stored as written, unlike Minecraft, which rewrites %d and %f specifiers to
        // %s on load; here such a pattern fails and is shown unformatted.
        for (Map.Entry<String, JsonElement> e : json.entrySet()) map.put(e.getKey(), e.getValue().getAsString());
    }
}
