package com.ixrerex.core

import android.content.Context

/**
 * The app's context as the SDK's views see it.
 */
class MobileContext(val context: Context)
