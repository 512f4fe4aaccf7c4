/*
 * Enumerates five face-positioning states, from centring the face to holding still.
 */
package ixrerex.liveness

enum class LivenessAnalyticsState {
    CENTER_FACE,
    FACE_TOO_CLOSE,
    MOVE_FACE_CLOSER,
    LEVEL_EYES_AND_DEVICE,
    HOLD_STILL
}
