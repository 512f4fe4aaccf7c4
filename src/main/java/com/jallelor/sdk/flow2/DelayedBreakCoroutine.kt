/*
 * Suspends the calling coroutine for 3000 ms, then calls the presenter's tryBreak.
 */
package com.jallelor.sdk.flow2

import kotlinx.coroutines.delay

internal class DelayedBreakCoroutine(private val presenter: CapturePresenter) {
    suspend fun run() {
        delay(3000L)
        presenter.tryBreak()
    }
}
