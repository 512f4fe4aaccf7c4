package com.jallelor.sdk.pipeline;

import android.util.Size;

import com.jallelor.sdk.cameray.CameraConfig;
import com.jallelor.sdk.utils.Frame2;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface FrameSource {
    /**
     * Kotlin suspend signature: the Object return is the result or the suspension marker.
     */
    Object loadFrame(Frame2 frame, Continuation<? super Unit> continuation);

    Frame2 getFrame();

    float getScale();

    void setSession(CameraConfig session);

    void setPreviewSizes(List<Size> list);
}
