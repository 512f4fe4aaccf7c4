package com.ixrerex.core.scanpart

import com.ixrerex.core.models.ScanPartModel

/**
 * One step of a scan, configured by its model.
 */
abstract class ScanPart<T : ScanPartModel>(val scanPartModel: T)
