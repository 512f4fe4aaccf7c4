/*
 * Pairs an integer Rect with a float RectF as one data-class value.
 */
package com.jallelor.sdk.crop

import android.graphics.Rect
import android.graphics.RectF

data class CropRectLA(val cropRect: Rect, val cropRectFNormalised: RectF)
