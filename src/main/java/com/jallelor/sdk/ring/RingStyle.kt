/*
 * Derives two radii from a width and height and uploads them as float uniforms of a given program
 * handle.
 */
package com.jallelor.sdk.ring

internal class RingStyle : AttrBase() {
    @JvmField
    var innerRadius = 1.0f

    @JvmField
    var outerRadius = 1.0f

    fun applyAttributes(attrs: Int) {
        AttrBase.setUniform1f(AttrBase.getUniformLocation(attrs, "innerRadius"), innerRadius)
        AttrBase.setUniform1f(AttrBase.getUniformLocation(attrs, "outerRadius"), outerRadius)
    }

    fun setSize(w: Int, h: Int) {
        // For example, w=300 and h=400 give innerRadius 300/0.75/2 = 200 and outerRadius
        // sqrt(150²+200²) = 250.
        innerRadius = w / 0.75f / 2.0f
        // Half the diagonal of the w x h area
        outerRadius =
            Math.sqrt(Math.pow((w / 2.0f).toDouble(), 2.0) + Math.pow((h / 2.0f).toDouble(), 2.0))
                .toFloat()
    }

    companion object StyleHolder

}
