/*
 * Holds the server's processing config along with its optional mode, face settings and camera
 * options.
 */
package com.jallelor.sdk.config

import com.jallelor.sdk.assurance.ResultEvent
import com.jallelor.sdk.processing.ProcessingConfig

/** The capture configuration that the server provides, and the kind of assessment it is for. */
class ConfigProvider(
    val config: ProcessingConfig,
    val mode: ResultEvent? = null,
    val faceConfig: FaceConfig? = null,
    private val cameraOptions: Map<String, Any?> = emptyMap(),
) {
    /**
     * Returns the map as stored. It defaults to empty, never null.
     */
    fun cameraOptions() = cameraOptions
}
