package com.jallelor.sdk.provider;

import com.jallelor.sdk.state.BoolSource;
import com.jallelor.sdk.state.Channel;

/**
 * Provides access to internal interfaces for managing capture streams.
 */
public interface CaptureSource {

    /**
     * Provides access to the primary capture {@link Channel}.
     *
     * @return {@link Channel}
     */
    Channel getPrimaryImages();

    /**
     * Provides access to the secondary capture {@link Channel}.
     *
     * @return {@link Channel}
     */
    Channel getSecondaryImages();

    /**
     * Provides access to the error {@link BoolSource}.
     *
     * @return {@link BoolSource}
     */
    BoolSource getErrors();
}
