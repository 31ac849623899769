// Stand-in for Mojang's Axis: rotations about a unit axis as JOML quaternions.
package com.mojang.math;

import org.joml.Quaternionf;

@FunctionalInterface
public interface Axis {
    /** XP: rotation about +X. */
    Axis f_252529_ = radians -> new Quaternionf().rotationX(radians);
    /** YP: rotation about +Y. */
    Axis f_252436_ = radians -> new Quaternionf().rotationY(radians);

    /** The rotation by the angle in radians (descriptive). */
    Quaternionf rotation(float radians);

    /** rotationDegrees(degrees): the rotation by the angle in degrees. */
    default Quaternionf m_252977_(float degrees) { return rotation((float) Math.toRadians(degrees)); }
}
