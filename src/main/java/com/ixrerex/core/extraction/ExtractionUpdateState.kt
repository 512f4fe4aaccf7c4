package com.ixrerex.core.extraction

/**
 * Update codes that every extraction can publish.
 */
object ExtractionUpdateState {
    const val holdStill = 5
}
