/*
 * Two nullable-receiver extensions that switch a MaterialButton into and out of a spinner state.
 */
package com.ixrerex.defaultui.view

import androidx.annotation.StringRes
import com.google.android.material.button.MaterialButton
import com.google.android.material.progressindicator.CircularProgressIndicatorSpec
import com.google.android.material.progressindicator.IndeterminateDrawable

/**
 * Puts the button in its loading state: disabled, a spinning circle in place of its text.
 */
fun MaterialButton?.showLoading() {
    // A null button makes the call a no-op, so callers can pass a view that may be missing.
    this ?: return
    isEnabled = false
    iconGravity = MaterialButton.ICON_GRAVITY_TEXT_START
    iconPadding = 0
    // The drawable is made visible with restart set to true, so its indeterminate animation runs.
    icon = IndeterminateDrawable.createCircularDrawable(
        context,
        CircularProgressIndicatorSpec(context, null, 0, com.google.android.material.R.style.Widget_MaterialComponents_CircularProgressIndicator_ExtraSmall)
    ).apply { setVisible(true, true) }
    text = null
}

/**
 * Ends the loading state: the button is enabled again and shows [textRes].
 */
fun MaterialButton?.hideLoadingAndShowText(@StringRes textRes: Int) {
    this ?: return
    // The spinner icon is removed before the text returns and the button is enabled again.
    icon = null
    setText(textRes)
    isEnabled = true
}
