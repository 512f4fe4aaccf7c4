package com.ixrerex.liveness.dto

/**
 * A pitch angle and its distance from the centre of the allowed range.
 */
data class Pitch(val value: Int, val distance: Int)
