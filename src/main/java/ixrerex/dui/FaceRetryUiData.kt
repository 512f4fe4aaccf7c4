package ixrerex.dui

import androidx.annotation.DrawableRes

/**
 * What the face retry screen shows: a title, one tip a bullet, and an icon.
 */
data class FaceRetryUiData(val title: String, val bullets: List<String>, @DrawableRes val iconRes: Int)
