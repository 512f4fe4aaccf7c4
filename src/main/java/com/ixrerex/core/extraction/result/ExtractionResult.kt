/*
 * Base result carried by extraction updates; subclasses add payloads and inherit its toString.
 */
package com.ixrerex.core.extraction.result

import com.ixrerex.sdk.enums.IxrerexCredentialPart

/**
 * What an update says about the part scanned, and the document's classifier when one is known.
 */
open class ExtractionResult(val part: IxrerexCredentialPart?, val classifier: String? = null) {
    /**
     * Uses the runtime class's simple name, so subclasses print under their own name.
     */
    override fun toString() = "${javaClass.simpleName}(part=$part, classifier=$classifier)"
}
