/*
 * Decides on each frame whether a document is framed well and steady enough to capture. process
 * checks, in order, that the corners are valid, that checkDocumentAlignment returns Valid, and
 * that the corners have not moved too far from the stored reference. TakePicture is returned only
 * after all checks have passed continuously for detectionTime milliseconds. The call after
 * TakePicture returns Finished.
 */
package com.ixrerex.core.extraction.docfinder.processor

import android.graphics.Rect
import android.os.SystemClock
import com.ixrerex.core.extraction.docfinder.extraction.CornerPoints

class BaseImageProcessor(private val detectionTime: Long = 1500) : DocumentAlignmentProcessor() {

    var state: ProcessorState = ProcessorState.Ready
        private set

    private var lastCorners = CornerPoints()
    /**
     * A value of -1 means no steady run is in progress; any failed check resets it.
     */
    private var alignedSinceMillis = -1L

    override fun process(corners: CornerPoints, extractionArea: Rect, isPortrait: Boolean): ProcessorState {
        if (state is ProcessorState.TakePicture) {
            return ProcessorState.Finished.also {
                state = it
            }
        }

        if (!corners.isValid()) {
            lastCorners = CornerPoints()
            alignedSinceMillis = -1
            return ProcessorState.AlignmentProcessorState.CenterId.also {
                state = it
            }
        }

        val alignmentState = checkDocumentAlignment(corners, extractionArea, isPortrait)
        if (alignmentState != ProcessorState.AlignmentProcessorState.Valid) {
            // Data alignment check failed
            lastCorners = corners
            alignedSinceMillis = -1
            return alignmentState.also {
                state = it
            }
        }

        // With a top edge of 400, the limit is 40, so an average corner distance of 40 or more
        // counts as movement. lastCorners is replaced only when a check fails, so during a steady
        // run the movement is measured from that frame.
        if (corners.topEdge * 0.1f <= lastCorners.averageDistance(corners)) {
            // Moved too much since last detection frame
            lastCorners = corners
            alignedSinceMillis = -1
            return ProcessorState.AlignmentProcessorState.Invalid.also {
                state = it
            }
        }
        if (alignedSinceMillis < 0) {
            alignedSinceMillis = SystemClock.uptimeMillis()
            // Document looks good! Let's give it some time to confirm...
        }

        // Example: a run started at 10000 and now is 11600, so 1600 >= 1500 and the result is
        // TakePicture; before that point the result is HoldStill.
        return if (alignedSinceMillis > 0 && SystemClock.uptimeMillis() - alignedSinceMillis >= detectionTime) {
            ProcessorState.TakePicture.also {
                state = it
            }
        } else {
            ProcessorState.HoldStill.also {
                state = it
            }
        }
    }
}
