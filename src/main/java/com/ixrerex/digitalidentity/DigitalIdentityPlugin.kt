package com.ixrerex.digitalidentity

import com.ixrerex.core.Controller
import com.ixrerex.core.models.DigitalIdScanPartModel
import com.ixrerex.core.models.ScanPartModel
import com.ixrerex.core.plugins.ScanPartPlugin
import com.ixrerex.core.scanpart.ScanPart
import com.ixrerex.sdk.credentials.IxrerexCredential
import com.ixrerex.sdk.credentials.IxrerexIDCredential
import com.ixrerex.sdk.interfaces.IxrerexScanPartInterface
import ixrerex.digitalidentity.DigitalIdentityScanPart

/**
 * [DigitalIdentityPlugin] checks for a matching [IxrerexIDCredential] and [DigitalIdScanPartModel]
 * and returns a new instance of [DigitalIdentityScanPart]
 */
class DigitalIdentityPlugin : ScanPartPlugin {

    override val version = "4.10.0 (7)"

    /**
     * Returns an instance of [DigitalIdentityScanPart]
     * @param controller [Controller]
     * @param credential [IxrerexIDCredential]
     * @param scanPartModel [DigitalIdScanPartModel]
     * @param scanPartInterface [IxrerexScanPartInterface]
     * @throws IllegalArgumentException if credential or scanPartModel does not match the required format
     */
    override fun <T : ScanPartModel> getScanPart(controller: Controller, credential: IxrerexCredential, scanPartModel: T, scanPartInterface: IxrerexScanPartInterface): ScanPart<*> {
        // The credential is checked before the model, so when both are wrong only the credential
        // error is thrown.
        if (credential !is IxrerexIDCredential) {
            throw IllegalArgumentException("Wrong credential! Found: $credential, expected: ${IxrerexIDCredential::class.java.simpleName}")
        }
        if (scanPartModel !is DigitalIdScanPartModel) {
            throw IllegalArgumentException("Wrong scan-part model! Found: $scanPartModel, expected: ${DigitalIdScanPartModel::class.java.simpleName}")
        }
        // Both checks throw on a mismatch, so here Kotlin smart-casts credential and scanPartModel
        // to IxrerexIDCredential and DigitalIdScanPartModel, the types the scan-part constructor
        // takes.
        return DigitalIdentityScanPart(controller, credential, scanPartModel, scanPartInterface)
    }
}
