/*
 * Steps through a flash capture over successive process calls and does not use the corners or
 * area. The first call records the start time and requests flash ON. Later calls return Processing
 * until flashStartupTime milliseconds have passed, then return TakePicture. The next call requests
 * flash OFF, and the call after that returns Finished.
 */
package com.ixrerex.core.extraction.docfinder.processor

import android.graphics.Rect
import android.os.SystemClock
import com.ixrerex.core.extraction.docfinder.extraction.CornerPoints
import com.ixrerex.sdk.enums.IxrerexFlashState

class FlashImageProcessor(private val flashStartupTime: Long = 500) : ImageProcessorInterface {

    var state: ProcessorState = ProcessorState.Ready
        private set

    private var flashStartTime = -1L

    override fun process(corners: CornerPoints, extractionArea: Rect, isPortrait: Boolean): ProcessorState {
        if (state is ProcessorState.TakePicture) {
            return ProcessorState.FlashProcessorState.Flash(IxrerexFlashState.OFF).also {
                state = it
            }
        }

        // This is null whenever the previous result was not a Flash state.
        val flashState = (state as? ProcessorState.FlashProcessorState.Flash)?.requestedState

        if (flashState == IxrerexFlashState.OFF) {
            return ProcessorState.Finished.also {
                state = it
            }
        }

        if (flashStartTime < 0) {
            flashStartTime = SystemClock.uptimeMillis()
            return ProcessorState.FlashProcessorState.Flash(IxrerexFlashState.ON).also {
                state = it
            }
        }

        // The previous result must be Processing, so at least one Processing call always comes
        // between flash ON and TakePicture, even if the delay has already passed.
        if (flashStartTime > 0 && SystemClock.uptimeMillis() - flashStartTime >= flashStartupTime && state is ProcessorState.Processing) {
            return ProcessorState.TakePicture.also {
                state = it
            }
        } else {
            return ProcessorState.Processing.also {
                state = it
            }
        }
    }
}
