/*
 * Pushes one progress step to a capture presenter: it refreshes the presenter's progress view,
 * then sends its state machine a flow event with a color, an alpha fraction and the elapsed time.
 */
package com.jallelor.sdk.flow2

import androidx.core.content.ContextCompat
import kotlinx.coroutines.CoroutineScope
import com.jallelor.sdk.ui.CaptureConfig
import com.jallelor.sdk.ui.ProgressView

internal class ProgressUpdater(
    private val owner: CapturePresenter,
    private val config: CaptureConfig,
    private val progress: Int,
    private val elapsed: Int
) {
    fun run(scope: CoroutineScope) {
        val color = ContextCompat.getColor(owner.getContextOf(), config.getColor())
        // Fraction of the maximum reached after this step
        val alpha = (progress + 1).toFloat() / owner.getProgressView().maxProgress()
        owner.getProgressView().update(owner.getTarget().value(), owner.getLimit().value())
        // With progress 4 and a maximum of 10, alpha is 0.5; the last flag turns true once
        // progress reaches 80% of the maximum.
        owner.getMachine().transition(
            CapturePresenter.FlowEvent.ForFlowEvent(
                color,
                alpha,
                elapsed.toLong(),
                progress.toDouble() >= owner.getProgressView().maxProgress() * 0.8
            )
        )
    }
}
