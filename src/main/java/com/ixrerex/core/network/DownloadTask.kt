/*
 * Nests the callback through which a download reports progress, a result of type T, or a failure.
 */
package com.ixrerex.core.network

/**
 * A download's progress reporting.
 */
interface DownloadTask {

    interface ProgressListener<T> {
        fun isRateLimitExceeded(): Boolean

        suspend fun onProgressUpdate(value: Float)

        suspend fun onProgressDone(result: T)

        suspend fun onProgressException(e: Exception)
    }
}
