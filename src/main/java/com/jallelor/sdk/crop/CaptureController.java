package com.jallelor.sdk.crop;

import com.jallelor.sdk.cameray.CameraConfig2;
import com.jallelor.sdk.utils.StoppableCoroutineScope;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface CaptureController extends StoppableCoroutineScope {
    /**
     * This suspending call completes with Unit, though the Object return may be the suspension
     * marker instead.
     */
    Object startCapture(CameraConfig2 cameraConfig2, Continuation<? super Unit> continuation);

    int getAttempts();
}
