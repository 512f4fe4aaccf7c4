package ixrerex.barcode_vision

import com.ixrerex.core.extraction.barcode.extraction.BarcodeClient
import ue.a_2

internal class BarcodeFoundHandler(private val barcodeClient: BarcodeClient) : (Long, List<a_2>) -> Unit {

    override fun invoke(timestamp: Long, barcodeList: List<a_2>) {
        // Removing the entry claims the bitmap, so a frame that was already handled or failed
        // caches nothing.
        val storedBitmap = barcodeClient.bitmapsByTimestamp.remove(timestamp)
        if (storedBitmap != null) {
            barcodeClient.cache[timestamp] = barcodeClient.onBarcodesFound(barcodeList, storedBitmap)
        }
    }
}
