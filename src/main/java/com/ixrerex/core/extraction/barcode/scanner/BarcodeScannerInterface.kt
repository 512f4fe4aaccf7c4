/*
 * Contract for a barcode reader. setup takes the formats to look for and returns a Boolean, and
 * process hands over one bitmap with a caller-chosen timestamp. Results return through listener
 * functions, each registered through its own setter.
 */
package com.ixrerex.core.extraction.barcode.scanner

import android.graphics.Bitmap
import com.ixrerex.core.extraction.barcode.model.Barcode
import com.ixrerex.core.extraction.barcode.model.BarcodeFormat

/**
 * Reads barcodes from bitmaps. Each process call ends with the success or the error listener,
 * then the completion listener, all with the frame's timestamp.
 */
interface BarcodeScannerInterface {
    fun setup(formats: List<BarcodeFormat>): Boolean

    fun isInitialized(): Boolean

    fun process(timestamp: Long, bitmap: Bitmap)

    fun destroy()

    fun setOnSuccessListener(onSuccess: (timestamp: Long, barcodes: List<Barcode>) -> Unit)

    fun setOnErrorListener(onError: (timestamp: Long, exception: Exception) -> Unit)

    fun setOnCompletionListener(onCompletion: (timestamp: Long) -> Unit)
}
