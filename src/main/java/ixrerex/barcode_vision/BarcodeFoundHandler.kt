/*
 * Pairs the barcodes found with the bitmap stored under the same timestamp and caches the outcome
 * of onBarcodesFound for the completion handler to read.
 */
package ixrerex.barcode_vision

import com.ixrerex.core.extraction.barcode.extraction.BarcodeClient
import com.ixrerex.core.extraction.barcode.model.Barcode

internal class BarcodeFoundHandler(private val barcodeClient: BarcodeClient) : (Long, List<Barcode>) -> Unit {

    override fun invoke(timestamp: Long, barcodeList: List<Barcode>) {
        val storedBitmap = barcodeClient.bitmapsByTimestamp.remove(timestamp)
        // With no stored bitmap nothing is cached, so the later lookup for this timestamp yields
        // false.
        if (storedBitmap != null) {
            barcodeClient.cache[timestamp] = barcodeClient.onBarcodesFound(barcodeList, storedBitmap)
        }
    }
}
