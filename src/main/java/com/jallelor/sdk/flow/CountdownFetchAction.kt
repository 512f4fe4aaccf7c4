/*
 * Converts one frame stamp into settings through SettingsConverter and applies them to the given
 * preview session when invoked.
 */
package com.jallelor.sdk.flow

import com.jallelor.sdk.crop.FaceEvents
import com.jallelor.sdk.crop.SettingsConverter
import kotlinx.coroutines.CoroutineScope

internal class CountdownFetchAction(private val timer: PreviewSession, private val settings: FaceEvents.FrameStamp) {
    suspend operator fun invoke(scope: CoroutineScope) {
        timer.applySettings(SettingsConverter.convert(settings))
    }
}
