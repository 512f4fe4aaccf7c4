package com.jallelor.sdk.wiring

import com.jallelor.sdk.boolean_.BoolSource
import com.jallelor.sdk.boolean_.Channel
import com.jallelor.sdk.provider.CaptureSource

class IfCounterHolder internal constructor() : CaptureSource {
    private val firstCounter = Channel()
    private val secondCounter = Channel()
    private val thirdCounter = BoolSource()

    /**
     * Crossed: primaryImages exposes secondCounter and secondaryImages exposes firstCounter,
     * against declaration order.
     */
    override val primaryImages: Channel = secondCounter
    override val secondaryImages: Channel = firstCounter
    override val errors: BoolSource = thirdCounter
}
