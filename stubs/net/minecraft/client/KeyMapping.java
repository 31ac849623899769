// Stand-in for Minecraft 1.20.1's KeyMapping: a named key binding; all registered mappings in one static table.
package net.minecraft.client;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import com.mojang.blaze3d.platform.InputConstants;

public class KeyMapping {

    /** Registered mappings by name (a later mapping with the same name replaces the earlier one). */
    private static final Map<String, KeyMapping> ALL = new LinkedHashMap<>();

    /** Translation key of the mapping's name. */
    private final String name;
    /** The bound key. */
    private final InputConstants.Key key;

    /** Creates a mapping bound to a GLFW key code (the category is not used: there is no controls screen). */
    public KeyMapping(String name, int keyCode, String category) {
        this.name = name;
        this.key = new InputConstants.Key(keyCode);
    }

    /** getKey (Forge): the bound key. */
    public InputConstants.Key getKey() {
        return key;
    }

    /** matches: true when the key code is this mapping's key (unknown key -1 never matches). */
    public boolean m_90832_(int keyCode, int scanCode) {
        // Scan code ignored; Minecraft compares scan codes when the key code is unknown (-1).
        return keyCode != -1 && keyCode == key.m_84873_();
    }

    /** Descriptive: the name's translation key. */
    public String name() {
        return name;
    }


    /** Descriptive: adds a mapping to the table of all mappings (RegisterKeyMappingsEvent.register). */
    public static void addMapping(KeyMapping mapping) {
        ALL.put(mapping.name, mapping);
    }

    /** Descriptive: all registered mappings, in registration order. */
    public static Collection<KeyMapping> all() {
        return Collections.unmodifiableCollection(ALL.values());
    }
}
