/*
 * Shared Robolectric fixtures: the application, fetched on each read, and a synthetic test
 * picture.
 */
package com.jallelor.sdk.flow2

import android.graphics.Bitmap
import android.graphics.Color
import org.robolectric.RuntimeEnvironment

internal val context get() = RuntimeEnvironment.getApplication()

/** A 64x64 blue picture; with a face, a skin-toned 24x32 face with dark eyes in its middle. */
internal fun picture(face: Boolean): Bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).apply {
    eraseColor(Color.rgb(40, 60, 160))
    if (!face) return@apply
    // Face: columns 20 to 43 and rows 16 to 47, centred in the 64x64 picture; eyes: columns 24 to
    // 27 and 36 to 39, rows 24 to 27.
    setPixels(IntArray(24 * 32) { Color.rgb(210, 160, 130) }, 0, 24, 20, 16, 24, 32)
    setPixels(IntArray(16) { Color.BLACK }, 0, 4, 24, 24, 4, 4)
    setPixels(IntArray(16) { Color.BLACK }, 0, 4, 36, 24, 4, 4)
}
