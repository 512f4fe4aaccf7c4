package com.jallelor.sdk.crop

/**
 * Sealed, so a when over these four cases needs no else branch.
 */
sealed class settings {
    object Default : settings()
    object Empty : settings()
    data class LightingModelError(val throwable: Throwable) : settings()
    data class SetExposureLocked(val locked: Boolean) : settings()
}
