/*
 * Joins a size and orientation into one Pair, size first, matching the pair type PairEmitter
 * receives.
 */
package com.jallelor.sdk.flow2

import android.util.Size
import com.jallelor.sdk.cameray.Orientation

internal class SizeOrientationPairer {
  suspend fun pairSizeWithOrientation(
    size: Size,
    orientation: Orientation,
  ): Pair<Size, Orientation> = size to orientation
}
