// Stand-in for Forge's ForgeConfigSpec: a config schema built with a Builder, filled from a TOML file (night-config) by standin.ModLoader.
package net.minecraftforge.common;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.io.ParsingException;
import com.electronwill.nightconfig.core.io.ParsingMode;
import com.electronwill.nightconfig.toml.TomlFormat;
import com.electronwill.nightconfig.toml.TomlParser;
import com.electronwill.nightconfig.toml.TomlWriter;

public class ForgeConfigSpec {
    private static final Logger LOGGER = LoggerFactory.getLogger(ForgeConfigSpec.class);

    private final List<ConfigValue<?>> values;
    private final Map<List<String>, String> sectionComments;

    private ForgeConfigSpec(List<ConfigValue<?>> values, Map<List<String>, String> sectionComments) {
        this.values = List.copyOf(values);
        this.sectionComments = Map.copyOf(sectionComments);
    }

    /**
     * Descriptive: reads the TOML file (a missing or unparsable file counts as empty), keeps every valid value,
     * replaces missing or invalid ones with their corrected/default value, writes the file back when anything
     * was filled in, and makes the values readable through ConfigValue.get().
     */
    public void load(Path file) throws IOException {
        CommentedConfig config = null;
        boolean dirty = false;
        if (Files.exists(file)) {
            try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
                config = TomlFormat.instance().createConfig(LinkedHashMap::new);
                new TomlParser().parse(reader, config, ParsingMode.REPLACE);
            } catch (ParsingException e) {
                Path backup = file.resolveSibling(file.getFileName() + ".bak");
                LOGGER.warn("Config file {} could not be parsed ({}); backing it up to {} and using defaults", file, e.getMessage(), backup);
                Files.copy(file, backup, StandardCopyOption.REPLACE_EXISTING);
                config = null;
            }
        }
        if (config == null) {
            config = TomlFormat.instance().createConfig(LinkedHashMap::new);
            dirty = true;
        }
        for (ConfigValue<?> value : values) {
            Object raw = config.get(value.path);
            Object fixed;
            if (raw == null) {
                fixed = value.defaultValue;
            } else if (value.validator.test(raw)) {
                fixed = raw;
            } else {
                fixed = value.corrector.apply(raw);
                LOGGER.warn("Config entry {} in {} is invalid ({}); using {}", String.join(".", value.path), file, raw, fixed);
            }
            if (fixed != raw) {
                config.set(value.path, fixed);
                dirty = true;
            }
            if (value.comment != null) config.setComment(value.path, value.comment);
            value.loaded = fixed;
            value.isLoaded = true;
        }
        for (Map.Entry<List<String>, String> e : sectionComments.entrySet()) {
            config.setComment(e.getKey(), e.getValue());
        }
        if (dirty) {
            if (file.getParent() != null) Files.createDirectories(file.getParent());
            try (Writer writer = Files.newBufferedWriter(file, StandardCharsets.UTF_8)) {
                new TomlWriter().write(config, writer);
            }
        }
    }

    /** Builds a spec: comment() applies to the next push/define, push()/pop() move into and out of sections. */
    public static class Builder {
        private final List<String> currentPath = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private final Map<List<String>, String> sectionComments = new LinkedHashMap<>();
        private String pendingComment;

        /** Creates an empty builder. */
        public Builder() {
        }

        /** Sets the comment (one string per line) of the next section or value. */
        public Builder comment(String... comment) {
            pendingComment = String.join("\n", comment);
            return this;
        }

        /** Enters a section (dots separate nested sections); a pending comment becomes the section's comment. */
        public Builder push(String path) {
            currentPath.addAll(Arrays.asList(path.split("\\.")));
            if (pendingComment != null) {
                sectionComments.put(List.copyOf(currentPath), pendingComment);
                pendingComment = null;
            }
            return this;
        }

        /** Leaves the innermost section. */
        public Builder pop() {
            if (currentPath.isEmpty()) throw new IllegalStateException("pop() without a matching push()");
            currentPath.remove(currentPath.size() - 1);
            return this;
        }

        /**
         * Defines a list value: valid when it is a list whose every element passes elementValidator; an invalid
         * value keeps only its valid elements, or falls back to the default when it is not a list or none are valid.
         */
        public <T> ConfigValue<List<? extends T>> defineList(String path, List<? extends T> defaultValue, Predicate<Object> elementValidator) {
            List<String> full = new ArrayList<>(currentPath);
            full.addAll(Arrays.asList(path.split("\\.")));
            List<Object> def = new ArrayList<>(defaultValue);
            Predicate<Object> valid = o -> o instanceof List<?> list && list.stream().allMatch(elementValidator);
            Function<Object, Object> correct = o -> {
                if (!(o instanceof List<?> list)) return def;
                List<Object> kept = new ArrayList<>();
                for (Object element : list) if (elementValidator.test(element)) kept.add(element);
                return kept.isEmpty() ? def : kept;
            };
            ConfigValue<List<? extends T>> value = new ConfigValue<>(List.copyOf(full), def, valid, correct, pendingComment);
            pendingComment = null;
            values.add(value);
            return value;
        }

        /** Finishes the spec with every value defined so far. */
        public ForgeConfigSpec build() {
            return new ForgeConfigSpec(values, sectionComments);
        }
    }

    /** One config entry; get() returns the value loaded from the file. */
    public static class ConfigValue<T> {
        private final List<String> path;
        private final Object defaultValue;
        private final Predicate<Object> validator;
        private final Function<Object, Object> corrector;
        private final String comment;
        private Object loaded;
        private boolean isLoaded;

        private ConfigValue(List<String> path, Object defaultValue, Predicate<Object> validator,
                            Function<Object, Object> corrector, String comment) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.validator = validator;
            this.corrector = corrector;
            this.comment = comment;
        }

        /** The loaded value (lists are unmodifiable); throws before the config file was loaded, as Forge does. */
        @SuppressWarnings("unchecked")
        public T get() {
            if (!isLoaded) throw new IllegalStateException("Cannot get config value before config is loaded: " + String.join(".", path));
            // Forge returns the stored list itself; this stub hands out a fresh unmodifiable copy
            // on every call.
            if (loaded instanceof List<?> list) return (T) Collections.unmodifiableList(new ArrayList<>(list));
            return (T) loaded;
        }
    }
}
