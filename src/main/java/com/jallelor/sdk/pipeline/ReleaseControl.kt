/*
 * One-method callback contract with no arguments and no result.
 */
package com.jallelor.sdk.pipeline

/** Tells the pipeline that the capture has started, so that it releases what the preview held. */
interface ReleaseControl {
    fun onCaptureStarted()
}
