package com.ixrerex.core.models

/**
 * The configuration of one scan part.
 */
interface ScanPartModel
