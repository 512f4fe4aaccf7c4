/*
 * Obtains the CameraX process camera provider asynchronously and keeps it in
 * processCameraProvider. initialize sets the CameraX logging level, requests the provider and, on
 * the main executor, stores the result and tells the callback whether a provider was obtained, so
 * the callback runs on the main thread.
 */
package ixrerex.camerax

import android.content.Context
import androidx.camera.camera2.Camera2Config
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import com.ixrerex.commons.log.Log
import com.ixrerex.core.util.deviceUtil
import androidx.camera.core.CameraXConfig
import com.google.common.util.concurrent.ListenableFuture

internal class CameraProviderHolder : CameraProvider {

    /**
     * Null until the provider future completes successfully, and left null if it fails.
     */
    var processCameraProvider: ProcessCameraProvider? = null

    companion object {

        private fun onProviderReady(
            provider: CameraProviderHolder,
            task: ListenableFuture<*>,
            callback: (Boolean) -> Unit
        ) {
            // An exception from get() is logged and becomes null, so the callback receives false
            // and the error does not propagate.
            provider.processCameraProvider = try {
                task.get() as ProcessCameraProvider?
            } catch (e: Exception) {
                Log.d("DefaultCameraXProvider", e)
                null
            }

            callback(provider.processCameraProvider != null)
        }
    }

    fun initialize(context: Context, callback: CameraBindingHandler) {
        // Debug builds log CameraX at DEBUG level, and all other builds log only errors.
        val debugLevel = if (deviceUtil.isDebug(context)) android.util.Log.DEBUG else android.util.Log.ERROR

        // A failure to configure is only logged, so the provider request below still runs.
        try {
            ProcessCameraProvider.configureInstance(CameraXConfig.Builder.fromConfig(Camera2Config.defaultConfig()).setMinimumLoggingLevel(debugLevel).build())
        } catch (e: Exception) {
            Log.printStackTrace(e)
        }

        val task = ProcessCameraProvider.getInstance(context)
        task.addListener(
            { onProviderReady(this, task, callback) },
            ContextCompat.getMainExecutor(context)
        )
    }
}
