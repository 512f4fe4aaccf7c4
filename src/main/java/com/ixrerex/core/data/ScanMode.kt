/*
 * Enumerates scan modes; DocumentPart lists them as its extraction methods.
 */
package com.ixrerex.core.data

enum class ScanMode {
    PDF417,
    DOCFINDER,
    FACE_MANUAL,
    FACE_JALLELOR,
    MANUAL,
    NFC,
    FILE,
    WEB,
    IXREREX_LIVENESS
}
