/*
 * Implements Overlay by copying the rectangles in calculate and painting from the copies in
 * doDraw; update ignores every extraction update. Until calculate runs, both rectangles are empty,
 * so doDraw paints nothing visible.
 */
package com.ixrerex.core.overlay

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.TypedValue
import android.view.View
import com.ixrerex.core.MobileContext
import com.ixrerex.core.R
import com.ixrerex.core.extraction.ExtractionUpdateInterface
import java.util.concurrent.atomic.AtomicInteger

/**
 * The plain overlay: darkens the surface around the extraction area and frames the area.
 */
open class JVisionOverlay(private val mobileContext: MobileContext) : Overlay {

    /** With a centre crop the extraction area is drawn in the middle of the surface. */
    var useCenterCrop = false

    /** View.VISIBLE, INVISIBLE or GONE. */
    val visibility = AtomicInteger(View.VISIBLE)

    protected val surface = Rect()
    protected val extractionArea = Rect()

    /**
     * Black at alpha 128 of 255, so the preview stays visible under the shade.
     */
    private val shadePaint = Paint().apply { color = Color.argb(128, 0, 0, 0) }
    private val framePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        // White when the theme sets no value for the overlay attribute.
        color = getStyleMap()[R.attr.ixrerex_scanOverlay] ?: Color.WHITE
        style = Paint.Style.STROKE
        strokeWidth = 4f
    }

    fun getMobileContext() = mobileContext

    /** The overlay's style attributes that the app's theme sets, with their values. */
    fun getStyleMap(): Map<Int, Int> = listOf(R.attr.ixrerex_scanOverlay).mapNotNull { attr ->
        TypedValue().takeIf { mobileContext.context.theme.resolveAttribute(attr, it, true) }?.let { attr to it.data }
    }.toMap()

    override fun calculate(surfaceSize: Rect, extractionArea: Rect) {
        surface.set(surfaceSize)
        this.extractionArea.set(extractionArea)
        if (useCenterCrop) {
            // Keeps the size and centres it; for example, a 400x250 area on a 1080x1920 surface
            // gets its top-left corner at (340, 835).
            this.extractionArea.offsetTo(surface.centerX() - extractionArea.width() / 2, surface.centerY() - extractionArea.height() / 2)
        }
    }

    override fun update(extractionUpdate: ExtractionUpdateInterface<*>) {}

    override fun doDraw(canvas: Canvas) {
        if (visibility.get() != View.VISIBLE) return
        canvas.save()
        // Clipping out the area leaves it unshaded; restore drops the clip before the frame is
        // drawn around it.
        canvas.clipOutRect(extractionArea)
        canvas.drawRect(surface, shadePaint)
        canvas.restore()
        canvas.drawRect(extractionArea, framePaint)
    }
}
