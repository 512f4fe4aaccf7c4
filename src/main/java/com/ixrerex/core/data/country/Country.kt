package com.ixrerex.core.data.country

import android.os.Parcel
import android.os.Parcelable
import com.ixrerex.sdk.util.IsoCountryConverter
import java.io.Serializable
import java.text.Collator
import java.util.Locale
import ixrerex.core.StringHashHelper

/**
 * Holds ISO country code and name.
 *
 */
class Country : Comparable<Country>, Parcelable, Serializable {
    /**
     * ISO country code.
     *
     */
    var isoCode: String

    /**
     * Country name.
     *
     */
    var name: String

    /**
     * Creates country with given ISO country code and name.
     *
     * @param isoCode String
     * @param name    String
     */
    constructor(isoCode: String, name: String) {
        this.isoCode = isoCode
        this.name = name
    }

    /**
     * Creates country with given ISO 3166-1 alpha-3 country code and a localized name.
     *
     * @param iso3Code String
     */
    constructor(iso3Code: String) : this(iso3Code, true)

    /**
     * Creates country with given ISO 3166-1 alpha-3 country code.
     *
     * @param iso3Code String
     * @param localize Boolean, whether the name is localized or English
     */
    constructor(iso3Code: String, localize: Boolean) : this("", "") {
        // Only a three-letter code is converted. Any other length, or a code with no alpha-2
        // match, leaves an empty region.
        val isoCode = if (iso3Code.length == 3) IsoCountryConverter.convertToAlpha2(iso3Code) ?: "" else ""
        val displayCountry = when {
            // The empty region from above gives no display name, so the name falls back to the
            // code.
            localize -> Locale("", isoCode).displayCountry
            else -> Locale("", isoCode).getDisplayCountry(Locale.ENGLISH)
        }
        // The stored code is the three-letter input, not the alpha-2 code used for the display
        // name.
        setIsoAndName(iso3Code, displayCountry)
    }

    constructor(parcel: Parcel) : this("", "") {
        // Reads must follow the order of writeToParcel: code first, then name.
        this.isoCode = parcel.readString() ?: ""
        this.name = parcel.readString() ?: ""
    }

    /**
     * Set country code and country name; an empty name falls back to the code.
     *
     * @param isoCode String
     * @param name String
     */
    private fun setIsoAndName(isoCode: String, name: String) {
        this.isoCode = isoCode
        // The name is never left empty, so toString and sorting still have text to show.
        this.name = if (name == "") isoCode else name
    }

    override fun equals(other: Any?): Boolean = other is Country && other.name == this.name && other.isoCode == this.isoCode
    /**
     * The hash is built from both fields that equals compares.
     */
    override fun hashCode(): Int = StringHashHelper.hash(name, 31, 31) + isoCode.hashCode()

    override fun toString(): String {
        return String.format("%s (%s)", this.name, this.isoCode)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The order here must match the parcel constructor.
        dest.writeString(this.isoCode)
        dest.writeString(this.name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Country> = object : Parcelable.Creator<Country> {
            override fun createFromParcel(source: Parcel): Country {
                return Country(source)
            }

            override fun newArray(size: Int): Array<Country?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Sorts by name only, using the collator for the current default locale, so the order can
     * change with the device language.
     */
    override fun compareTo(other: Country): Int {
        val lhsKey = Collator.getInstance().getCollationKey(this.name)
        val rhsKey = Collator.getInstance().getCollationKey(other.name)
        return lhsKey.compareTo(rhsKey)
    }
}
