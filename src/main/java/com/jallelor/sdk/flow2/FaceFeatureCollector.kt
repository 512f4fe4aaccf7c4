package com.jallelor.sdk.flow2

import com.jallelor.sdk.face.model.FaceFeature

/**
 * Keeps no state; every collection is delegated to the given owner.
 */
internal class FaceFeatureCollector(private val owner: FeatureFlowOwner) {
    // The received feature is not used; each call only has the owner collect its "faceFeatureFlow".
    suspend fun collectFeature(feature: FaceFeature?) {
        owner.collectFlow("faceFeatureFlow")
    }
}
