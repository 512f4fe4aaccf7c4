/*
 * The four kinds of identity document the SDK names.
 */
package com.ixrerex.sdk.document

enum class IxrerexDocumentType {
    ID_CARD,
    PASSPORT,
    DRIVING_LICENSE,
    RESIDENCE_PERMIT
}
