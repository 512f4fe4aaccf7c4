/*
 * Holds a replaceable capture session in a volatile field, so the render loop sees the latest one
 * whichever thread set it.
 */
package com.jallelor.sdk.extends_

import com.jallelor.sdk.wiring.Pipeline

/** The render loop's owner: it holds the capture session that is current, which may change. */
internal class CaptureController(@Volatile var current: CaptureSession) {
    fun session() = current
}

/** A capture session: the pipeline that renders and analyses its frames. */
internal class CaptureSession(private val pipeline: Pipeline) {
    fun pipeline() = pipeline
}
