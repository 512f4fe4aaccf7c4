/*
 * Crop effect that loads the crop vertex and fragment shaders once at construction and draws the
 * texture on every render call.
 */
package com.jallelor.sdk.render

import android.content.Context
import com.jallelor.sdk.R
import com.jallelor.sdk.ring.PipelineConfig
import com.jallelor.sdk.shader.ShaderLoader

class CropFilter(
    context: Context,
    config: PipelineConfig
) : ShaderEffect(config) {

    init {
        fragmentProgram = ShaderLoader.loadProgram(context, R.raw.vertex_crop, R.raw.fragment_crop)
    }

    override fun render() {
        drawTexture()
    }
}
