package com.jallelor.sdk.ring

class AlphaBlend : AttrBase() {

    /**
     * Default until setBlendAlpha runs; later values reach the shader unclamped.
     */
    private var blendAlpha :Float = 0.75f

    fun applyBlend(programId:Int){
        setAttrFloat(attrIndex(programId, "blendAlpha"), blendAlpha)
    }

    /**
     * Adjust the blend alpha passed to the shader
     */

    fun setBlendAlpha(value:Float){
        blendAlpha = value
    }

    companion object
}
