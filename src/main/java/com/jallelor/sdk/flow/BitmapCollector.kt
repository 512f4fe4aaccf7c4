package com.jallelor.sdk.flow

import android.graphics.Bitmap

import kotlinx.coroutines.withContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

import kotlinx.coroutines.ensureActive

import kotlinx.coroutines.flow.FlowCollector

/**
 * Collects bitmaps from a flow and passes each one to the [CaptureController]
 */
internal class BitmapCollector(
    private val scope: CoroutineScope,
    private val presenter: CaptureController
) : FlowCollector<Bitmap> {

    /**
     * The scope check runs before the switch to the main thread, so a bitmap is shown only after
     * that check returns.
     */
    override suspend fun emit(value: Bitmap) {
        scope.ensureActive()
        withContext(Dispatchers.Main) {
            ShowBitmapCoroutine(value, presenter)(this)
        }
    }

}
