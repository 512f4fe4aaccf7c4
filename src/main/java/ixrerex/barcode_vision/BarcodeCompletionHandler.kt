/*
 * Reports the cached scan outcome for a timestamp and removes it; a timestamp with no cached entry
 * reports false.
 */
package ixrerex.barcode_vision

import com.ixrerex.core.extraction.barcode.extraction.BarcodeClient

internal class BarcodeCompletionHandler(private val barcodeClient: BarcodeClient) : (Long) -> Unit {

    override fun invoke(timestamp: Long) {
        barcodeClient.setResult(barcodeClient.cache.remove(timestamp) ?: false)
    }
}
