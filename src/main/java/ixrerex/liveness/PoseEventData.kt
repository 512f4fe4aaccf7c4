/*
 * Holds one pose event as mutable fields, all nullable except timestamp. @JvmField exposes them to
 * Java as plain fields, with no getters or setters.
 */
package ixrerex.liveness

import android.graphics.Rect

/**
 * One pose event of the liveness engine; 0 means no timestamp.
 */
class PoseEventData {
    @JvmField var timestamp: Long = 0
    @JvmField var pseudoPitch: Int? = null
    @JvmField var pseudoYaw: Int? = null
    @JvmField var iod: Int? = null
    @JvmField var sequenceId: Int? = null
    @JvmField var shift: Int? = null
    @JvmField var faceRoi: Rect? = null
}
