/*
 * Adds a public ValueSource of type T to a named state set whose states default to every
 * ConnectionState.
 */
package com.jallelor.sdk.payload

import com.jallelor.sdk.state.ValueSource
import com.jallelor.sdk.wiring.ConnectionState

internal abstract class ProviderEndpoint<T>(
    name: String,
    val source: ValueSource<T>,
    states: Set<ConnectionState> = ConnectionState.values().toSet()
) : NamedStateSet(name, states)
