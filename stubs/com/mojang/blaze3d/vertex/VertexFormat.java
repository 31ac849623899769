// Stand-in for Minecraft 1.20.1's VertexFormat: a named vertex layout and the primitive modes.
package com.mojang.blaze3d.vertex;

public class VertexFormat {

    /** Name of the layout (for messages only). */
    private final String name;

    /** Descriptive: a layout with a name. */
    public VertexFormat(String name) {
        this.name = name;
    }

    /** Descriptive: the layout's name. */
    @Override
    public String toString() {
        return name;
    }

    /** How vertices are assembled into primitives. */
    public enum Mode {
        /** Four vertices per quad. */
        QUADS
    }
}
