/*
 * Sealed, so a when over it is exhaustive without an else branch; Closed is a singleton.
 */
package com.jallelor.sdk.crop

import com.jallelor.sdk.core.exception.JalleLorException

/** The encoder's outcome that the session hears of: closed, or failed with [CameraSnapshot.snapshot]. */
sealed class PreviewSession {
    object Closed : PreviewSession()
    class CameraSnapshot(val snapshot: JalleLorException) : PreviewSession()
}
