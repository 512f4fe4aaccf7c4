/*
 * Turns the camera's torch on or off. isTorchOn follows what CameraX reports once the request
 * settles, not what was asked for.
 */
package ixrerex.camerax

import com.ixrerex.commons.log.Log
import java.util.concurrent.Executor
import androidx.camera.core.Camera
import androidx.camera.core.TorchState
import com.google.common.util.concurrent.ListenableFuture

internal class CameraHandleImpl(val camera: Camera?) : CameraHandle {

    var isTorchOn = false

    companion object {

        /**
         * By the time the listener runs, the future has completed, so get returns or throws at
         * once without blocking.
         */
        private fun readStateAfter(task: ListenableFuture<*>?, handle: CameraHandleImpl) = handle.apply {
            try {
                // A failure here is only logged, and the torch state is still read afterwards.
                task?.get()
            } catch (e: Exception) {
                Log.d("DefaultCameraX", e)
            }
            // On only when the reported value is TorchState.ON. A missing camera or value reads as off.
            isTorchOn = camera?.cameraInfo?.torchState?.value == TorchState.ON
        }
    }

    fun enableTorch(turnOn: Boolean, executor: Executor) {
        if (camera != null && camera.cameraInfo.hasFlashUnit()) {
            val torchTask = camera.cameraControl.enableTorch(turnOn)
            torchTask.addListener(
                { readStateAfter(torchTask, this) },
                executor
            )
            // Returning here skips the off assignment below; the listener sets the state later.
            return
        }

        // Reached when there is no camera or the check fails, so the torch is recorded as off.
        isTorchOn = false
    }
}
