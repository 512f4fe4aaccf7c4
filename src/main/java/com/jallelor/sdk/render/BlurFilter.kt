/*
 * Blur effect whose render calls split on the on flag: the first call attaches the loaded program
 * to blurPass and prepares vertex, coordinate and uniform data, and each later call binds, draws
 * and unbinds.
 */
package com.jallelor.sdk.render

import android.content.Context
import com.jallelor.sdk.R
import com.jallelor.sdk.ring.PipelineConfig
import com.jallelor.sdk.gl.RenderPass
import com.jallelor.sdk.shader.ShaderLoader

class BlurFilter(
    context: Context,
    config: PipelineConfig
) : ShaderEffect(config) {

    private var on = false
    private val blurPass = RenderPass()

    init {
        fragmentProgram = ShaderLoader.loadProgram(context, R.raw.vertex_default, R.raw.fragment_blur_with_hoval)
    }

    override fun render() {
        // The first frame only sets up the pass; later frames draw
        if (!on) {
            blurPass.attachProgram(fragmentProgram)
            prepareVertices()
            prepareTextureCoordinates()
            prepareUniforms()
            // Set only after all setup steps, so setup runs once.
            on = true
        } else {
            bindProgram()
            drawFrame()
            unbindProgram()
        }
    }

    companion object
}
