/*
 * Two singleton states, Active and Done, form this closed status type.
 */
package com.jallelor.sdk.crop

sealed class StatusMarker {
    object Active : StatusMarker()

    object Done : StatusMarker()
}
