package com.jallelor.sdk.pipeline;

import com.jallelor.sdk.utils.Frame2;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface FrameSink {
    void pause();

    /**
     * Suspends via Continuation, while pause() takes none and is not suspending.
     */
    Object renderFrame(Frame2 frame, Continuation<? super Unit> continuation);
}
