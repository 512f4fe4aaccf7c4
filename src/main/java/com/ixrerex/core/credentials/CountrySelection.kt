/*
 * Exposes the default credential parts, document variant and document type through a companion
 * object. Each getter reads CountrySelectionDefaults on every access and keeps no copy.
 */
package com.ixrerex.core.credentials

import com.ixrerex.sdk.document.IxrerexDocumentType
import com.ixrerex.sdk.document.IxrerexDocumentVariant
import com.ixrerex.sdk.enums.IxrerexCredentialPart
import ixrerex.core.CountrySelectionDefaults

class CountrySelection {
    companion object {
        val defaultParts: List<IxrerexCredentialPart> get() = CountrySelectionDefaults.defaultParts
        val defaultVariant: IxrerexDocumentVariant get() = CountrySelectionDefaults.defaultVariant
        val defaultDocType: IxrerexDocumentType get() = CountrySelectionDefaults.defaultDocType
    }
}
