/*
 * Builds a PreviewFrame for each size and orientation pair, stores it on the session, then sends
 * its payload to the session's frame sink.
 */
package com.jallelor.sdk.flow2

import android.util.Size
import com.jallelor.sdk.cameray.CameraFrame
import com.jallelor.sdk.cameray.Orientation
import com.jallelor.sdk.config.ConfigProvider
import com.jallelor.sdk.core.PreviewFrame
import kotlinx.coroutines.flow.FlowCollector

class PairEmitter(
  private val owner: FaceSession,
  private val cameraSource: CameraFrame,
  private val config: ConfigProvider,
): FlowCollector<Pair<Size, Orientation>> {
  override suspend fun emit(value: Pair<Size, Orientation>) {
    // Without a known preview size, the display size is used instead.
    val size = owner.previewSize
      ?: with(owner.appContext.resources.displayMetrics) { Size(widthPixels, heightPixels) }
    // Storing happens before emitting, so the session already holds this frame when the sink gets
    // its payload.
    val frame = PreviewFrame(
      owner.appContext,
      cameraSource,
      value.first,
      size,
      config.cameraOptions(),
      owner.faceConfig,
      value.second,
    ).also { owner.storeFrame(it) }
    owner.frameSink.emit(frame.asPayload())
  }
}
