package com.jallelor.sdk.crop;

import com.jallelor.sdk.flow2.SensorSample;
import com.jallelor.sdk.utils.StoppableCoroutineScope;

import java.util.List;

import kotlin.coroutines.Continuation;

public interface TimedResultStore extends StoppableCoroutineScope {
    void saveTimestamp(long timestamp, int value);

    /**
     * This is a Kotlin suspending call: the Object result is either a List of SensorSample or the
     * suspension marker.
     */
    Object loadEvents(long timestamp, Continuation<? super List<SensorSample>> continuation);
}
