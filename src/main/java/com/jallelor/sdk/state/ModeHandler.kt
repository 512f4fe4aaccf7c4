/*
 * Implemented by whatever receives an integer processing mode to apply.
 */
package com.jallelor.sdk.state

/** Applies a processing mode. */
interface ModeHandler {
    fun applyMode(mode: Int)
}
