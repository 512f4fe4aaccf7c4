/*
 * Stores a lighting-detector description in the session's status slot for that role, then
 * publishes an update.
 */
package com.jallelor.sdk.flow2

import com.jallelor.sdk.flow2.PreviewSession.PreviewRole

internal class LightingDetectorUpdate(private val owner: PreviewSession) {
    suspend fun run(description: String) {
        // The description replaces the slot's previous text as given.
        owner.statuses[PreviewRole.LIGHTING_DETECTOR.ordinal] = description
        owner.publishStatus("lightingDetectorDebug")
    }
}
