/*
 * Calls PreviewSession.notifyChanged for the owner on every emission, whatever the Boolean value
 * is.
 */
package com.jallelor.sdk.flow

import kotlinx.coroutines.flow.FlowCollector

internal class BooleanCollector(private val owner:PreviewSession): FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) = PreviewSession.notifyChanged(owner)

}
