/*
 * Lets a holder hand out an int for reading only.
 */
package com.jallelor.sdk.state

/** Read side of an [IntSource]. */
interface IntSourceRO {
    fun currentValue(): Int
}
