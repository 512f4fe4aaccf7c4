package com.jallelor.sdk.crop;

import android.graphics.Bitmap;
import android.graphics.RectF;

import com.jallelor.sdk.analysis.FaceFrameProcessor;
import com.jallelor.sdk.cameray.CameraConfig2;
import com.jallelor.sdk.face.model.FaceFeature;
import com.jallelor.sdk.utils.StoppableCoroutineScope;

public interface SessionFactory extends StoppableCoroutineScope {
    /**
     * This takes ten positional arguments, including several adjacent ints. Keep rangeStart,
     * rangeEnd, count and usedFrames in this exact order.
     */
    public abstract FaceFrameProcessor createSession(CameraConfig2 config, Bitmap bitmap, FaceFeature faceFeature, RectF rect, FaceFrameProcessor processor, int rangeStart, int rangeEnd, int count, boolean enabled, int usedFrames);
}
