/*
 * The sealed class allows only these two kinds, so a when over them needs no else branch; toString
 * prints just the kind, such as FlashImage.
 */
package com.ixrerex.core.extraction.docfinder.data

/**
 * An image that the document finder takes of the document, in the order of its queue; classifier
 * is the document's class, once classified.
 */
sealed class DocFinderImage {
    var classifier: String? = null

    /** The document in the ambient light. */
    class BaseImage : DocFinderImage()

    /** The document lit by the torch. */
    class FlashImage : DocFinderImage()

    override fun toString() = javaClass.simpleName
}
