/*
 * Groups sensor readings from a shared flow into time-bounded samples and returns recent ones on
 * request. saveTimestamp sets the window length and retention, then launches a coroutine that
 * collects the flow through SampleCollector into processReading. processReading fills the current
 * window under the mutex and closes it into a SensorSample once a reading falls outside it.
 * loadEvents, under the same mutex, returns samples before a given time and drops the ones it
 * passed.
 */
package com.jallelor.sdk.flow2

import com.jallelor.sdk.crop.SensorSource
import com.jallelor.sdk.crop.TimedResultStore
import com.jallelor.sdk.utils.BaseCoroutineScope
import com.jallelor.sdk.utils.ScopeUtils
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow

internal class SensorSampler(
    private val sensor: SensorSource,
    private val dataFlow: SharedFlow<SensorReading>,
    private val ticker: MutableStateFlow<Long>,
    dispatcher: CoroutineDispatcher = Dispatchers.Default,
) : BaseCoroutineScope(dispatcher), TimedResultStore<SensorSample> {

    private val mutex = Mutex()
    private var sampleCount = 0
    private var lastTimestamp = 0L
    private var startTime = 0L

    private var sampleInterval = 0L
    private var sampleLimit: Int? = null
    /**
     * Number of samples returned before the matched one in loadEvents; replaced by the count given
     * to saveTimestamp.
     */
    private var keepCount = 5

    private var samplingJob: Job? = null

    private var readingsByIndex = mutableMapOf<Int, SensorReading>()
    private var indexMap: MutableMap<Int, Int> = mutableMapOf<Int, Int>()
    private val samples = mutableListOf<SensorSample>()

    //------------------------------------------------------
    // TimedResultStore<SensorSample>
    override fun saveTimestamp(timestamp: Long, count: Int) {
        ScopeUtils.requireScope(this)
        sampleInterval = timestamp
        ticker.value = timestamp * 500L
        keepCount = count
        // Retains ten samples per kept one, e.g. count 5 allows at most 50 samples.
        sampleLimit = count * 10
        samplingJob = launch {
            // Cleared under the lock so the reset cannot interleave with processReading.
            mutex.withLock {
                readingsByIndex.clear()
                samples.clear()
            }
            dataFlow.collect(SampleCollector(this@SensorSampler))
        }
    }

    override fun doStop() {
        ScopeUtils.requireScope(this)
        sensor.stop()
        super.doStop()
    }

    internal suspend fun processReading(reading: SensorReading) {
        // Readings are dropped until saveTimestamp sets a nonzero window.
        if (sampleInterval == 0L) return

        mutex.withLock {
            // With a window of 100 starting at 1000, a reading at 1100 stays in; one at 1101
            // closes the sample and starts the next.
            if (startTime != 0L && reading.timestamp - startTime > sampleInterval) {
                val sample =
                    SensorSample(
                        ++sampleCount,
                        startTime,
                        lastTimestamp,
                        readingsByIndex.toMap(),
                        indexMap.toMap()
                    )
                ScopeUtils.requireScope(this)
                "SensorSampling: Sample = " + sample
                indexMap = mutableMapOf<Int, Int>()
                samples.add(sample)
                // Removes one oldest sample per add, which keeps the list at the limit.
                if (samples.size > sampleLimit ?: 0) samples.removeAt(0)
                readingsByIndex = mutableMapOf()
                startTime = 0
            }

            if (startTime == 0L) {
                startTime = reading.timestamp
            }
            lastTimestamp = reading.timestamp
            // Only the latest reading per index is kept, while indexMap counts every one.
            readingsByIndex[reading.index] = reading

            // Count the readings seen per index in the current sample
            indexMap[reading.index] = (indexMap[reading.index] ?: 0) + 1
        }
    }

    override suspend fun loadEvents(timestamp: Long): List<SensorSample> {
        return mutex.withLock {
            val index = samples.indexOfLast { it.timestamp < timestamp }

            if (index == -1) return listOf()

            // With keepCount 5 and a match at 8, samples 3 through 8 are returned and 0 through 8
            // removed.
            val startIndex = Math.max(0, index - keepCount)

            // Copied before removal because the sublist is a view of samples.
            samples.subList(startIndex, index + 1).toList().let { result ->
                repeat(index + 1) { samples.removeAt(0) }
                return result
            }
        }
    }

}
