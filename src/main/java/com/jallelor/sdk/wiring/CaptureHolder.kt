/*
 * Owns two stopwatches and an error flag for a capture and exposes them through CaptureSource;
 * only code in this module can create one.
 */
package com.jallelor.sdk.wiring

import com.jallelor.sdk.state.BoolSource
import com.jallelor.sdk.state.Channel
import com.jallelor.sdk.provider.CaptureSource

class CaptureHolder internal constructor() : CaptureSource {
    private val firstCounter = Channel()
    private val secondCounter = Channel()
    /**
     * Reads false until updated, so no error is reported before the first update.
     */
    private val thirdCounter = BoolSource()

    /**
     * Crossed: primaryImages exposes secondCounter and secondaryImages exposes firstCounter,
     * against declaration order.
     */
    override fun getPrimaryImages(): Channel = secondCounter
    override fun getSecondaryImages(): Channel = firstCounter
    override fun getErrors(): BoolSource = thirdCounter
}
