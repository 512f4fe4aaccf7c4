package com.jallelor.sdk.provider;

import com.jallelor.sdk.state.FrameSource;
import com.jallelor.sdk.state.ValueSource;

/**
 * Provides access to an internal interface for the preview.
 */
public interface PreviewSource {

    /**
     * Provides access to the {@link ValueSource} of the preview.
     *
     * @return {@link ValueSource} of {@link FrameSource}
     */
    ValueSource<FrameSource> getPreviewValues();
}
