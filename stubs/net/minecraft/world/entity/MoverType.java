// Stand-in for Minecraft 1.20.1's MoverType: what moves an entity in Entity.m_6478_.
package net.minecraft.world.entity;

/**
 * Minecraft has four more mover types.
 */
public enum MoverType {
    /** The entity moves itself. */
    SELF
}
