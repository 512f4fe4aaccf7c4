package com.jallelor.sdk.provider;

import kotlinx.coroutines.flow.MutableStateFlow;

/**
 * Provides access to an event {@link MutableStateFlow}.
 */
public interface FlowSource {

    /**
     * Provides access to the event {@link MutableStateFlow}.
     *
     * @return event {@link MutableStateFlow}
     */
    MutableStateFlow getFlow();
}
