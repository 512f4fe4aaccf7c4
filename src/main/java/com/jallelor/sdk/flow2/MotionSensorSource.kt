/*
 * Turns accelerometer and gyroscope events into SensorReading values on a shared flow, and
 * re-registers the listener whenever the rate changes. Collection starts as soon as the object is
 * built, in the caller's scope, and stop ends both the collection and the listening.
 */
package com.jallelor.sdk.flow2

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import com.jallelor.sdk.crop.SensorSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * The accelerometer (index 0) and the gyroscope (index 1) as a source of [readings], listened to at
 * the period in microseconds that [rate] holds once it is set.
 */
internal class MotionSensorSource(
    context: Context,
    private val readings: MutableSharedFlow<SensorReading>,
    rate: StateFlow<Long>,
    scope: CoroutineScope
) : SensorSource, SensorEventListener {
    private val manager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
    /**
     * A missing sensor leaves null in its slot, so indexes 0 and 1 never shift.
     */
    private val sensors = listOf(Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_GYROSCOPE).map { manager.getDefaultSensor(it) }
    private val job: Job = scope.launch {
        rate.collect { period ->
            manager.unregisterListener(this@MotionSensorSource)
            if (period > 0) sensors.filterNotNull().forEach { manager.registerListener(this@MotionSensorSource, it, period.toInt()) }
        }
    }

    override fun onSensorChanged(event: SensorEvent) {
        // tryEmit drops the reading when the flow cannot take it without suspending.
        readings.tryEmit(SensorReading(event.timestamp, sensors.indexOf(event.sensor)))
    }

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {}

    override fun stop() {
        job.cancel()
        manager.unregisterListener(this)
    }
}
