/*
 * Registers itself for the device's light sensor on start and keeps the first value of each
 * reading, which score returns.
 */
package com.jallelor.sdk.score

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager

/** The ambient light, in lux, from the light sensor while started; 0 before a reading. */
class ScoreTracker(context: Context) : SensorEventListener {
    private val sensors = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager

    @Volatile
    private var lux = 0f

    fun start() {
        // With no light sensor nothing registers, and score keeps its last value, 0 if no reading
        // ever came.
        sensors.getDefaultSensor(Sensor.TYPE_LIGHT)?.let { sensors.registerListener(this, it, SensorManager.SENSOR_DELAY_NORMAL) }
    }

    /**
     * After stop, score still returns the last reading.
     */
    fun stop() = sensors.unregisterListener(this)

    fun score() = lux

    override fun onSensorChanged(event: SensorEvent) {
        lux = event.values[0]
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}
}
