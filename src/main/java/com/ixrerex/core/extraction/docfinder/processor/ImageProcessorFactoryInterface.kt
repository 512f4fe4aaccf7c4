/*
 * Chooses a processor for each image kind; null means none is available.
 */
package com.ixrerex.core.extraction.docfinder.processor

import com.ixrerex.core.extraction.docfinder.data.DocFinderImage

interface ImageProcessorFactoryInterface {
    fun createFor(image: DocFinderImage): ImageProcessorInterface?
}
