package com.jallelor.sdk.provider;

import com.jallelor.sdk.state.IntSourceRO;

import kotlinx.coroutines.flow.MutableStateFlow;

/**
 * Provides access to the session {@link MutableStateFlow} and a state interface.
 */
public interface SessionSource {

    /**
     * Provides access to the state interface.
     *
     * @return {@link IntSourceRO}
     */
    IntSourceRO getStateSource();

    /**
     * Provides access to the session event {@link MutableStateFlow}.
     *
     * @return session event {@link MutableStateFlow}
     */
    MutableStateFlow getSessionFlow();
}
