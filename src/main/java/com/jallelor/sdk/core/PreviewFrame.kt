/*
 * Bundles what the face capture needs to know of one camera frame and turns it into a JSON payload
 * for the server.
 */
package com.jallelor.sdk.core

import android.content.Context
import android.util.Size
import com.jallelor.sdk.cameray.CameraFrame
import com.jallelor.sdk.cameray.Orientation
import com.jallelor.sdk.config.FaceConfig
import org.json.JSONObject

/** The frame that the face capture runs on: the camera, its sizes, the options and the orientation. */
class PreviewFrame(
    private val context: Context,
    val camera: CameraFrame,
    val frameSize: Size,
    val previewSize: Size,
    val cameraOptions: Map<String, Any?>,
    val faceConfig: FaceConfig?,
    val orientation: Orientation,
) {
    /**
     * Sizes are written as text in the form width x height, for example 640x480. Density comes
     * from the context's display metrics. With no faceConfig, autoCapture and timeout are put as
     * null, which JSONObject treats as removing the key, so both are left out.
     */
    fun asPayload(): JSONObject = JSONObject()
        .put("frame", "${frameSize.width}x${frameSize.height}")
        .put("preview", "${previewSize.width}x${previewSize.height}")
        .put("density", context.resources.displayMetrics.density.toDouble())
        .put("orientation", orientation.degrees)
        .put("focalLength", camera.getFocalLength().toDouble())
        .put("cameraOptions", JSONObject(cameraOptions))
        .put("autoCapture", faceConfig?.isAutoCapture())
        .put("timeout", faceConfig?.timeout())
}
