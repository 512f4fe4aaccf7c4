package com.ixrerex.core.models

import com.ixrerex.core.model.StaticModel

/**
 * The configuration of a scan part that reads a physical identity document.
 */
class PhysicalIdScanPartModel : ScanPartModel, StaticModel
