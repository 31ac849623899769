// Stand-in for Minecraft 1.20.1's DefaultVertexFormat: the built-in vertex layouts the mod uses.
package com.mojang.blaze3d.vertex;

public class DefaultVertexFormat {

    /** POSITION_TEX: position plus texture coordinates. */
    public static final VertexFormat f_85817_ = new VertexFormat("position_tex");
}
