/*
 * Implements CameraSource by keeping one frame flow and two value sources, for camera
 * configuration and preview sizes. Each getter returns the same held instance on every call, so
 * all callers share this state.
 */
package com.jallelor.sdk.wiring

import android.util.Size
import com.jallelor.sdk.state.ValueSource
import com.jallelor.sdk.cameray.CameraConfig
import com.jallelor.sdk.provider.CameraSource
import com.jallelor.sdk.utils.Frame
import kotlinx.coroutines.flow.MutableStateFlow

class CameraHolder internal constructor() : CameraSource {
    /**
     * frames holds Frame.initial() until the first value is set.
     */
    private val flow = MutableStateFlow(Frame.initial())
    private val sizes = ValueSource<List<Size>>()
    private val cameras = ValueSource<CameraConfig>()

    override fun getCameraValues(): ValueSource<CameraConfig> = cameras
    /**
     * The inferred return type is the MutableStateFlow itself, so any caller can also set frames.
     */
    override fun getFrames() = flow
    override fun getPreviewSizes(): ValueSource<List<Size>> = sizes
}
