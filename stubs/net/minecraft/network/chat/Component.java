// Stand-in for Minecraft 1.20.1's Component: chat/GUI text (literal or translatable) with style and appended parts.
package net.minecraft.network.chat;

public interface Component extends FormattedText {
    /** translatable(key): text looked up in the language file when read. */
    static MutableComponent m_237115_(String key) { return MutableComponent.translatable(key, new Object[0]); }

    /** translatable(key, args): translated text with %s / %1$s replaced by the arguments. */
    static MutableComponent m_237110_(String key, Object... args) { return MutableComponent.translatable(key, args); }

    /** literal(text): fixed text. */
    static MutableComponent m_237113_(String text) { return MutableComponent.literal(text); }

    /** copy(): a mutable copy with the same contents, style and siblings. */
    MutableComponent m_6881_();
}
