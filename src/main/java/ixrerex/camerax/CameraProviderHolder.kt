package ixrerex.camerax

import android.content.Context
import androidx.camera.camera2.Camera2Config
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import com.ixrerex.commons.log.Log
import com.ixrerex.core.util.deviceUtil
import nc.d_2
import u.b0_2

internal class CameraProviderHolder : CameraProvider {

    var cameraProvider: ProcessCameraProvider? = null

    companion object {

        private fun onProviderReady(
            provider: CameraProviderHolder,
            task: d_2,
            callback: (Boolean) -> Unit
        ) {
            // A failed or null provider leaves cameraProvider null, and the callback then receives
            // false.
            provider.cameraProvider = try {
                task.get() as ProcessCameraProvider?
            } catch (e: Exception) {
                Log.d("DefaultCameraXProvider", e)
                null
            }

            callback(provider.cameraProvider != null)
        }
    }

    fun initialize(context: Context, callback: CameraBindingHandler) {
        // android.util.Log levels: DEBUG for debuggable builds, ERROR otherwise
        val debugLevel = if (deviceUtil.isDebug(context)) 3 else 6

        try {
            // A configuration failure is only logged, and getInstance still runs afterwards.
            ProcessCameraProvider.g(b0_2.a_2.b(Camera2Config.defaultConfig()).f(debugLevel).a())
        } catch (e: Exception) {
            Log.printStackTrace(e)
        }

        val task = ProcessCameraProvider.getInstance(context)
        // The listener runs on the main executor, so camera binding happens on the main thread.
        task.a(
            { onProviderReady(this, task, callback) },
            ContextCompat.getMainExecutor(context)
        )
    }
}
