package com.jallelor.sdk.flow

import android.graphics.Bitmap

import bm.g
import bm.h0_2
import bm.t0_2

import com.jallelor.sdk.utils.ensureActive

import kotlinx.coroutines.flow.FlowCollector

/**
 * Collects bitmaps from a flow and passes each one to the [CaptureController]
 */
internal class BitmapCollector(
    private val scope: h0_2,
    private val presenter: CaptureController
) : FlowCollector<Bitmap> {

    /**
     * The scope check runs before g, so a bitmap reaches showBitmap only after that check returns.
     */
    override suspend fun emit(value: Bitmap) {
        scope.ensureActive()
        g(t0_2.c()) {
            showBitmap(value, presenter)
        }
    }

}
