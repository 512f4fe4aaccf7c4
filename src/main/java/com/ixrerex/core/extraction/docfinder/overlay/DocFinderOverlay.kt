/*
 * Draws an outline of the latest detected document corners over the camera preview. update keeps
 * the CornerPoints from an extraction update only when they are valid, so the list holds zero or
 * one entry. doDraw then traces that entry as a closed polygon with strokePaint. calculate sizes
 * both paints in density-dependent pixels after the base layout step; until it runs, the paints
 * keep Paint's default stroke width.
 */
package com.ixrerex.core.extraction.docfinder.overlay

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.view.View
import com.ixrerex.commons.log.Log
import com.ixrerex.commons.utils.dpToPx
import com.ixrerex.core.MobileContext
import com.ixrerex.core.R
import com.ixrerex.core.extraction.ExtractionUpdateInterface
import com.ixrerex.core.extraction.docfinder.extraction.CornerPoints
import com.ixrerex.core.overlay.JVisionOverlay

class DocFinderOverlay(context: MobileContext) : JVisionOverlay(context) {

    private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        strokeJoin = Paint.Join.MITER
        // Falls back to white when the style map has no entry for ixrerex_scanOverlay.
        color = getStyleMap()[R.attr.ixrerex_scanOverlay] ?: Color.WHITE
        style = Paint.Style.STROKE
    }
    private val dashedPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        strokeJoin = Paint.Join.MITER
        color = getStyleMap()[R.attr.ixrerex_scanOverlay] ?: Color.WHITE
        style = Paint.Style.STROKE
    }

    /**
     * Replaced as a whole on every update and only read by doDraw.
     */
    private var corners: List<CornerPoints> = emptyList()

    init {
        useCenterCrop = true
    }

    override fun calculate(surfaceSize: Rect, extractionArea: Rect) {
        super.calculate(surfaceSize, extractionArea)
        strokePaint.apply {
            // Widths are computed from the context's density here rather than at construction, and
            // the miter limit is set to match each width.
            strokeWidth = dpToPx(6, getMobileContext()).toFloat()
            strokeMiter = strokeWidth
        }
        dashedPaint.apply {
            strokeWidth = dpToPx(2, getMobileContext()).toFloat()
            strokeMiter = strokeWidth
            // Dash pattern of 10 px drawn and 5 px gap, repeated, starting at phase 0.
            pathEffect = DashPathEffect(floatArrayOf(10f, 5f, 10f, 5f), 0f)
        }
    }

    override fun doDraw(canvas: Canvas) {
        super.doDraw(canvas)
        // Only the corner outline is skipped while hidden; the base drawing above has already run.
        if (visibility.get() != View.VISIBLE) {
            return
        }

        if (corners.isEmpty()) {
            Log.v("No corners detected")
            return
        } else {
            Log.v("Corners detected")
        }
        corners.forEach { cornerPoints ->
            val path = Path()
            // The first point starts the path and each later point adds an edge; close() joins the
            // last point back to the first, so four points give a quadrilateral.
            cornerPoints.points.forEachIndexed { i, p -> if (i == 0) path.moveTo(p.x, p.y) else path.lineTo(p.x, p.y) }
            path.close()
            canvas.drawPath(path, strokePaint)
        }
    }

    /**
     * Data that is not CornerPoints, or corners that fail isValid, clear the list, so the next
     * draw shows no outline.
     */
    override fun update(extractionUpdate: ExtractionUpdateInterface<*>) {
        // Each published state carries the corners found in its frame.
        corners = listOfNotNull((extractionUpdate.data as? CornerPoints)?.takeIf { it.isValid() })
    }
}
