package com.ixrerex.sdk.interfaces

/**
 * The host's side of a scan part.
 */
interface IxrerexScanPartInterface
