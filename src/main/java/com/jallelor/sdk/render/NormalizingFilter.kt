/*
 * Normalizing effect that loads the default vertex shader with the normalizing fragment shader
 * into fragmentProgram when constructed.
 */
package com.jallelor.sdk.render

import android.content.Context
import com.jallelor.sdk.R
import com.jallelor.sdk.ring.PipelineConfig
import com.jallelor.sdk.shader.ShaderLoader

class NormalizingFilter(
    context: Context,
    config: PipelineConfig
) : ShaderEffect(config) {

    init {
        // Runs during construction, before any render call.
        fragmentProgram = ShaderLoader.loadProgram(context, R.raw.vertex_default, R.raw.fragment_normalizing)
    }

    override fun render() {
    }
}
