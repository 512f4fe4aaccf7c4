/*
 * Stoppable coroutine scope that matches a FaceFeature against a Bitmap into a MatchResult and
 * exposes a frame, score, label and boxed Double confidence.
 */
package com.jallelor.sdk.crop;

import android.graphics.Bitmap;

import com.jallelor.sdk.analysis.MatchResult;
import com.jallelor.sdk.face.model.FaceFeature;
import com.jallelor.sdk.utils.StoppableCoroutineScope;

public interface FaceAnalyzer extends StoppableCoroutineScope {
    MatchResult matchFeature(Bitmap bitmap, FaceFeature faceFeature);

    Bitmap getFrame();

    float getScore();

    String getLabel();

    Double getConfidence();
}
