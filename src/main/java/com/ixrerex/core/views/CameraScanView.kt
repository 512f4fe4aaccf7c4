package com.ixrerex.core.views

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout

/**
 * The scan screen's view that the camera plugin puts its preview into.
 */
class CameraScanView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RelativeLayout(context, attrs)
