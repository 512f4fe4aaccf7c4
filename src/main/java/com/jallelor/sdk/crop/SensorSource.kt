/*
 * Its only operation ends the sampling; nothing here starts or reads it.
 */
package com.jallelor.sdk.crop

/** The motion sensors whose readings a sampler takes. */
interface SensorSource {
    fun stop()
}
