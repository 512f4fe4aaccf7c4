package ixrerex.barcode_vision

import com.ixrerex.core.extraction.barcode.model.Barcode
import com.ixrerex.core.extraction.barcode.scanner.GoogleVisionScanner
import com.ixrerex.core.extraction.barcode.scanner.asString
import ue.a_2

internal class BarcodeSuccessMapper(
    private val scanner: GoogleVisionScanner,
    private val requestId: Long
) : (List<a_2>) -> Unit {

    override fun invoke(barcodeList: List<a_2>) {
        // A null from d() becomes an empty array, so every Barcode gets non-null bytes.
        val mappedBarcodeList = barcodeList.mapTo(mutableListOf()) { barcode ->
            Barcode(asString(barcode.c()), barcode.d() ?: ByteArray(0))
        }
        // Nothing is delivered when no success listener is set.
        scanner.successListener?.invoke(requestId, mappedBarcodeList)
    }
}
