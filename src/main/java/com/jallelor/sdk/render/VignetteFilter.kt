/*
 * Vignette effect that loads its program at construction; the first render call prepares vertices
 * and uniform locations, then sets the on flag so later calls skip that setup.
 */
package com.jallelor.sdk.render

import android.content.Context
import com.jallelor.sdk.R
import com.jallelor.sdk.ring.PipelineConfig
import com.jallelor.sdk.shader.ShaderLoader

class VignetteFilter(
    context: Context,
    config: PipelineConfig
) : ShaderEffect(config) {

    private var on = false

    init {
        fragmentProgram = ShaderLoader.loadProgram(context, R.raw.vertex_default, R.raw.fragment_vignette)
    }

    override fun render() {
        // One-time setup on the first frame
        if (!on) {
            prepareVertices()
            prepareUniformLocations()
            on = true
        }
    }
}
