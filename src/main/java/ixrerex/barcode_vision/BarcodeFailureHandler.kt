/*
 * Handles a failed barcode scan by logging the message, freeing the bitmap kept for that timestamp
 * and reporting false.
 */
package ixrerex.barcode_vision

import com.ixrerex.commons.log.Log
import com.ixrerex.core.extraction.barcode.extraction.BarcodeClient

internal class BarcodeFailureHandler(private val barcodeClient: BarcodeClient) : (Long, Exception) -> Unit {

    override fun invoke(timestamp: Long, throwable: Exception) {
        Log.d("BarcodeClient", "Barcode scanner failed: ${throwable.localizedMessage}")
        // The bitmap leaves the map even when it is already recycled; only a live one is recycled.
        barcodeClient.bitmapsByTimestamp.remove(timestamp)?.takeIf { !it.isRecycled }?.recycle()
        barcodeClient.setResult(false)
    }
}
