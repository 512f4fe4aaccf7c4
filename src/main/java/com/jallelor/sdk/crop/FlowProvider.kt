/*
 * Bundles the mutable flows that the capture's parts share, so every part holding the same
 * provider reads and writes the same instances. Nearly all carry Any?, so each collector must
 * check the type of what it receives. messageFlow, durationFlow and configFlow are the only typed
 * ones.
 */
package com.jallelor.sdk.crop

import com.jallelor.sdk.flow2.SetState
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow

/** The flows that the capture's parts share: state flows, then event flows. */
interface FlowProvider {
    /**
     * A StateFlow always holds one value and skips a new value equal to the current one, so
     * setting the same value twice notifies no collector.
     */
    val outerFlow: MutableStateFlow<Any?>
    val frameFlow: MutableStateFlow<Any?>
    val sensorFlow: MutableStateFlow<Any?>
    val tokenFlow: MutableStateFlow<Any?>
    val eventFlow: MutableStateFlow<Any?>
    val errorFlow: MutableStateFlow<Any?>
    val progressFlow: MutableStateFlow<Any?>
    val statusFlow: MutableStateFlow<Any?>
    val stageFlow: MutableStateFlow<Any?>
    val resultFlow: MutableStateFlow<Any?>
    val qualityFlow: MutableStateFlow<Any?>
    val faceFlow: MutableStateFlow<Any?>
    val livenessFlow: MutableStateFlow<Any?>
    val outcomeFlow: MutableStateFlow<Any?>
    val cameraFlow: MutableStateFlow<Any?>
    val cancelFlow: MutableStateFlow<Any?>
    val timeoutFlow: MutableStateFlow<Any?>
    val messageFlow: MutableStateFlow<String>
    val durationFlow: MutableStateFlow<Long>
    val configFlow: MutableStateFlow<SetState>
    val overlayFlow: MutableStateFlow<Any?>
    /**
     * Shared flows keep no current value of their own. Whether a collector that subscribes late
     * sees an earlier event depends on the replay and buffer the implementer chose.
     */
    val startEvents: MutableSharedFlow<Any?>
    val stopEvents: MutableSharedFlow<Any?>
    val retryEvents: MutableSharedFlow<Any?>
    val frameEvents: MutableSharedFlow<Any?>
    val lightingEvents: MutableSharedFlow<Any?>
    val audioEvents: MutableSharedFlow<Any?>
    val logEvents: MutableSharedFlow<Any?>
    val motionEvents: MutableSharedFlow<Any?>
    val hintEvents: MutableSharedFlow<Any?>
    val scoreEvents: MutableSharedFlow<Any?>
    val warningEvents: MutableSharedFlow<Any?>
    val pauseEvents: MutableSharedFlow<Any?>
    val resumeEvents: MutableSharedFlow<Any?>
    val calibrationEvents: MutableSharedFlow<Any?>
    val completionEvents: MutableSharedFlow<Any?>
    val timerEvents: MutableSharedFlow<Any?>
    val abortEvents: MutableSharedFlow<Any?>
    val navigationEvents: MutableSharedFlow<Any?>
    val uploadEvents: MutableSharedFlow<Any?>
    val debugEvents: MutableSharedFlow<Any?>
    val errorEvents: MutableSharedFlow<Any?>
    val dismissalEvents: MutableSharedFlow<Any?>

    /**
     * The only operation; the interface leaves open which flows it restores and to what.
     */
    fun reset()
}
