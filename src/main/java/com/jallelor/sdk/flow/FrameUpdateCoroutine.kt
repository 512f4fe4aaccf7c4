/*
 * Converts an interrupt reason into feedback with FeedbackMapper and passes the result to the
 * controller's updateFrame.
 */
package com.jallelor.sdk.flow

import com.jallelor.sdk.crop.CaptureEvent
import com.jallelor.sdk.crop.FeedbackMapper

internal suspend fun frameUpdateCoroutine(presenter: CaptureController,
                                          frame: CaptureEvent.InterruptReason) {
    presenter.updateFrame(FeedbackMapper.map(frame))
}
