/*
 * Saves an int for each timestamp, and suspends to load the list of T for a timestamp.
 */
package com.jallelor.sdk.crop

import com.jallelor.sdk.utils.StoppableCoroutineScope

interface TimedResultStore<T> : StoppableCoroutineScope {
    fun saveTimestamp(timestamp: Long, value: Int)

    suspend fun loadEvents(timestamp: Long): List<T>
}
