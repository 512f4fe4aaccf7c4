/*
 * StartEvent is the only case; Hub buffers up to 16 of them.
 */
package com.jallelor.sdk.crop

/** Events that switch the capture screen's stage. */
sealed class SwitchEvents {
    object StartEvent : SwitchEvents()
}
