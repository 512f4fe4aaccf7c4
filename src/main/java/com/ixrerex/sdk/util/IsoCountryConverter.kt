/*
 * Scans every two-letter code from Locale and compares its three-letter form case-insensitively,
 * so each lookup is linear.
 */
package com.ixrerex.sdk.util

import java.util.Locale

object IsoCountryConverter {

    /**
     * The ISO 3166-1 alpha-2 code of an alpha-3 one ("BHR" gives "BH"), or null when none matches.
     */
    fun convertToAlpha2(iso3Code: String): String? =
        Locale.getISOCountries().firstOrNull { Locale("", it).isO3Country.equals(iso3Code, ignoreCase = true) }
}
