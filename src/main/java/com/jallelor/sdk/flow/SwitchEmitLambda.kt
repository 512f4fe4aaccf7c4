/*
 * A suspend callable that, when invoked, emits SwitchEvents.StartEvent into the events of
 * PreviewSession's hub.
 */
package com.jallelor.sdk.flow

import com.jallelor.sdk.crop.SwitchEvents
import kotlinx.coroutines.CoroutineScope

class SwitchEmitLambda(private val `$this`: PreviewSession) {
    suspend operator fun invoke(coroutineScope: CoroutineScope) {
        PreviewSession.hub().events().emit(SwitchEvents.StartEvent)
    }
}
