/*
 * Adapts the frame source interface onto the pipeline's camera channels: frames are emitted into
 * one, while camera config and preview sizes are stored through updates.
 */
package com.jallelor.sdk.wiring

import android.util.Size
import com.jallelor.sdk.cameray.CameraConfig
import com.jallelor.sdk.pipeline.FrameSource
import com.jallelor.sdk.utils.Frame

internal class FrameCollector(private val pipeline: Pipeline): FrameSource {

    override suspend fun loadFrame(frame: Frame) {
        pipeline.channels().camera.frames.emit(frame)
    }

    /**
     * Reads the camera channel's current frame value; nothing is captured here.
     */
    override fun getFrame() = pipeline.channels().camera.frames.value

    override fun getScale() = pipeline.channels().camera.frames.value.scale().toFloat()

    override fun setSession(config: CameraConfig) {
        pipeline.channels().camera.cameraValues.update(config)
    }

    override fun setPreviewSizes(sizes: List<Size>) {
        pipeline.channels().camera.previewSizes.update(sizes)
    }

}
