/*
 * Stores two colour triples and uploads them as the nextRGB and lineRGB uniforms of the program
 * handle given to draw.
 */
package com.jallelor.sdk.ring

internal class RingPainter : AttrBase() {
    private var nextColors = FloatArray(0)
    private var lineColors = FloatArray(0)

    fun setColors(nextColor: FloatArray, outerColor: FloatArray) {
        nextColors = nextColor
        lineColors = outerColor
    }

    /**
     * Call setColors first, because the starting empty arrays would throw on index 0; only the
     * first three values of each array are sent.
     */
    fun draw(attrs: Int) {
        setNextRgb(attrs, nextColors)
        setLineRgb(attrs, lineColors)
    }

    private fun setNextRgb(attrs: Int, values: FloatArray) {
        nextColors = values
        AttrBase.setUniform3f(
            AttrBase.getUniformLocation(attrs, "nextRGB"),
            values[0],
            values[1],
            values[2]
        )
    }

    private fun setLineRgb(attrs: Int, values: FloatArray) {
        lineColors = values
        AttrBase.setUniform3f(AttrBase.getUniformLocation(attrs, "lineRGB"), values[0], values[1], values[2])
    }

    companion object PainterHolder
}
