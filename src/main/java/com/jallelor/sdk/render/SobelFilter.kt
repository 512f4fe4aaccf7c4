/*
 * Sobel effect that loads its program at construction and, on the first render call only, prepares
 * the sampler, after which the on flag stays true.
 */
package com.jallelor.sdk.render

import android.content.Context
import com.jallelor.sdk.R
import com.jallelor.sdk.ring.PipelineConfig
import com.jallelor.sdk.shader.ShaderLoader

class SobelFilter(
    context: Context,
    config: PipelineConfig
) : ShaderEffect(config) {

    private var on = false

    init {
        fragmentProgram = ShaderLoader.loadProgram(context, R.raw.vertex_default, R.raw.fragment_sobel_lite)
    }

    override fun render() {

        // One-time setup on the first frame
        if (!on) {
            prepareSampler()
            on = true
        }

    }

}
