/*
 * Declares a capture that counts frames towards a target state, the FaceFrame it handles, and an
 * owner of an int channel.
 */
package com.jallelor.sdk.flow2

import java.util.concurrent.atomic.AtomicInteger

/** A capture that takes face frames until its state reaches the target, with a retry deadline. */
internal interface FaceFrameCapture {
    val counter: AtomicInteger
    val currentState: Int
    val targetState: Int
    val resultDeadlineNanos: Long

    fun applySeed(seed: Int)
    fun getPendingCount(): AtomicInteger
    fun offset(): Int
    fun handleFrame(frame: FaceFrame)
    fun reportFrame(frame: FaceFrame)
}

/** A face frame: its seed, rotation and depth. */
internal data class FaceFrame(val seed: Int, val rotation: Int, val depth: Int)

/** An owner that takes ints into its sink. */
interface CounterFlow {
    /**
     * send on this channel suspends while it is full and throws once it is closed.
     */
    fun intSink(): kotlinx.coroutines.channels.SendChannel<Int>
}
