package com.jallelor.sdk.collect

import android.util.Size
import kotlinx.coroutines.flow.FlowCollector

/**
 * Every emission reaches the controller, including repeats of an unchanged size.
 */
internal class SizeCollector(private val controller: SessionController) : FlowCollector<Size> {

    // The size itself is not used; each emitted size fires the same event.
    override suspend fun emit(value: Size) {
        controller.machine.transition(SessionController.Event.SizeReceived)
    }
}
