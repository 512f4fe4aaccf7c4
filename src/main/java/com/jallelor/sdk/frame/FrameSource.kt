/*
 * Keeps a running flag and two frames behind private setters, so outside code changes them only
 * through start, stop and flush.
 */
package com.jallelor.sdk.frame

import com.jallelor.sdk.utils.Frame

/** The render frames that feature extraction matches: the newest one and the one before it. */
class FrameSource {
    /**
     * Volatile so a flag set on one thread is seen on another.
     */
    @Volatile
    var isRunning = false
        private set
    var currentFrame = Frame.initial()
        private set
    var previousFrame = Frame.initial()
        private set

    fun start() { isRunning = true }

    fun stop() { isRunning = false }

    /** Drops the older frame: both are the newest one until the next frame comes. */
    fun flush() { previousFrame = currentFrame }

}
