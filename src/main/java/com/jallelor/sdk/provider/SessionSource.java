package com.jallelor.sdk.provider;

import com.jallelor.sdk.state.IntSourceRO;

import kotlinx.coroutines.flow.t_2;

/**
 * Provides access to the session {@link t_2} and a state interface.
 */
public interface SessionSource {

    /**
     * Provides access to the state interface.
     *
     * @return {@link IntSourceRO}
     */
    IntSourceRO getStateSource();

    /**
     * Provides access to the session event {@link t_2}.
     *
     * @return session event {@link t_2}
     */
    t_2 getSessionFlow();
}
