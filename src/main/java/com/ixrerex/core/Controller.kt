package com.ixrerex.core

import android.content.Context

/**
 * Runs a scan for the host app.
 */
class Controller(val context: Context)
