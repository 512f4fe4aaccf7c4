/*
 * Takes a ConfigHolder to use as the detection callback through its single setter.
 */
package com.jallelor.sdk.pipeline;

import com.jallelor.sdk.state.ConfigHolder;

public interface ResultListener {
    void setDetectionCallback(ConfigHolder detectionCallback);
}
