package com.jallelor.sdk.flow

import android.util.Size

import bm.g
import bm.h0_2
import bm.t0_2

import com.jallelor.sdk.utils.ensureActive

import kotlinx.coroutines.flow.FlowCollector

/**
 * Collects camera preview sizes from a flow and passes each one to the [CaptureController]
 */
internal class PreviewSizeCollector(
    private val scope: h0_2,
    private val presenter: CaptureController
) : FlowCollector<Size> {

    override suspend fun emit(value: Size) {
        scope.ensureActive()
        "Camera previewSize received $value"
        scope.ensureActive()
        // The preview size reaches presenter.targetOf only after the scope check above returns.
        g(t0_2.c()) {
            presenter.targetOf.setPreviewSize(value)
        }
    }

}
