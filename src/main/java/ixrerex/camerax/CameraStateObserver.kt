package ixrerex.camerax

import com.ixrerex.commons.log.Log
import java.util.concurrent.Executor
import nc.d_2
import u.j_2

internal class CameraStateObserver(private val camera: j_2?) : CameraHandle {

    var torchOn = false

    companion object {

        private fun readStateAfter(task: d_2?, observer: CameraStateObserver) = observer.apply {
            try {
                // A failure here is only logged, and the torch state is still read afterwards.
                task?.get()
            } catch (e: Exception) {
                Log.d("DefaultCameraX", e)
            }
            // On only when the reported value equals 1. A missing camera or value reads as off.
            torchOn = camera?.c()?.g()?.value == 1
        }
    }

    fun refreshTorchState(turnOn: Boolean, executor: Executor) {
        if (camera != null && camera.c()?.r() == true) {
            val temp = camera.e()?.h(turnOn)
            temp?.a(
                { readStateAfter(temp, this) },
                executor
            )
            return
        }

        // Reached when there is no camera or the check fails, so the torch is recorded as off.
        torchOn = false
    }
}
