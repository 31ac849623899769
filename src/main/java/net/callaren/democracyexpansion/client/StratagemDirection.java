package net.callaren.democracyexpansion.client;

/**
 * One arrow of a stratagem code. Sent by name over the network, so the constants keep their order
 * and names.
 */
public enum StratagemDirection {
    /**
     * The glyphs are what the menu rows show, e.g. "→ → ↑" for the precision strike.
     */
    UP("↑"),
    DOWN("↓"),
    LEFT("←"),
    RIGHT("→");

    private final String symbol;

    StratagemDirection(String symbol) {
        this.symbol = symbol;
    }

    /** The arrow glyph the stratagem screen draws for this direction. */
    public String getSymbol() {
        return symbol;
    }
}
