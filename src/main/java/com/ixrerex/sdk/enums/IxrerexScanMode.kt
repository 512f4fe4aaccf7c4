/*
 * The values ScanPart.scanMode returns; null there means neither engine applies.
 */
package com.ixrerex.sdk.enums

/**
 * The capture engine that a face scan part runs.
 */
enum class IxrerexScanMode {
    IXREREX_LIVENESS,
    FACE_JALLELOR
}
