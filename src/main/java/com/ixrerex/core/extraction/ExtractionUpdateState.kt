/*
 * Shared codes 1 to 5; DocFinderUpdateState numbers its own from 201, so the two never clash.
 */
package com.ixrerex.core.extraction

/**
 * Update codes that every extraction can publish.
 */
object ExtractionUpdateState {
    const val saveImage = 1
    const val shotTaken = 2
    const val skipImage = 3
    const val documentClassified = 4
    const val holdStill = 5
}
