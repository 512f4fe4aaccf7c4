/*
 * Setting currentState makes the registry dispatch lifecycle events to its observers until they
 * reach the new state.
 */
package ixrerex.camerax

import androidx.lifecycle.Lifecycle

/**
 * State is set only through the owner's shared registry.
 */
internal suspend fun LifecycleOwnerImpl.setLifecycleState(state: Lifecycle.State) {
    lifecycleRegistry.currentState = state
}
