/*
 * A mutable holder: the pose fields start null and bestSelfie starts false, and all are set after
 * construction.
 */
package com.ixrerex.liveness.image

import android.graphics.Rect
import com.ixrerex.commons.camera.Frame
import com.ixrerex.liveness.dto.Pitch
import com.ixrerex.liveness.dto.Yaw

/**
 * A liveness image and the pose read for it.
 */
class LivenessImageData(val metadata: Frame.Metadata) {
    var iod: Int? = null
    var pseudoPitch: Pitch? = null
    var pseudoYaw: Yaw? = null
    var roi: Rect? = null
    var bestSelfie: Boolean = false
}
