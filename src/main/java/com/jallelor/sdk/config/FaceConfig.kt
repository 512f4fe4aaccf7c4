/*
 * Read-only face capture settings, held exactly as given and read through getter methods.
 */
package com.jallelor.sdk.config

/** The face capture's settings: whether it captures by itself, and its timeout in seconds. */
class FaceConfig(private val autoCapture: Boolean, private val timeout: Int) {
    fun isAutoCapture() = autoCapture
    fun timeout() = timeout
}
