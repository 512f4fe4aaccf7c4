/*
 * Lets readers check for a float and read it without being able to update it.
 */
package com.jallelor.sdk.state

/** Read side of a [ConfigSource]. */
interface ConfigAccess {
    fun isAvailable(): Boolean

    fun currentValue(): Float
}
