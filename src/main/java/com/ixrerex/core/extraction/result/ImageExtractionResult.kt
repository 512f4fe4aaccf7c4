/*
 * Extends the base result with an optional bitmap and extends its string form.
 */
package com.ixrerex.core.extraction.result

import android.graphics.Bitmap
import com.ixrerex.sdk.enums.IxrerexCredentialPart

/**
 * An ExtractionResult that carries the image to save.
 */
class ImageExtractionResult(part: IxrerexCredentialPart?, val image: Bitmap?, classifier: String? = null) :
    ExtractionResult(part, classifier) {
    /**
     * Prints only the image size, e.g. 640x480, or null when there is no image.
     */
    override fun toString() = "${super.toString()} image=${image?.run { "${width}x$height" }}"
}
