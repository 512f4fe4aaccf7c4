/*
 * Sends a fixed threshold of 1.0 and a start/end range to a shader program's attributes; call
 * setWindow before applyWindow, since the window array starts empty.
 */
package com.jallelor.sdk.ring

class ThresholdWindow : AttrBase() {

    private var window :FloatArray = FloatArray(0)

    fun applyWindow(programId:Int){
        setAttrFloat(
            attrIndex(programId, "threshold"), 1.0f
        )
        setAttrRange(
            attrIndex(programId, "uWindow"), window[0], window[1]
        )
    }

    /**
     * Update the window range passed to the shader
     */
    fun setWindow(start:Int, end:Int){
        window = floatArrayOf(start.toFloat(), end.toFloat())
    }

    companion object

}
