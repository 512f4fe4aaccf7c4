package com.jallelor.sdk.crop;

import android.graphics.Bitmap;

import com.jallelor.sdk.face.model.FaceFeature;
import com.jallelor.sdk.utils.StoppableCoroutineScope;

import kotlin.coroutines.Continuation;

public interface FeatureExtractor extends StoppableCoroutineScope {
    /**
     * This is a Kotlin suspending call as seen from Java: the Object is either a FaceFeature or
     * the suspension marker.
     */
    Object extractFeature(Bitmap bitmap, Continuation<? super FaceFeature> continuation);
}
