/*
 * One-method contract; the mode is a plain Int with no values defined here.
 */
package com.jallelor.sdk.pipeline

/** Sets the pipeline's processing mode. */
interface ModeControl {
    fun setMode(mode: Int)
}
