/*
 * Forwards each reading emitted by a collected flow to the sampler's processReading.
 */
package com.jallelor.sdk.flow2

import kotlinx.coroutines.flow.FlowCollector

internal class SampleCollector(private val sampler: SensorSampler) : FlowCollector<SensorReading> {
    override suspend fun emit(value: SensorReading) {
        sampler.processReading(value)
    }
}
