/*
 * Holds one float that is unavailable and reads 0 until the first update; ConfigAccess gives
 * readers the read-only side.
 */
package com.jallelor.sdk.state

/** A number metric, available once recorded. */
class ConfigSource : ConfigAccess {
    @Volatile
    private var value: Float? = null

    override fun isAvailable() = value != null

    override fun currentValue() = value ?: 0f

    fun update(value: Float) {
        this.value = value
    }
}
