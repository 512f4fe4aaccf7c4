/*
 * Keeps one optional text slot per role and publishes snapshots of the slots on a shared flow.
 * Callers write into the array through any of its accessors, then publish under a key. publish,
 * publishStatus, collectFlow and applyDetail all end in the same emit, and TransformCollector
 * builds the same event from each value of another flow.
 */
package com.jallelor.sdk.flow2

import android.util.Size
import com.jallelor.sdk.cameray.CameraFrame
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/**
 * The capture screen's debug overlay: one text line per [PreviewRole], each change published as an
 * [Event] on [events] under the key of the line that changed.
 */
class PreviewSession(override val settings: DebugSettings) : FeatureFlowOwner {
    enum class PreviewRole { CAMERA_SDK, ENCODER, FACE_DETECTOR_NAME, LIGHTING_DETECTOR, CAMERA_PREVIEW }

    data class CameraSnapshot(val frame: CameraFrame?, val previewSize: Size?, val displaySize: Size?)

    /** The overlay's lines after a change of [key]. */
    data class Event(val key: String, val lines: List<String>)

    /** Whether the overlay is wanted. */
    class DebugSettings(@Volatile var required: Boolean) { fun getIsRequired() = required }

    /**
     * Sized by the role count, so adding a role adds a slot. statuses, infoLines and summaryArray
     * hand out this same array, not a copy.
     */
    private val lines = arrayOfNulls<String>(PreviewRole.values().size)
    val statuses get() = lines
    val infoLines get() = lines
    fun summaryArray() = lines

    /**
     * Replay 1 gives a late collector the latest event. emit suspends only while a slow collector
     * leaves the 17-slot buffer full.
     */
    val events = MutableSharedFlow<Event>(replay = 1, extraBufferCapacity = 16)

    /**
     * Empty slots are dropped, so positions in the list shift: with only ENCODER and
     * CAMERA_PREVIEW set, lines has two entries.
     */
    fun event(key: String) = Event(key, lines.filterNotNull())

    suspend fun publish(key: String) = events.emit(event(key))

    suspend fun publishStatus(key: String) = publish(key)

    override suspend fun collectFlow(key: String) = publish(key)

    /** [publish] for the hand-built suspend lambdas: the continuation resumes them if it suspends. */
    fun applyDetail(key: String, continuation: Continuation<Unit>): Any? =
        suspend { publish(key) }.startCoroutineUninterceptedOrReturn(continuation)
}

/** The owner of flows that pass on only while its settings require them. */
interface FeatureFlowOwner {
    val settings: PreviewSession.DebugSettings
    suspend fun collectFlow(key: String)
}

/** Turns each value of a flow into the overlay's event under that value. */
class TransformCollector(
    private val collector: kotlinx.coroutines.flow.FlowCollector<PreviewSession.Event>,
    private val owner: PreviewSession,
) : kotlinx.coroutines.flow.FlowCollector<Any?> {
    /**
     * A null value becomes the key "null", and the slots are left as they are.
     */
    override suspend fun emit(value: Any?) = collector.emit(owner.event(value.toString()))
}
