/*
 * Four integer codes, 101 to 104, that a liveness update can carry as its state.
 */
package com.ixrerex.core.extraction.liveness.extraction

/**
 * Update codes of the liveness extraction, apart from those of ExtractionUpdateState.
 */
object LivenessUpdateState {
    const val centerFace = 101
    const val faceTooClose = 102
    const val moveFaceCloser = 103
    const val levelEyesAndDevice = 104
}
