package com.ixrerex.core.models

/**
 * The pitch and yaw range that a liveness capture allows.
 */
class LivenessSettingsModel(val minimumPitch: Int, val maximumPitch: Int, val minimumYaw: Int, val maximumYaw: Int)
