/*
 * Supplies one fixed constant, callable from Java as a static method.
 */
package com.jallelor.sdk.processing

object ProcessingConstants {
    /** The exposure expressions' constant A: the reflected-light meter calibration constant K. */
    @JvmStatic
    fun getConstants() = 12.5
}
