/*
 * Barcode types that a scanner can be configured to look for.
 */
package com.ixrerex.core.extraction.barcode.model

enum class BarcodeFormat {
    PDF_417,
    QR_CODE,
}
