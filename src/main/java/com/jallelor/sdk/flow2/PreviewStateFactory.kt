package com.jallelor.sdk.flow2

import android.util.Size
import com.jallelor.sdk.cameray.CameraFrame

/**
 * Builds camera snapshots from a frame and its sizes.
 */
internal class PreviewStateFactory {

    /**
     * Creates a snapshot holding the given frame, preview size and display size.
     */
    suspend fun createState(frame: CameraFrame, previewSize: Size, displaySize: Size): PreviewSession.CameraSnapshot {
        // Every argument is non-null, so snapshots from here never make the collector print N/A.
        return PreviewSession.CameraSnapshot(
            frame = frame,
            previewSize = previewSize,
            displaySize = displaySize
        )
    }
}
