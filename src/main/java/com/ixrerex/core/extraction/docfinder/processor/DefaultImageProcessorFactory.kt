/*
 * Maps each DocFinderImage kind to a new processor with default timings; any other kind is logged
 * as a warning and yields null.
 */
package com.ixrerex.core.extraction.docfinder.processor

import com.ixrerex.commons.log.Log
import com.ixrerex.core.extraction.docfinder.data.DocFinderImage

class DefaultImageProcessorFactory : ImageProcessorFactoryInterface {

    override fun createFor(image: DocFinderImage): ImageProcessorInterface? =
        when (image) {
            is DocFinderImage.BaseImage -> BaseImageProcessor()
            is DocFinderImage.FlashImage -> FlashImageProcessor()
            else -> {
                Log.w("DefaultImageProcessorFactory", "Processor for ${image::class.java} not implemented")
                null
            }
        }
}
