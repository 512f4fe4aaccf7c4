package com.ixrerex.liveness.analytics

import com.ixrerex.core.extraction.ExtractionUpdateState
import com.ixrerex.core.extraction.liveness.extraction.LivenessUpdateState
import ixrerex.liveness.LivenessAnalyticsState

/**
 * [LivenessAnalyticsExtractionState] provides conversion from [LivenessUpdateState] values
 * to [LivenessAnalyticsState]
 */
class LivenessAnalyticsExtractionState {

    companion object {

        /**
         * Returns [LivenessAnalyticsState] for supplied [LivenessUpdateState]
         *
         * @param updateState extraction update state
         * @return [LivenessAnalyticsState], or null if the state has no match
         */
        fun fromExtractionUpdate(updateState: Int): LivenessAnalyticsState? {
            // Codes come from two sets: the liveness-specific LivenessUpdateState and the shared
            // ExtractionUpdateState, which supplies holdStill. Any other code returns null.
            // Branches are tried in order, so if two constants shared a value, the earlier state
            // would win.
            return when (updateState) {
                LivenessUpdateState.centerFace -> LivenessAnalyticsState.CENTER_FACE
                LivenessUpdateState.faceTooClose -> LivenessAnalyticsState.FACE_TOO_CLOSE
                LivenessUpdateState.moveFaceCloser -> LivenessAnalyticsState.MOVE_FACE_CLOSER
                LivenessUpdateState.levelEyesAndDevice -> LivenessAnalyticsState.LEVEL_EYES_AND_DEVICE
                ExtractionUpdateState.holdStill -> LivenessAnalyticsState.HOLD_STILL
                else -> null
            }
        }
    }
}
