package com.jallelor.sdk.flow

import com.jallelor.sdk.crop.CaptureEvent

/**
 * Tells whether two consecutive interrupt reasons are the same
 */
internal object FrameEqualityFunction : (CaptureEvent.InterruptReason,
                                         CaptureEvent.InterruptReason) -> Boolean {

    override fun invoke(p1: CaptureEvent.InterruptReason,
                        p2: CaptureEvent.InterruptReason): Boolean {
        return isSameFrame(old = p1, new = p2)
    }

    /**
     * Uses === rather than equals(): distinct instances with equal content count as different, so
     * each new instance is treated as a change.
     */
    private fun isSameFrame(old: CaptureEvent.InterruptReason,
                            new: CaptureEvent.InterruptReason): Boolean {
        // same frames require same reference
        return old === new
    }
}
