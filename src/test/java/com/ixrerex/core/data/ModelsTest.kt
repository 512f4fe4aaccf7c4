/*
 * Builds the core data models from JSON and checks their defaults, equality, ordering and
 * failures. It then checks Country's names, parceling and sort order under Robolectric.
 */
package com.ixrerex.core.data

import android.os.Parcel
import com.ixrerex.core.credentials.CountrySelection
import com.ixrerex.core.data.country.Country
import com.ixrerex.core.data.digitaldocument.DigitalDocumentType
import com.ixrerex.core.data.document.Document
import com.ixrerex.core.data.document.DocumentFormat
import com.ixrerex.core.data.document.DocumentVariant
import com.ixrerex.sdk.document.IxrerexDocumentVariant
import com.ixrerex.sdk.enums.IxrerexCredentialPart
import org.json.JSONException
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ModelsTest {

    @Test
    fun documentsFromJsonWithTheirDefaults() {
        val passport = Document(JSONObject("""{"code":"P","name":"Passport","maxPages":48}"""))
        val idCard = Document(JSONObject("""{"code":"ID","name":"ID card"}"""))
        // maxPages falls back to 30 when the JSON omits it.
        assertEquals(30, idCard.maxPages)
        // The ordering puts ID card ahead of Passport whatever the input order.
        assertEquals(listOf(idCard, passport), listOf(passport, idCard).sorted())
        // Equality ignores maxPages: 48 and the default 30 compare equal, and the set keeps one,
        // so their hash codes agree too.
        assertEquals(passport, Document(JSONObject("""{"code":"P","name":"Passport"}""")))
        assertEquals(setOf(passport), setOf(passport, Document(JSONObject("""{"code":"P","name":"Passport"}"""))))
        // name is required, so without it the constructor throws JSONException.
        assertThrows(JSONException::class.java) { Document(JSONObject("""{"code":"P"}""")) }

        val variant = DocumentVariant(JSONObject(
            """{"variant":"ID1","parts":[{"side":"FRONT","extraction":["DOCFINDER","FACE_JALLELOR"],"nfc":true},{"side":"BACK"}]}"""))
        assertEquals(IxrerexDocumentVariant.ID1, variant.variant)
        // format falls back to NONE when the JSON has none.
        assertEquals(DocumentFormat.NONE, variant.format)
        assertEquals(listOf(ScanMode.DOCFINDER, ScanMode.FACE_JALLELOR), variant.getPart(IxrerexCredentialPart.FRONT).extraction)
        val back = variant.getPart(IxrerexCredentialPart.BACK)
        // A part with no extraction or nfc gets an empty list and false.
        assertEquals(emptyList<ScanMode>(), back.extraction)
        assertFalse(back.nfc)
        val frontOnly = DocumentVariant(JSONObject("""{"variant":"ID3","parts":[{"side":"FRONT"}]}"""))
        assertFalse(frontOnly.hasPart(IxrerexCredentialPart.BACK))
        // A missing side throws instead of returning null, so check hasPart first.
        assertThrows(IllegalArgumentException::class.java) { frontOnly.getPart(IxrerexCredentialPart.BACK) }

        val digital = DigitalDocumentType(JSONObject("""{"type":"mDL","parts":[{"extraction":["WEB"]},{}]}"""))
        // With no title in the JSON, title is empty.
        assertEquals("", digital.title)
        assertEquals(listOf(listOf(ScanMode.WEB), emptyList()), digital.parts.map { it.extraction })
        // Types compare by a key under which mDL sorts before wallet.
        assertTrue(digital < DigitalDocumentType(JSONObject("""{"type":"wallet"}""")))
        // Without other input, country selection offers the front and then the back.
        assertEquals(listOf(IxrerexCredentialPart.FRONT, IxrerexCredentialPart.BACK), CountrySelection.defaultParts)
    }

    @Test
    fun countriesFromIso3NamesParcelsAndOrder() {
        val bahrain = Country("BHR", false)
        // toString is the full name followed by the ISO3 code in brackets.
        assertEquals("Bahrain (BHR)", bahrain.toString())
        // An unknown code keeps the code itself as the name.
        assertEquals("XYZ", Country("XYZ", false).name)
        // The one-argument constructor keeps a two-letter code as the name.
        assertEquals("BH", Country("BH").name)

        val parcel = Parcel.obtain()
        bahrain.writeToParcel(parcel, 0)
        // Rewinding is needed because createFromParcel would otherwise start reading after the
        // written data.
        parcel.setDataPosition(0)
        val copy = Country.CREATOR.createFromParcel(parcel)
        assertEquals(bahrain, copy)
        assertEquals(bahrain.hashCode(), copy.hashCode())

        val names = listOf(Country("JOR", false), bahrain, Country("ARE", false)).sorted().map { it.name }
        // Sorting goes by name, not code: by code ARE would come first, but United Arab Emirates
        // sorts last.
        assertEquals(listOf("Bahrain", "Jordan", "United Arab Emirates"), names)
    }
}
