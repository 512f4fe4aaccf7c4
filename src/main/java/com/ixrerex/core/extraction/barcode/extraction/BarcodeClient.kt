/*
 * Runs barcode extraction on camera frames. process converts each NV21 frame to a cropped bitmap
 * and hands it to the scanner together with its timestamp; the scanner's listeners are handlers
 * that wrap this client. onBarcodesFound merges the results into the shared BarcodeDataModel and
 * publishes them. configure must run before frames are fed, because it registers the handlers and
 * sets up the scanner; init empties the model for a new run, and destroy closes the scanner and
 * clears the per-frame maps.
 */
package com.ixrerex.core.extraction.barcode.extraction

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Rect
import com.ixrerex.commons.camera.CameraSettings
import com.ixrerex.commons.camera.Frame
import com.ixrerex.commons.log.Log
import com.ixrerex.commons.utils.cropRotateScale
import com.ixrerex.commons.utils.nv21ToBitmap
import com.ixrerex.core.extraction.ExtractionClient
import com.ixrerex.core.extraction.ExtractionUpdateInterface
import com.ixrerex.core.extraction.ExtractionUpdateState
import com.ixrerex.core.extraction.barcode.model.Barcode
import com.ixrerex.core.extraction.barcode.model.BarcodeDataModel
import com.ixrerex.core.extraction.barcode.model.BarcodeFormat
import com.ixrerex.core.extraction.barcode.scanner.BarcodeScannerInterface
import com.ixrerex.core.extraction.result.ExtractionResult
import com.ixrerex.core.extraction.result.ImageExtractionResult
import com.ixrerex.core.model.StaticModel
import com.ixrerex.core.models.PhysicalIdScanPartModel
import com.ixrerex.core.persistence.DataManager
import ixrerex.barcode_vision.BarcodeCompletionHandler
import ixrerex.barcode_vision.BarcodeFailureHandler
import ixrerex.barcode_vision.BarcodeFoundHandler
import java.util.concurrent.ConcurrentHashMap

class BarcodeClient(
    context: Context,
    val scanner: BarcodeScannerInterface,
    val dataModel: BarcodeDataModel
) : ExtractionClient(context) {

    /**
     * Keeps destroy from closing the scanner while process is in the middle of submitting a frame.
     */
    private val lock = Object()

    /**
     * Bitmaps keyed by frame timestamp, which is the same value the scanner passes back to its
     * listeners; a repeated timestamp overwrites the earlier bitmap.
     */
    internal val bitmapsByTimestamp = ConcurrentHashMap<Long, Bitmap>()
    internal val cache = ConcurrentHashMap<Long, Boolean>()

    init { setCenterCropExtractionArea(true) }

    /**
     * Adds new barcodes to the data model and publishes the result.
     * Returns true if the extraction is finished.
     */
    internal fun onBarcodesFound(barcodes: List<Barcode>, bitmap: Bitmap): Boolean {
        if (barcodes.isEmpty()) {
            return false
        }
        try {
            for (barcode in barcodes) {
                // Duplicates are skipped by Barcode content equality, so the same code seen in
                // many frames is stored only once.
                if (!dataModel.barcodes.contains(barcode)) {
                    dataModel.barcodes.add(barcode)
                }
            }
            Log.d("Barcodes found: ${dataModel.barcodes.size}")
        } catch (e: Exception) {
            // On failure nothing is published and the bitmap is left untouched.
            return false
        }
        System.gc()
        // In a sub-extraction the bitmap is not published as an image; it is recycled here
        // instead.
        if (!isSubExtraction) {
            publishUpdate(
                ExtractionUpdateInterface.build(
                    ExtractionUpdateState.saveImage,
                    ImageExtractionResult(configuredPart, bitmap)
                )
            )
            publishUpdate(
                ExtractionUpdateInterface.build(
                    ExtractionUpdateState.shotTaken,
                    ExtractionResult(configuredPart)
                )
            )
        } else if (!bitmap.isRecycled) {
            bitmap.recycle()
        }
        publishResult(dataModel)
        // True ends extraction only for a top-level run; a sub-extraction always returns false,
        // even after a find.
        return !isSubExtraction
    }

    override fun configure(dataManager: DataManager, configurationModel: StaticModel) {
        super.configure(dataManager, configurationModel)

        // Make sure to reset scanner before configuring again
        if (scanner.isInitialized()) {
            destroy()
        }

        // Configuration model must be a PhysicalIdScanPartModel
        if (configurationModel !is PhysicalIdScanPartModel) {
            Log.e(
                "BarcodeClient",
                "Configuration model needs to be an instance of ${PhysicalIdScanPartModel::class.simpleName}"
            )
            setConfigured(false)
            return
        }

        scanner.setOnSuccessListener(BarcodeFoundHandler(this))
        scanner.setOnErrorListener(BarcodeFailureHandler(this))
        scanner.setOnCompletionListener(BarcodeCompletionHandler(this))

        // Sub-extractions look for PDF417 and QR codes, while top-level runs ask for PDF417 only.
        val formats = when {
            isSubExtraction -> listOf(BarcodeFormat.PDF_417, BarcodeFormat.QR_CODE)
            else -> listOf(BarcodeFormat.PDF_417)
        }

        // setup runs only if the base configuration succeeded, because && short-circuits.
        setConfigured(isConfigured && scanner.setup(formats))
    }

    override fun destroy() {
        super.destroy()
        bitmapsByTimestamp.clear()
        cache.clear()
        synchronized(lock) { scanner.destroy() }
    }

    override fun init() {
        super.init()
        dataModel.barcodes.clear()
    }

    override fun process(frame: Frame, cameraSettings: CameraSettings, extractionArea: Rect) {
        synchronized(lock) {
            val bitmap = frame.byteArray
                .nv21ToBitmap(frame.metadata.size.width, frame.metadata.size.height)
                .cropRotateScale(
                    frame.metadata,
                    cameraSettings,
                    extractionArea,
                )

            bitmapsByTimestamp[frame.metadata.timestamp] = bitmap
            scanner.process(frame.metadata.timestamp, bitmap)
        }
    }

    /**
     * This is false before setup succeeds and after destroy, since it follows the scanner's state.
     */
    override fun shouldFeed(): Boolean = scanner.isInitialized()
}
