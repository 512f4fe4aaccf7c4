/*
 * build is the only way to make an update, wrapping it in a private data class whose equality
 * compares state and data.
 */
package com.ixrerex.core.extraction

/**
 * One update of an extraction: a code from ExtractionUpdateState (or a part's own codes) and its data.
 */
interface ExtractionUpdateInterface<T> {
    val state: Int
    val data: T

    companion object {
        fun <T> build(state: Int, data: T): ExtractionUpdateInterface<T> = Update(state, data)
    }

    private data class Update<T>(override val state: Int, override val data: T) : ExtractionUpdateInterface<T>
}
