/*
 * Thin wrappers over GLES20 uniform calls: protected ones for subclasses and companion ones for
 * any caller. Values go to the program currently in use, and an unknown name's location is -1,
 * which GL ignores when set.
 */
package com.jallelor.sdk.ring

import android.opengl.GLES20

/**
 * Sets the uniforms of a linked program by name.
 */
open class AttrBase {
    protected fun attrIndex(programId: Int, name: String) = GLES20.glGetUniformLocation(programId, name)

    protected fun setAttrFloat(index: Int, value: Float) = GLES20.glUniform1f(index, value)

    protected fun setAttrRange(index: Int, start: Float, end: Float) = GLES20.glUniform2f(index, start, end)

    companion object {
        fun getUniformLocation(programId: Int, name: String) = GLES20.glGetUniformLocation(programId, name)

        fun setUniform1f(location: Int, value: Float) = GLES20.glUniform1f(location, value)

        fun setUniform3f(location: Int, x: Float, y: Float, z: Float) = GLES20.glUniform3f(location, x, y, z)
    }
}
