/*
 * Maps the four right-angle rotations to their degrees.
 */
package com.jallelor.sdk.cameray

/** The screen's rotation from its natural orientation, in quarter turns. */
enum class Orientation(val degrees: Int) {
    ROTATION_0(0), ROTATION_90(90), ROTATION_180(180), ROTATION_270(270);

    /**
     * fromDegrees matches exactly, so 45 or 360 gives null rather than a normalised rotation.
     */
    companion object {
        /** The orientation of [degrees] (0, 90, 180 or 270), or null for any other value. */
        @JvmStatic
        fun fromDegrees(degrees: Int): Orientation? = values().firstOrNull { it.degrees == degrees }
    }
}
