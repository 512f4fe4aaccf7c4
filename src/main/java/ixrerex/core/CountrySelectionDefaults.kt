/*
 * Holds the default document selection, built once when the object loads; the parts list puts the
 * front before the back.
 */
package ixrerex.core

import com.ixrerex.sdk.document.IxrerexDocumentType
import com.ixrerex.sdk.document.IxrerexDocumentVariant
import com.ixrerex.sdk.enums.IxrerexCredentialPart

/**
 * What a country selection offers before the user picks: an ID card of the ID-1 size, front and back.
 */
object CountrySelectionDefaults {
    /**
     * listOf gives a read-only list, so callers that need changes must copy it.
     */
    val defaultParts: List<IxrerexCredentialPart> = listOf(IxrerexCredentialPart.FRONT, IxrerexCredentialPart.BACK)
    val defaultVariant: IxrerexDocumentVariant = IxrerexDocumentVariant.ID1
    val defaultDocType: IxrerexDocumentType = IxrerexDocumentType.ID_CARD
}
