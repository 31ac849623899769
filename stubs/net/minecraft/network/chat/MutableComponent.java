// Stand-in for Minecraft 1.20.1's MutableComponent: a component whose style and appended siblings can be changed.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MutableComponent implements Component {
    private final String literal;        // fixed text, or null for a translatable component
    private final String key;            // translation key, or null for a literal component
    private final Object[] args;         // translation arguments
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.f_131099_;

    private MutableComponent(String literal, String key, Object[] args) {
        this.literal = literal;
        this.key = key;
        this.args = args;
    }

    /** A literal component (descriptive factory behind Component.literal). */
    static MutableComponent literal(String text) { return new MutableComponent(text, null, new Object[0]); }

    /** A translatable component (descriptive factory behind Component.translatable). */
    static MutableComponent translatable(String key, Object[] args) { return new MutableComponent(null, key, args.clone()); }

    /** withStyle(formatting): applies a colour, keeping the rest of the style. */
    public MutableComponent m_130940_(ChatFormatting formatting) {
        // Any formatting becomes the colour, unlike Minecraft, whose withStyle applies it: BOLD
        // sets bold, ITALIC sets italic and RESET clears the style.
        this.style = style.m_131140_(formatting);
        return this;
    }

    /** setStyle(style): replaces the style. */
    public MutableComponent m_130948_(Style newStyle) {
        this.style = newStyle;
        return this;
    }

    /** append(component): adds a sibling shown after this component's own text. */
    public MutableComponent m_7220_(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    /** copy(): same contents, style and (shared) siblings. */
    @Override
    public MutableComponent m_6881_() {
        MutableComponent copy = new MutableComponent(literal, key, args);
        copy.style = style;
        copy.siblings.addAll(siblings);
        return copy;
    }

    /** This component's own text (translation resolved) followed by every sibling's text. */
    @Override
    public String getString() {
        StringBuilder sb = new StringBuilder(literal != null ? literal : Language.format(key, args));
        for (Component sibling : siblings) sb.append(sibling.getString());
        return sb.toString();
    }

    /** The plain text. */
    @Override
    public String toString() { return getString(); }

    /** Same kind, contents, style and siblings. */
    @Override
    public boolean equals(Object o) {
        return o instanceof MutableComponent c && java.util.Objects.equals(literal, c.literal) && java.util.Objects.equals(key, c.key)
                && Arrays.equals(args, c.args) && style.toString().equals(c.style.toString()) && siblings.equals(c.siblings);
    }

    /** Consistent with equals. */
    @Override
    public int hashCode() { return java.util.Objects.hash(literal, key, Arrays.hashCode(args), siblings); }
}
