/*
 * Builds a map of seven entries from the given brand and mode, the app's package name and the
 * device's Build values. The return type allows null, but this body always returns a map.
 */
package com.jallelor.sdk.metadata

import android.content.Context
import android.os.Build
import com.jallelor.sdk.core.Mode

/** The device and app facts that a session reports to the server. */
object MetadataProvider {
    @JvmStatic
    fun collect(context: Context, brand: String, mode: Mode): Map<String, Any?>? = mapOf(
        "brand" to brand,
        "mode" to mode.name,
        "app" to context.packageName,
        "manufacturer" to Build.MANUFACTURER,
        "model" to Build.MODEL,
        "os_version" to Build.VERSION.RELEASE,
        "sdk_int" to Build.VERSION.SDK_INT,
    )
}
