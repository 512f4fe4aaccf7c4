/*
 * Holds the alignment check shared by processors. setMargins must be called before
 * checkDocumentAlignment, or it throws IllegalStateException. The check first compares the corners
 * with the extraction area using those margins. Only when they are in bounds does it test edge
 * lengths, inside angles and horizontality, returning HoldStraight if any of these fails.
 */
package com.ixrerex.core.extraction.docfinder.processor

import android.graphics.Rect
import com.ixrerex.core.extraction.docfinder.extraction.CornerPoints

abstract class DocumentAlignmentProcessor : ImageProcessorInterface {

    protected var horizontalMargin: Float? = null
    protected var verticalMargin: Float? = null

    fun setMargins(horizontalMargin: Float, verticalMargin: Float) {
        this.horizontalMargin = horizontalMargin
        this.verticalMargin = verticalMargin
    }

    fun checkDocumentAlignment(corners: CornerPoints, extractionArea: Rect, isPortrait: Boolean): ProcessorState.AlignmentProcessorState {
        // Local copies let the null check below smart-cast the mutable properties.
        val horizontalMargin = horizontalMargin
        val verticalMargin = verticalMargin

        if (horizontalMargin == null || verticalMargin == null) {
            throw IllegalStateException("Margins need to be set via setMargins(...) before checking alignment!")
        }

        val state = when (corners.compareCornersRelativeToPreview(isPortrait, extractionArea, horizontalMargin, verticalMargin)) {
            0 -> ProcessorState.AlignmentProcessorState.Valid
            -1 -> ProcessorState.AlignmentProcessorState.MoveCloser
            1 -> ProcessorState.AlignmentProcessorState.TooClose
            else -> ProcessorState.AlignmentProcessorState.Valid
        }

        if (state !is ProcessorState.AlignmentProcessorState.Valid) return state

        // The checks short-circuit, so a failed edge-length test skips the angle and horizontality
        // tests.
        if (corners.checkEdgeLength() && corners.checkInsideAngles() && corners.checkHorizontal()) {
            return ProcessorState.AlignmentProcessorState.Valid
        } else {
            return ProcessorState.AlignmentProcessorState.HoldStraight
        }
    }
}
