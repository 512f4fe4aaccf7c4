/*
 * Hands out its single atomic counter, so callers update it without locking.
 */
package com.jallelor.sdk.state

import java.util.concurrent.atomic.AtomicLong

/** Statistics of the frames streamed to the server. */
class FrameSource {
    private val sentBytes = AtomicLong()

    fun sentBytes(): AtomicLong = sentBytes
}
