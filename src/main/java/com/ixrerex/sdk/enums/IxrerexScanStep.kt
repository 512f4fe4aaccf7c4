/*
 * Two steps, PREPARE and IMAGE_TAKEN; the enum itself enforces no order between them.
 */
package com.ixrerex.sdk.enums

/**
 * The step that the current scan part has reached.
 */
enum class IxrerexScanStep {
    PREPARE,
    IMAGE_TAKEN
}
