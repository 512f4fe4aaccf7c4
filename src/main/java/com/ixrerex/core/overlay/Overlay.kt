/*
 * The contract overlays implement; JVisionOverlay stores the rectangles in calculate and draws
 * from them, so calculate must precede doDraw.
 */
package com.ixrerex.core.overlay

import android.graphics.Canvas
import android.graphics.Rect
import com.ixrerex.core.extraction.ExtractionUpdateInterface

/**
 * Drawn over the camera preview by the scan view: told the surface and the extraction area, given
 * each update of the extraction, and drawn on the view's canvas.
 */
interface Overlay {
    fun calculate(surfaceSize: Rect, extractionArea: Rect)

    fun update(extractionUpdate: ExtractionUpdateInterface<*>)

    fun doDraw(canvas: Canvas)
}
