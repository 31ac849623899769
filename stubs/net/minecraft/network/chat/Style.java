// Stand-in for Minecraft 1.20.1's Style: immutable text formatting (colour, bold, italic).
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public final class Style {
    /** EMPTY: no formatting. */
    public static final Style f_131099_ = new Style(null, null, null);

    private final ChatFormatting color;
    private final Boolean bold;
    private final Boolean italic;

    private Style(ChatFormatting color, Boolean bold, Boolean italic) {
        this.color = color;
        this.bold = bold;
        this.italic = italic;
    }

    /** withColor(formatting): a copy with the formatting's colour. */
    public Style m_131140_(ChatFormatting formatting) { return new Style(formatting, bold, italic); }
    /** withBold(value): a copy with bold set. */
    public Style m_131136_(Boolean value) { return new Style(color, value, italic); }
    /** withItalic(value): a copy with italic set. */
    public Style m_131155_(Boolean value) { return new Style(color, bold, value); }

    /** Readable summary. */
    @Override
    public String toString() { return "Style{color=" + color + ", bold=" + bold + ", italic=" + italic + "}"; }
}
