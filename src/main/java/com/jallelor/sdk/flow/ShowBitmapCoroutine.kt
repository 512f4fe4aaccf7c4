/*
 * Suspend block that puts a bitmap into the host session's image view, or hides that view when
 * given null.
 */
package com.jallelor.sdk.flow

import android.graphics.Bitmap
import android.view.View

import kotlinx.coroutines.CoroutineScope

internal class ShowBitmapCoroutine(
    private val bitmap: Bitmap?,
    private val host: PreviewSession,
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        if (bitmap == null) {
            // INVISIBLE hides the image but keeps its layout space.
            host.imageView.visibility = View.INVISIBLE
        } else {
            host.imageView.visibility = View.VISIBLE
            host.imageView.setImageBitmap(bitmap)
        }
    }
}
