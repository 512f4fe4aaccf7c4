/*
 * Publishes a CropRectLA pair on rectFlow, then frame events on frameFlow, suspending at each
 * emit.
 */
package com.jallelor.sdk.flow2

import android.graphics.Rect
import android.graphics.RectF
import com.jallelor.sdk.crop.CropRectLA
import com.jallelor.sdk.crop.FrameEvent
import com.jallelor.sdk.crop.face.events.FrameIdle

suspend fun FlowEmitRects(owner: FaceSession, rect: Rect, rectF: RectF) {
    owner.rectFlow.emit(CropRectLA(rect, rectF))

    owner.frameFlow.emit(FrameEvent(false))

    // FrameIdle follows FrameEvent(false) only while progressState reports active.
    if (owner.progressState.isActive()) {
        owner.frameFlow.emit(FrameIdle)
    }
}
