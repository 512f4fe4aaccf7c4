/*
 * The two flash settings, on or off, with no automatic mode.
 */
package com.ixrerex.sdk.enums

enum class IxrerexFlashState {
    ON,
    OFF
}
