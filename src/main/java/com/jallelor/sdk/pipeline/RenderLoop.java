package com.jallelor.sdk.pipeline;

import com.jallelor.sdk.utils.Frame2;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface RenderLoop {
    /**
     * Kotlin suspend function; the caller is resumed through the continuation.
     */
    Object matchFrames(Frame2 frame, Frame2 frame2, Continuation<? super Unit> continuation);

    void release();

    void start();

    void stop();
}
