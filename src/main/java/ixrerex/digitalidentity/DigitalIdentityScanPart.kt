package ixrerex.digitalidentity

import com.ixrerex.core.Controller
import com.ixrerex.core.models.DigitalIdScanPartModel
import com.ixrerex.core.scanpart.ScanPart
import com.ixrerex.sdk.credentials.IxrerexIDCredential
import com.ixrerex.sdk.interfaces.IxrerexScanPartInterface

/**
 * The scan part of a digital identity credential.
 */
class DigitalIdentityScanPart(
    val controller: Controller,
    val credential: IxrerexIDCredential,
    scanPartModel: DigitalIdScanPartModel,
    val scanPartInterface: IxrerexScanPartInterface
) : ScanPart<DigitalIdScanPartModel>(scanPartModel)
