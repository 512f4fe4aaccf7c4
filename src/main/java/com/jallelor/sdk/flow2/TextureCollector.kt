/*
 * Forwards each non-null surface texture a flow emits to the camera controller, and stops the
 * controller when the flow emits null.
 */
package com.jallelor.sdk.flow2

import android.graphics.SurfaceTexture
import com.jallelor.sdk.utils.ScopeUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

 class TextureCollector(
    private val scope: CoroutineScope,
    private val controller: CameraController
) : FlowCollector<SurfaceTexture?> {

    override suspend fun emit(value: SurfaceTexture?) {
        ScopeUtils.ensureActive(scope)
        when {
            value != null -> {
                ScopeUtils.ensureActive(scope)
                // The controller is given the texture through setSurfaceTexture before
                // onSurfaceTextureAvailable is called with the same texture.
                controller.setSurfaceTexture(value)
                controller.onSurfaceTextureAvailable(value)
            }
            else -> controller.stop()
        }
    }
}
