/*
 * Builds a face Rect from the first four list entries; a shorter list throws.
 */
package ixrerex.liveness

import android.graphics.Rect

object FaceRoiParser {

    /**
     * The face's region from its left, top, right and bottom edges.
     */
    fun parse(values: List<Int>): Rect = Rect(values[0], values[1], values[2], values[3])
}
