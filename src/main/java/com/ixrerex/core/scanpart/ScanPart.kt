package com.ixrerex.core.scanpart

import com.ixrerex.core.models.ScanPartModel
import com.ixrerex.sdk.enums.IxrerexScanMode
import com.ixrerex.sdk.retry.IxrerexRetryReason

/**
 * One step of a scan, configured by its model.
 */
abstract class ScanPart<T : ScanPartModel>(val scanPartModel: T) {

    /** The engine that this part captures with; null for a part that captures no face. */
    open val scanMode: IxrerexScanMode? = null

    /** Captures again after the host showed why the last capture was rejected. */
    open fun retry(reason: IxrerexRetryReason) {}
}
