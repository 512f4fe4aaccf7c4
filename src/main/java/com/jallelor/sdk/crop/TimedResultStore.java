package com.jallelor.sdk.crop;

import com.jallelor.sdk.flow2.Frame2;
import com.jallelor.sdk.utils.StoppableCoroutineScope;

import java.util.List;

import kotlin.coroutines.Continuation;

public interface TimedResultStore extends StoppableCoroutineScope {
    void saveTimestamp(long timestamp, int value);

    /**
     * This is a Kotlin suspending call: the Object result is either a List of Frame2 or the
     * suspension marker.
     */
    Object loadEvents(long timestamp, Continuation<? super List<Frame2>> continuation);
}
