package com.jallelor.sdk.provider;

import android.util.Size;

import com.jallelor.sdk.cameray.CameraConfig;
import com.jallelor.sdk.state.ValueSource;
import com.jallelor.sdk.utils.Frame;

import java.util.List;

import kotlinx.coroutines.flow.MutableStateFlow;

/**
 * Provides access to the internal camera interfaces.
 */
public interface CameraSource {

    /**
     * Provides access to the frame {@link MutableStateFlow}.
     *
     * @return frame {@link MutableStateFlow}
     */
    MutableStateFlow<Frame> getFrames();

    /**
     * Provides access to a {@link ValueSource} through which the camera configuration can be accessed.
     *
     * @return {@link ValueSource} of {@link CameraConfig}
     */
    ValueSource<CameraConfig> getCameraValues();

    /**
     * Provides access to a {@link ValueSource} through which preview sizes can be accessed.
     *
     * @return {@link ValueSource} of {@link Size}s
     */
    ValueSource<List<Size>> getPreviewSizes();
}
