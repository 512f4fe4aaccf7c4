/*
 * Geometry checks on a detected document outline. Apart from isValid, topEdge and averageDistance,
 * the checks read points by index and assume exactly four corners.
 */
package com.ixrerex.core.extraction.docfinder.extraction

import android.graphics.PointF
import android.graphics.Rect
import kotlin.math.abs
import kotlin.math.acos
import kotlin.math.atan2
import kotlin.math.hypot

/**
 * A document's four corners (top left, top right, bottom right, bottom left) in pixels; without
 * them (the no-argument form) no document was found.
 */
class CornerPoints(val points: List<PointF> = emptyList()) {

    fun isValid() = points.size == 4

    /** Length of the top edge, 0 without corners. */
    val topEdge: Float
        get() = if (isValid()) edge(0) else 0f

    /** The mean distance between the corners of the two; without corners on either side, no distance is small enough. */
    fun averageDistance(other: CornerPoints): Float =
        if (!isValid() || !other.isValid()) Float.MAX_VALUE
        else points.indices.map { hypot(points[it].x - other.points[it].x, points[it].y - other.points[it].y) }.average().toFloat()

    /**
     * Compares the document's size with the extraction area, across it in portrait and along its
     * height in landscape: -1 leaves more than the margin on each side (too far away), 1 leaves less
     * than half the margin in all (too close), 0 is in between. Margins are fractions of the area.
     */
    fun compareCornersRelativeToPreview(isPortrait: Boolean, extractionArea: Rect, horizontalMargin: Float, verticalMargin: Float): Int {
        // Portrait averages the top and bottom edges against the area's width; landscape averages
        // the left and right edges against its height.
        val ratio = if (isPortrait) (edge(0) + edge(2)) / 2 / extractionArea.width() else (edge(1) + edge(3)) / 2 / extractionArea.height()
        val margin = if (isPortrait) horizontalMargin else verticalMargin
        return when {
            // With a margin of 0.1 the bounds are 0.8 and 0.95. A top of 700 and a bottom of 740
            // over a width of 1000 gives 0.72, so the result is -1.
            ratio < 1 - 2 * margin -> -1
            ratio > 1 - margin / 2 -> 1
            else -> 0
        }
    }

    /** Opposite edges differ by less than a fifth. */
    fun checkEdgeLength(): Boolean = ratioOk(edge(0), edge(2)) && ratioOk(edge(1), edge(3))

    /** Each inside angle is within 15 degrees of a right angle. */
    fun checkInsideAngles(): Boolean = points.indices.all { abs(angle(it) - 90) <= 15 }

    /** The top edge is within 10 degrees of horizontal. */
    fun checkHorizontal(): Boolean =
        abs(Math.toDegrees(atan2((points[1].y - points[0].y).toDouble(), (points[1].x - points[0].x).toDouble()))) <= 10

    /**
     * Edge i runs from corner i to corner i+1, with 3 wrapping to 0, so edge 0 is the top and edge
     * 2 the bottom.
     */
    private fun edge(i: Int): Float = points[i].let { a -> points[(i + 1) % 4].let { b -> hypot(b.x - a.x, b.y - a.y) } }

    /**
     * Edges of 80 and 100 give exactly 0.8 and pass; two zero-length edges give NaN and fail.
     */
    private fun ratioOk(a: Float, b: Float) = minOf(a, b) / maxOf(a, b) >= 0.8f

    private fun angle(i: Int): Double {
        val corner = points[i]
        // (i + 3) % 4 is the previous corner with wrap-around, so corner 0 is measured between
        // corners 3 and 1.
        val previous = points[(i + 3) % 4]
        val next = points[(i + 1) % 4]
        val ax = previous.x - corner.x
        val ay = previous.y - corner.y
        val bx = next.x - corner.x
        val by = next.y - corner.y
        // The cosine is clamped because rounding can push it just past ±1, where acos returns NaN.
        return Math.toDegrees(acos(((ax * bx + ay * by) / (hypot(ax, ay) * hypot(bx, by))).toDouble().coerceIn(-1.0, 1.0)))
    }

    override fun toString() = if (isValid()) points.joinToString(prefix = "CornerPoints(", postfix = ")") { "${it.x.toInt()},${it.y.toInt()}" } else "CornerPoints(none)"
}
