/*
 * Adapts the ML Kit success callback: each vision barcode becomes a Barcode with its format as a
 * string, and the mapped list goes to the scanner's success listener, tagged with the request id.
 */
package ixrerex.barcode_vision

import com.ixrerex.core.extraction.barcode.model.Barcode
import com.ixrerex.core.extraction.barcode.scanner.GoogleVisionScanner
import com.ixrerex.core.extraction.barcode.scanner.asString
import com.google.android.gms.tasks.OnSuccessListener
import com.google.mlkit.vision.barcode.common.Barcode as VisionBarcode

internal class BarcodeSuccessMapper(
    private val scanner: GoogleVisionScanner,
    private val requestId: Long
) : OnSuccessListener<List<VisionBarcode>> {

    override fun onSuccess(barcodeList: List<VisionBarcode>) {
        // A null from rawBytes becomes an empty array, so every Barcode gets non-null bytes.
        val mappedBarcodeList = barcodeList.mapTo(mutableListOf()) { barcode ->
            Barcode(barcode.format.asString(), barcode.rawBytes ?: ByteArray(0))
        }
        // requestId is fixed at construction, so one mapper serves one request; with no listener
        // set, the mapped list is dropped.
        scanner.successListener?.invoke(requestId, mappedBarcodeList)
    }
}
