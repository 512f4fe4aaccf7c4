/*
 * The face analysis's lighting results: the default, empty, a lighting model error, or a change of
 * exposure lock.
 */
package com.jallelor.sdk.crop

/**
 * Sealed, so a when over these four cases needs no else branch.
 */
sealed class ExposureState {
    object Default : ExposureState()
    object Empty : ExposureState()
    data class LightingModelError(val throwable: Throwable) : ExposureState()
    data class SetExposureLocked(val locked: Boolean) : ExposureState()
}
