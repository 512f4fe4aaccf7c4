/*
 * Adds stop, so an owner can end all of a scope's work in one call.
 */
package com.jallelor.sdk.utils

import kotlinx.coroutines.CoroutineScope

/** A coroutine scope that its owner can stop. */
interface StoppableCoroutineScope : CoroutineScope {
    fun stop()
}
