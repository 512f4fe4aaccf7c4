/*
 * Supplies the barcode extraction plugin: it builds a BarcodeClient from the controller's context,
 * a new GoogleVisionScanner and an empty BarcodeDataModel, and it builds an overlay for the camera
 * view.
 */
package com.ixrerex.core.extraction.barcode

import com.ixrerex.core.Controller
import com.ixrerex.core.MobileContext
import com.ixrerex.core.extraction.ExtractionClient
import com.ixrerex.core.extraction.barcode.extraction.BarcodeClient
import com.ixrerex.core.extraction.barcode.model.BarcodeDataModel
import com.ixrerex.core.extraction.barcode.scanner.GoogleVisionScanner
import com.ixrerex.core.overlay.JVisionOverlay
import com.ixrerex.core.overlay.Overlay
import com.ixrerex.core.plugins.ExtractionPlugin

internal class BarcodePlugin : ExtractionPlugin {
    override fun getExtractionClient(controller: Controller) : ExtractionClient =
        BarcodeClient(
            controller.context,
            GoogleVisionScanner(),
            BarcodeDataModel(),
        )
    override val version: String = "4.10.0 (7)"
    override fun getOverlay(mobileContext: MobileContext): Overlay =
        JVisionOverlay(mobileContext).apply {
            // Center crop here matches BarcodeClient, which also turns on center-crop extraction
            // areas when it is constructed.
            useCenterCrop = true
        }
}
