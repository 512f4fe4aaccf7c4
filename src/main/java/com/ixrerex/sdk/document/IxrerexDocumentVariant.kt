/*
 * Three document size classes, with ordinals 0 to 2 in declared order.
 */
package com.ixrerex.sdk.document

/**
 * Document sizes of ISO/IEC 7810.
 */
enum class IxrerexDocumentVariant {
    ID1,
    ID2,
    ID3
}
