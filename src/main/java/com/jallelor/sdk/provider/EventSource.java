package com.jallelor.sdk.provider;

import com.jallelor.sdk.state.BoolSource;
import com.jallelor.sdk.state.ConfigAccess;
import com.jallelor.sdk.state.IntSourceRO;

import kotlinx.coroutines.flow.MutableStateFlow;

/**
 * Provides access to internal interfaces for the state of an ongoing attempt.
 */
public interface EventSource {

    /**
     * Provides access to the event {@link MutableStateFlow}.
     *
     * @return event {@link MutableStateFlow}
     */
    MutableStateFlow getEventFlow();

    /**
     * Provides access to the frame event {@link MutableStateFlow}.
     *
     * @return frame event {@link MutableStateFlow}
     */
    MutableStateFlow getFrameFlow();

    /**
     * Provides access to the config access interface.
     *
     * @return {@link ConfigAccess}
     */
    ConfigAccess getConfigAccess();

    /**
     * Provides access to the error {@link BoolSource}.
     *
     * @return {@link BoolSource}
     */
    BoolSource getErrorHandler();

    /**
     * Provides access to the state interface.
     *
     * @return {@link IntSourceRO}
     */
    IntSourceRO getStateAccess();
}
