package com.jallelor.sdk.flow

import android.util.Size

import kotlinx.coroutines.withContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

import kotlinx.coroutines.ensureActive

import kotlinx.coroutines.flow.FlowCollector

/**
 * Collects camera preview sizes from a flow and passes each one to the [CaptureController]
 */
internal class PreviewSizeCollector(
    private val scope: CoroutineScope,
    private val presenter: CaptureController
) : FlowCollector<Size> {

    override suspend fun emit(value: Size) {
        scope.ensureActive()
        "Camera previewSize received $value"
        scope.ensureActive()
        // The preview size reaches presenter.targetOf only after the scope check above returns.
        withContext(Dispatchers.Main) {
            presenter.targetOf.setPreviewSize(value)
        }
    }

}
