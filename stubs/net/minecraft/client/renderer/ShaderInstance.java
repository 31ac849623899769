// Stand-in for Minecraft 1.20.1's ShaderInstance: a named shader program (never compiled).
package net.minecraft.client.renderer;

public class ShaderInstance {

    /** Shader name. */
    private final String name;

    /** Descriptive: a shader with this name. */
    public ShaderInstance(String name) {
        this.name = name;
    }

    /** Descriptive: the shader's name. */
    @Override
    public String toString() {
        return name;
    }
}
