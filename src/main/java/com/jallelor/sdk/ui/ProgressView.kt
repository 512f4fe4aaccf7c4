/*
 * Draws progress as an arc that starts at twelve o'clock and runs clockwise. update stores the new
 * step counts and invalidates the view, so the next draw shows them.
 */
package com.jallelor.sdk.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/** The capture's progress ring: an arc of [target] out of [limit] steps. */
class ProgressView(context: Context, private val maxProgress: Int = 10, attrs: AttributeSet? = null) : View(context, attrs) {
    /**
     * Two-argument form used when the view is inflated from XML; it keeps the default of 10 steps.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, 10, attrs)

    var target = 0
        private set
    var limit = maxProgress
        private set
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE; strokeWidth = 8f }

    /**
     * Returns the step count given to the constructor, not the current limit set by update.
     */
    fun maxProgress(): Int = maxProgress

    fun update(target: Int, limit: Int) {
        this.target = target
        this.limit = limit
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        // Inset by half of the 8-pixel stroke, so the ring is not clipped at the view's edges.
        val bounds = RectF(4f, 4f, width - 4f, height - 4f)
        // Example: target 3 of limit 10 sweeps 108 degrees; a limit of 0 is treated as 1.
        canvas.drawArc(bounds, -90f, 360f * target / limit.coerceAtLeast(1), false, paint)
    }
}
