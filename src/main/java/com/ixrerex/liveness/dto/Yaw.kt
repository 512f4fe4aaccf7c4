package com.ixrerex.liveness.dto

/**
 * A yaw angle and its distance from the centre of the allowed range.
 */
data class Yaw(val value: Int, val distance: Int)
