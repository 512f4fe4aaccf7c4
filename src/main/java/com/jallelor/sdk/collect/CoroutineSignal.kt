/*
 * Declares a class with a private timestamp that starts at -1 and a companion object named
 * INSTANCE.
 */
package com.jallelor.sdk.collect

class CoroutineSignal {
    private var timestamp: Long = -1L

    companion object INSTANCE
}
