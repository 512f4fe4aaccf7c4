/*
 * A capture step that turns detected corners, the extraction area and the orientation into the
 * next ProcessorState.
 */
package com.ixrerex.core.extraction.docfinder.processor

import android.graphics.Rect
import com.ixrerex.core.extraction.docfinder.extraction.CornerPoints

interface ImageProcessorInterface {
    fun process(corners: CornerPoints, extractionArea: Rect, isPortrait: Boolean): ProcessorState
}
