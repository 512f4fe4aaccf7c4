package com.jallelor.sdk.provider;

import com.jallelor.sdk.state.ConfigHolder;
import com.jallelor.sdk.state.ValueSource;

/**
 * Provides access to an internal interface for results.
 */
public interface ResultSource {

    /**
     * Provides access to a {@link ValueSource} through which the results can be accessed.
     *
     * @return {@link ValueSource} of {@link ConfigHolder}
     */
    ValueSource<ConfigHolder> getResultValues();
}
