// Stand-in for Minecraft 1.20.1's Font: measures text as 6 pixels per character, 9 pixels per line.
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;

public class Font {

    /** Width of one character in pixels (glyph plus spacing). */
    private static final int CHAR_WIDTH = 6;

    /** lineHeight: 9 pixels. */
    public final int f_92725_ = 9;

    /** width(String): 6 pixels per code point. */
    public int m_92895_(String text) {
        // Every character is 6 wide; Minecraft's glyph widths vary.
        return text == null ? 0 : CHAR_WIDTH * text.codePointCount(0, text.length());
    }

    /** width(FormattedText): the width of the component's resolved string. */
    public int m_92852_(Component text) {
        return m_92895_(text.getString());
    }
}
