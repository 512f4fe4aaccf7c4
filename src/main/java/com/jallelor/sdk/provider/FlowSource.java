package com.jallelor.sdk.provider;

import kotlinx.coroutines.flow.t_2;

/**
 * Provides access to an event {@link t_2}.
 */
public interface FlowSource {

    /**
     * Provides access to the event {@link t_2}.
     *
     * @return event {@link t_2}
     */
    t_2 getFlow();
}
