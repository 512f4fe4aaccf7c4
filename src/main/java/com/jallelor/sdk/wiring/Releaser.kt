/*
 * Fires the pipeline's release signal whenever capture is reported as started.
 */
package com.jallelor.sdk.wiring

import com.jallelor.sdk.pipeline.ReleaseControl

internal class Releaser(private val pipeline: Pipeline) : ReleaseControl {

    override fun onCaptureStarted() {
        pipeline.channels().lifecycle().releaseSignal().trigger()
    }
}
