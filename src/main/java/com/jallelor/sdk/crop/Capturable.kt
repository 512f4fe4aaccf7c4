/*
 * A stoppable coroutine scope whose capture begins on start().
 */
package com.jallelor.sdk.crop

import com.jallelor.sdk.utils.StoppableCoroutineScope

/** A part of the session that captures once started. */
interface Capturable : StoppableCoroutineScope {
    fun start()
}
