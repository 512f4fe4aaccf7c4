/*
 * Pairs an extraction client, built from the controller, with an overlay, built from the mobile
 * context; version exposes the plugin's version string.
 */
package com.ixrerex.core.plugins

import com.ixrerex.core.Controller
import com.ixrerex.core.MobileContext
import com.ixrerex.core.extraction.ExtractionClient
import com.ixrerex.core.overlay.Overlay

/**
 * A plugin that provides an extraction client and the overlay drawn over its camera preview.
 */
interface ExtractionPlugin {
    val version: String

    fun getExtractionClient(controller: Controller): ExtractionClient

    fun getOverlay(mobileContext: MobileContext): Overlay
}
