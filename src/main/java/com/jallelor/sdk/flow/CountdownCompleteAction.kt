/*
 * Signals the end of a countdown by emitting COUNTDOWN_COMPLETE on the capture event stream from
 * PreviewSession's shared event hub.
 */
package com.jallelor.sdk.flow

import com.jallelor.sdk.crop.CaptureEvent
import kotlinx.coroutines.CoroutineScope

internal class CountdownCompleteAction(private val timer: PreviewSession) {
    suspend operator fun invoke(scope: CoroutineScope) {
        PreviewSession.eventHub().captureEvents().emit(CaptureEvent.COUNTDOWN_COMPLETE)
    }
}
