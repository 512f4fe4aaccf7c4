/*
 * Base for one pass: a subclass puts its linked program in fragmentProgram, calls the prepare
 * helpers to enable attributes and point the samplers at their units, and implements render, which
 * bind simply calls. ready turns true after any prepare helper and never goes back.
 */
package com.jallelor.sdk.render

import android.opengl.GLES20
import com.jallelor.sdk.ring.PipelineConfig

/**
 * One pass of the effect chain: a program and what it does on each frame. Once it has set itself
 * up it is ready, and then also samples the original texture.
 */
abstract class ShaderEffect(protected val config: PipelineConfig) {
    var fragmentProgram = 0
    private var ready = false

    abstract fun render()

    fun isReady() = ready

    fun getProgram() = fragmentProgram

    fun bind() = render()

    protected fun prepareVertices() {
        GLES20.glEnableVertexAttribArray(GLES20.glGetAttribLocation(fragmentProgram, "aPosition"))
        ready = true
    }

    protected fun prepareTextureCoordinates() {
        GLES20.glEnableVertexAttribArray(GLES20.glGetAttribLocation(fragmentProgram, "aTexCoord"))
        ready = true
    }

    protected fun prepareUniforms() {
        prepareSampler()
    }

    protected fun prepareUniformLocations() {
        prepareSampler()
    }

    protected fun prepareSampler() {
        // Uniforms go to the program in use, so bindProgram must come first; units 0 and 1 match
        // the order in which RenderBase binds textures.
        GLES20.glUniform1i(GLES20.glGetUniformLocation(fragmentProgram, "sTexture"), 0)
        GLES20.glUniform1i(GLES20.glGetUniformLocation(fragmentProgram, "sOriginal"), 1)
        ready = true
    }

    protected fun bindProgram() = GLES20.glUseProgram(fragmentProgram)

    /**
     * Four vertices drawn as a strip make two triangles covering the quad.
     */
    protected fun drawFrame() = GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)

    protected fun unbindProgram() = GLES20.glUseProgram(0)

    protected fun drawTexture() {
        bindProgram()
        drawFrame()
    }
}
