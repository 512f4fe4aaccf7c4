/*
 * Adapts the vision barcode library to BarcodeScannerInterface. setup turns the requested
 * BarcodeFormat list into scanner options and creates the client. process submits a bitmap
 * asynchronously and routes the outcome to the stored listeners, tagged with the frame's
 * timestamp. destroy closes and drops the client, so isInitialized turns false and process does
 * nothing until setup runs again.
 */
package com.ixrerex.core.extraction.barcode.scanner

import android.graphics.Bitmap
import barcode.BarcodeScanner
import barcode.BarcodeScannerOptions
import barcode.BarcodeScanning
import com.google.mlkit.vision.barcode.common.Barcode.FORMAT_ALL_FORMATS
import com.google.mlkit.vision.barcode.common.Barcode.FORMAT_PDF417
import com.google.mlkit.vision.barcode.common.Barcode.FORMAT_QR_CODE
import com.google.mlkit.vision.common.InputImage
import com.ixrerex.commons.log.Log
import com.ixrerex.core.extraction.barcode.model.Barcode
import com.ixrerex.core.extraction.barcode.model.BarcodeFormat
import ixrerex.barcode_vision.BarcodeSuccessMapper

private fun BarcodeFormat.asVisionFormat() : Int =
    when (this) {
        BarcodeFormat.PDF_417 -> FORMAT_PDF417
        BarcodeFormat.QR_CODE -> FORMAT_QR_CODE
    }

/**
 * Maps a vision format code to a short label; any code other than QR or PDF417 gives "UNKNOWN".
 */
internal fun Int.asString(): String =
    when (this) {
        FORMAT_QR_CODE -> "QR"
        FORMAT_PDF417 -> "PDF417"
        else -> "UNKNOWN"
    }

class GoogleVisionScanner : BarcodeScannerInterface {
    private var scanner: BarcodeScanner? = null

    var successListener: ((timestamp: Long, barcodes: List<Barcode>) -> Unit)? = null
    private var errorListener: ((timestamp: Long, exception: Exception) -> Unit)? = null
    private var completionListener: ((timestamp: Long) -> Unit)? = null


    override fun destroy() {
        scanner?.close()
        scanner = null
    }

    override fun process(timestamp: Long, bitmap: Bitmap) {
        // Without a prior successful setup, the frame is dropped with a warning.
        val scanner = scanner ?: run {
            Log.w("GoogleVisionScanner", "Make sure to call setup(...) before processing.")
            return
        }

        // Rotation 0 means the bitmap is analysed exactly as it was passed in.
        val image = InputImage.fromBitmap(bitmap, 0)

        // The call returns at once; the listeners run when the task finishes, with the completion
        // listener running after either success or failure, and they read the listener fields at
        // that time.
        scanner.process(image)
            .addOnSuccessListener(BarcodeSuccessMapper(this, timestamp))
            .addOnFailureListener { exception -> errorListener?.invoke(timestamp, exception) }
            .addOnCompleteListener { _ -> completionListener?.invoke(timestamp) }
    }

    override fun setup(formats: List<BarcodeFormat>): Boolean {
        if (formats.isEmpty()) {
            Log.w("GoogleVisionScanner", "Please provide at least one format!")
            return false
        }

        // The builder takes one format plus varargs; for [PDF_417, QR_CODE] this gives
        // FORMAT_PDF417 followed by [FORMAT_QR_CODE].
        val firstFormat = formats.first().asVisionFormat()

        val remainingFormats = if (formats.size > 1) {
            formats.drop(1).map { it.asVisionFormat() }.toIntArray()
        } else {
            intArrayOf(FORMAT_ALL_FORMATS)
        }

        val options = BarcodeScannerOptions.Builder()
            .setBarcodeFormats(firstFormat, *remainingFormats)
            .build()

        // An error while creating the client is logged and reported as false, and scanner keeps
        // its previous value.
        return try {
            scanner = BarcodeScanning.getClient(options)
            true
        } catch (e: Exception) {
            Log.printStackTrace(e)
            false
        }
    }

    override fun isInitialized(): Boolean = scanner != null

    override fun setOnSuccessListener(onSuccess: (timestamp: Long, barcodes: List<Barcode>) -> Unit) {
        successListener = onSuccess
    }

    override fun setOnErrorListener(onError: (timestamp: Long, exception: Exception) -> Unit) {
        errorListener = onError
    }

    override fun setOnCompletionListener(onCompletion: (timestamp: Long) -> Unit) {
        completionListener = onCompletion
    }
}
