package com.jallelor.sdk.flow2

/**
 * Fills in the camera info line of a preview session.
 */
internal class PreviewInfoCollector(private val session: PreviewSession) {

    /**
     * Writes the preview and display sizes into the session's info lines and publishes them.
     */
    suspend fun runSuspend(snapshot: PreviewSession.CameraSnapshot) {
        val frame = snapshot.frame
        // Needs a frame; a frame with no preview size prints "null x null".
        val previewInfo =
            if (frame == null) {
                "N/A"
            } else {
                "${snapshot.previewSize?.width} x ${snapshot.previewSize?.height}"
            }
        val displayInfo =
            snapshot.displaySize?.let { "${it.width} x ${it.height}" } ?: "N/A"
        // Indexed by CAMERA_PREVIEW's ordinal, so infoLines must be longer than that ordinal.
        session.infoLines[PreviewSession.PreviewRole.CAMERA_PREVIEW.ordinal] =
            "Preview: $previewInfo Display: $displayInfo"
        session.publish("cameraInfo")
    }
}
