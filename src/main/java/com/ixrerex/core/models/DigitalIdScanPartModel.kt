/*
 * A memberless scan part model that adds nothing beyond the interface.
 */
package com.ixrerex.core.models

class DigitalIdScanPartModel : ScanPartModel
