/*
 * Suspend block that writes one fixed string into the host session's text view when invoked.
 */
package com.jallelor.sdk.flow

import kotlinx.coroutines.CoroutineScope

internal class SetTextCoroutine(
    private val host: PreviewSession,
    private val text: String,
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        host.textView.text = text
    }
}
