/*
 * Exposes a version and a factory that builds scan parts.
 */
package com.ixrerex.core.plugins

import com.ixrerex.core.Controller
import com.ixrerex.core.models.ScanPartModel
import com.ixrerex.core.scanpart.ScanPart
import com.ixrerex.sdk.credentials.IxrerexCredential
import com.ixrerex.sdk.interfaces.IxrerexScanPartInterface

/**
 * A plugin that provides the scan part for a credential and its model.
 */
interface ScanPartPlugin {
    val version: String

    /**
     * Generic over the model type but returns ScanPart<*>, so the result carries no typed link
     * back to the model.
     */
    fun <T : ScanPartModel> getScanPart(controller: Controller, credential: IxrerexCredential, scanPartModel: T, scanPartInterface: IxrerexScanPartInterface): ScanPart<*>
}
