/*
 * PreviewSession sends Started from onStart and Cancelled from its button; Failed carries its
 * exception.
 */
package com.jallelor.sdk.crop

import com.jallelor.sdk.core.exception.JalleLorException

/** What the capture screen tells the session. */
sealed class ViewEvent {
    object Started : ViewEvent()
    object Cancelled : ViewEvent()
    class Failed(val reason: JalleLorException) : ViewEvent()
}
